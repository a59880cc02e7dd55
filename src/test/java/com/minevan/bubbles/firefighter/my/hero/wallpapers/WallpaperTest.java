/*
 * Robolectric tests of setting a photo as wallpaper from the grid and the pager. With storage
 * permission the photo is copied into a "Firefighter My Hero Wallpaper" folder under the public
 * Pictures directory, inserted into MediaStore, and offered through an ACTION_ATTACH_DATA chooser
 * whose data is the inserted row. Without permission the screen requests it with code 2 and may
 * first show a rationale dialog. A denial starts nothing; a grant goes on to the chooser. With no
 * app to take the set-as intent, the WallpaperManager receives the bitmap and repeated
 * wallpaper-changed broadcasts yield one toast.
 */
package com.minevan.bubbles.firefighter.my.hero.wallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void finishImageLoads() throws InterruptedException {
        AppTestSupport.finishImageLoads();
    }

    /**
     * Returns the item view at the given adapter position, the view that a long press is sent to.
     */
    private static View gridItem(Activity grid, int position) {
        return ((RecyclerView) grid.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The set-as chooser that the screen started: the copy's MediaStore row is its data. */
    private File assertSetAsChooserOffersACopyOf(Activity screen, String photo) throws Exception {
        // Consumes the next started activity, so it must be called once per set-as action.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());

        // Takes the latest recorded insert as the copy's row, so it must run right after the
        // set-as action before any other insert.
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
        ShadowContentResolver.InsertStatement row = inserts.get(inserts.size() - 1);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        // removeId strips the trailing id, e.g. EXTERNAL_CONTENT_URI/5 becomes
        // EXTERNAL_CONTENT_URI, so the chooser's data must be a row of the insert's table.
        assertEquals(row.getUri(), ContentUris.removeId(setAs.getData()));
        // The row's DATA value is the path of the copied file.
        File copy = new File(row.getContentValues().getAsString(MediaStore.Images.Media.DATA));
        assertArrayEquals(AppTestSupport.read(app.getAssets().open("Gallery210937/gallery_0/" + photo)), Files.readAllBytes(copy.toPath()));
        return copy;
    }

    @Test
    public void grantedLongPressCopiesThePhotoAndOffersItToSetAs() throws Exception {
        // Granted before launch, so the long press needs no permission request.
        shadowOf(app).grantPermissions(STORAGE);
        Activity grid = AppTestSupport.launch().get();
        File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Firefighter My Hero Wallpaper");

        AppTestSupport.longPressAndChoose(grid, gridItem(grid, 1), R.string.photo_context_menu_wallpaper);
        // Position 1 holds blue_square.jpg and becomes wallpaper.jpg; the second copy, made while
        // wallpaper.jpg exists, is expected as wallpaper1.jpg.
        assertEquals(new File(pictures, "wallpaper.jpg"), assertSetAsChooserOffersACopyOf(grid, "blue_square.jpg"));
        AppTestSupport.longPressAndChoose(grid, gridItem(grid, 2), R.string.photo_context_menu_wallpaper);
        assertEquals(new File(pictures, "wallpaper1.jpg"), assertSetAsChooserOffersACopyOf(grid, "green_triangle.jpg"));
    }

    @Test
    public void withoutPermissionItIsRequestedAndAGrantSetsThePhoto() throws Exception {
        // Pager position 2 shows green_triangle.jpg, the photo the copy is compared with.
        Gallery210937_Content pager = PagerScreenTest.openAt(2).get();
        shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);

        ShadowActivity.PermissionsRequest request = shadowOf(pager).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] {STORAGE}, request.requestedPermissions);
        // Clears earlier started activities so the null check below sees only what follows the
        // denial.
        shadowOf(pager).clearNextStartedActivities();
        pager.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(pager).getNextStartedActivity());

        // The shadow grant is made before the granted result is delivered, so the system state
        // agrees with the result.
        shadowOf(app).grantPermissions(STORAGE);
        pager.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertSetAsChooserOffersACopyOf(pager, "green_triangle.jpg");
    }

    @Test
    public void whenAReasonIsDueTheRationaleAsksFirst() throws Exception {
        // Makes the screen see that a reason should be shown before requesting storage permission.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        Activity grid = AppTestSupport.launch().get();
        AppTestSupport.longPressAndChoose(grid, gridItem(grid, 0), R.string.photo_context_menu_wallpaper);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        assertEquals(app.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Until the dialog is answered no permission request has been made.
        assertNull(shadowOf(grid).getLastRequestedPermission());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted by the button before checking for the request.
        AppTestSupport.idle();
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoSetAsAppTheWallpaperManagerTakesThePhotoAndTheChangeIsToldOnce() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // With activity checking on, starting an activity no app resolves fails, which here leaves
        // no set-as app.
        shadowOf(app).checkActivities(true);
        Gallery210937_Content pager = PagerScreenTest.openAt(1).get();

        AppTestSupport.longPressAndChoose(pager, PagerScreenTest.page(pager, 1).findViewById(R.id.photo),
                R.string.photo_context_menu_wallpaper);
        // The system wallpaper's bitmap must now be set.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // Two change broadcasts are sent on purpose: only one success toast may result.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        AppTestSupport.idle();
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
