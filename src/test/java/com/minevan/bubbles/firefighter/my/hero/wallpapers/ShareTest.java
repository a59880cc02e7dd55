/*
 * Robolectric tests of photo sharing, checked through the chooser each share starts and through
 * the app's content resolver. A share from the grid hands out a URI under the asset provider, and
 * the test reads the bytes, type and MediaStore-style columns back from it. A share from the pager
 * hands out a copy under the package's ".provider" authority with a read grant. When that copy
 * can't be written, nothing is started. sharedIntent unwraps the chooser and asset reads the
 * expected bytes straight from the bundled assets.
 */
package com.minevan.bubbles.firefighter.my.hero.wallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Base of the asset provider's URIs: an asset path is appended as is, so
     * "Gallery210937/gallery_0/red_circle.jpg" maps to that same path in the assets.
     */
    private static final String ASSETS = "content://com.minevan.bubbles.firefighter.my.hero.wallpapers.provider.FileAssetProvider/";
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    /**
     * Runs after every test, so image loads a screen started are finished before the next test
     * begins.
     */
    @After
    public void finishImageLoads() throws InterruptedException {
        AppTestSupport.finishImageLoads();
    }

    /** The ACTION_SEND intent of the share_using chooser that the screen started. */
    private Intent sharedIntent(Activity screen) {
        // Robolectric removes the intent it returns here, so each call yields the next started
        // activity, not the same one again.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The real share intent travels wrapped inside the chooser as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    private byte[] asset(String photo) throws Exception {
        // Reads the photo directly from the AssetManager, giving the reference bytes that each
        // provider must reproduce.
        return AppTestSupport.read(app.getAssets().open("Gallery210937/gallery_0/" + photo));
    }

    @Test
    public void gridShareHandsTheAssetOutThroughTheAssetProvider() throws Exception {
        Activity grid = AppTestSupport.launch().get();
        RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        // Adapter position 0 is the photo whose URI ends in red_circle.jpg.
        AppTestSupport.longPressAndChoose(grid, recycler.findViewHolderForAdapterPosition(0).itemView,
                R.string.photo_context_menu_share);

        Uri uri = sharedIntent(grid).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Uri.parse(ASSETS + "Gallery210937/gallery_0/red_circle.jpg"), uri);
        assertArrayEquals(asset("red_circle.jpg"), AppTestSupport.read(resolver.openInputStream(uri)));
        assertEquals("image/jpeg", resolver.getType(uri));
        // A null projection still must yield DISPLAY_NAME, SIZE and MIME_TYPE columns;
        // try-with-resources closes the cursor.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("red_circle.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
            // SIZE must equal the asset's byte length.
            assertEquals(asset("red_circle.jpg").length, cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        }
    }

    @Test
    public void aMissingAssetIsNotFoundAndHasNoSize() throws Exception {
        Uri uri = Uri.parse(ASSETS + "Gallery210937/gallery_0/missing.jpg");
        try {
            resolver.openInputStream(uri);
            // Reached only if opening the missing asset did not throw.
            fail();
        } catch (FileNotFoundException e) {
            // The exception message is the unable_to_open_file string formatted with the URI.
            assertEquals(app.getString(R.string.unable_to_open_file, uri), e.getMessage());
        }
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // The query still returns a cursor, but for a missing asset it carries no SIZE column.
            assertFalse(Arrays.asList(cursor.getColumnNames()).contains(MediaStore.MediaColumns.SIZE));
        }
    }

    @Test
    public void pagerShareHandsACopyOutThroughTheFileProvider() throws Exception {
        // Position 3 of the pager shows yellow_diamond.jpg, the bytes checked below.
        Gallery210937_Content pager = PagerScreenTest.openAt(3).get();
        shadowOf(pager).clickMenuItem(R.id.share);

        Intent send = sharedIntent(pager);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Unlike the grid, the pager's URI is under the package name plus ".provider".
        assertEquals(pager.getPackageName() + ".provider", uri.getAuthority());
        // The read grant flag lets the receiving app open the URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertArrayEquals(asset("yellow_diamond.jpg"), AppTestSupport.read(resolver.openInputStream(uri)));
    }

    @Test
    public void pagerShareStartsNothingWhenThePhotoCannotBeCopied() throws Exception {
        Gallery210937_Content pager = PagerScreenTest.openAt(3).get();
        // A plain file where the files dir should be: the copy can't be written.
        File files = pager.getFilesDir();
        // Both the delete and the creation of the plain file must succeed, or the setup itself
        // failed.
        assertTrue(files.delete() && files.createNewFile());

        shadowOf(pager).clickMenuItem(R.id.share);
        // No chooser or other activity may be started.
        assertNull(shadowOf(pager).getNextStartedActivity());
    }
}
