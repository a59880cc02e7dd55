/*
 * Shows a fixed set of bundled photos in a swipeable pager, one viewer fragment per page, and lets
 * the user toggle captions, share a photo or set it as the wallpaper. The photos are listed in
 * string-array resources and read from assets. The pager adapter builds fragments on demand and
 * keeps weak references to them, so caption changes can reach pages that are still alive. Sharing
 * copies the asset into app-private storage and hands it out through a file provider. Setting a
 * wallpaper first gets storage permission, then either streams the asset straight to the wallpaper
 * manager or exports it to public pictures storage, registers it with the media store and opens a
 * "set as" chooser. A receiver registered in onCreate and unregistered in onDestroy shows a toast
 * when a wallpaper change started here completes.
 */
package com.minevan.bubbles.firefighter.my.hero.wallpapers;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Photo gallery activity
 * ViewPager implementation
 */
public class Gallery210937_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    // Parent reference
    private static AndromoActivity.ParentHelper parentHelper = new AndromoActivity.ParentHelper();

    // ViewPager
    Gallery210937_Content.PhotoPagerAdapter pagerAdapter;
    /**
     * Assigned in onCreate; the paging callbacks, both menus and the permission result all read
     * its current item, so they depend on it being set first.
     */
    PhotoViewPager pager;

    // Wallpaper options
    private boolean useIntentIndex = true;
    /**
     * False on devices DeviceCheck reports as legacy; then the wallpaper menu entries are removed
     * and setAsWallpaper and openSetAsChooser return without doing anything.
     */
    private boolean wallpaperEnabled = !DeviceCheck.isLegacy();
    /**
     * Checked by both menus and again inside createShareIntent and createShareChooser.
     */
    private boolean shareEnabled = true;

    // Captions option
    private boolean captionsAllowed = false;

    // Wallpaper change monitor
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set just before a wallpaper stream is written and cleared on failure or when the receiver
     * handles the change, so the success toast appears only for changes started from this
     * activity.
     */
    private boolean wallpaperPending = false;

    // Captions toggle state
    private boolean captionsVisible = captionsAllowed;

    /**
     * Set to 2 by requestStoragePermission and used when the rationale dialog asks again; the
     * direct request and onRequestPermissionsResult use the literal 2, so all three must stay
     * equal.
     */
    private int storageRequestCode;// Permission callback

    // Image loader
    private Tracker tracker = null;

    //
    // Wallpaper change monitor BroadcastReceiver
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {

        }

        @Override
        public final void onReceive(Context context, Intent intent) {

            // Wallpaper change completed
            if (wallpaperPending) {
                // ACTION_WALLPAPER_CHANGED also arrives for changes made by other apps while this
                // activity is alive; the pending flag keeps those silent.
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Cleared so a later broadcast does not repeat the toast for a change this
                // activity did not start.
                wallpaperPending = false;
            }
        }

    }
    // END WallpaperChangeReceiver

    //
    // Custom adapter for ViewPager
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Keyed by page position. Weak references let destroyed fragments be freed, while
         * onOptionsItemSelected can still reach live ones to update their captions. Entries are
         * cleared but never removed, so get can return a reference whose target is null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Re-reads the array on each call. getItem indexes the title and caption arrays with
         * positions below this count, so those arrays need at least as many entries as the file
         * array.
         */
        @Override
        public final int getCount() {
            // Returns the number of images to display
            return getResources().getStringArray(R.array.Gallery210937_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Fragment fragment = null;
            Resources res = getResources();
            if (res != null) {
                String photos[] = res.getStringArray(R.array.Gallery210937_photo_files);
                String titles[] = res.getStringArray(R.array.Gallery210937_photo_titles);
                String captions[] = res.getStringArray(R.array.Gallery210937_photo_captions);
                if (photos != null && titles != null && captions != null) {
                    // Path is relative to the assets folder: an entry x.jpg gives
                    // Gallery210937/gallery_0/x.jpg. getAssetPath builds the same prefix, so the
                    // two must change together.
                    String path = "Gallery210937/gallery_0/" + photos[position];
                    // The current toggle state is passed in, so a page built after a toggle starts
                    // with the matching caption state.
                    fragment = PhotoViewerFragment.newInstance(path, titles[position], captions[position], captionsVisible, tracker);
                }
            }
            // Stays null if the resources or any of the three arrays are unavailable.
            return fragment;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment it already holds for this position, or else
            // calls getItem. updateCaptions relies on this to reach a page without building a
            // second fragment for it.
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                // Get the fragment we just instantiated and save a weak reference.
                PhotoViewerFragment pvf = (PhotoViewerFragment) obj;
                // Any older reference for this position is cleared before being replaced, so the
                // map holds at most one fragment per page.
                WeakReference<Fragment> fragRef = fragmentRefs.get(position);
                if (fragRef != null) {
                    fragRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(pvf));
            }
            return obj;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // Remove the weak reference.
            WeakReference<Fragment> fragRef = fragmentRefs.get(position);
            if (fragRef != null) {
                fragRef.clear();
            }
        }

    }
    // END PhotoPagerAdapter

    int lastPosition = -1;

    // ViewPager callbacks

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Called repeatedly during a swipe. Updating both the left page and the one coming into view
     * keeps captions consistent before onPageSelected fires.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Apply the caption state on current and next pages
        updateCaptions(position, captionsVisible, false);
        // At the last page position + 1 equals the count and updateCaptions ignores it.
        updateCaptions(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        // Apply the caption state on the selected page
        pager.activeView = null;
        updateCaptions(position, captionsVisible, false);
    }

    /**
     * Positions outside 0 to count minus one are ignored, so callers may pass position + 1 at the
     * last page. For example, with 5 photos a call with 5 does nothing.
     */
    private void updateCaptions(int position, boolean show, boolean animate) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment f = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (f != null) {
                f.setCaptionVisible(show, animate);
            }
        }
    }

    /**
     * Copies the asset's bytes to destFile in 8192-byte chunks, replacing any existing content.
     * Failures are printed and rethrown, so exportPhoto can delete the partial file. Both streams
     * are closed in the finally block, input first.
     */
    private static void copyAsset(AssetFileDescriptor srcFileDesc, File destFile) throws IOException {

        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        byte buff[] = new byte[8192];

        try {
            int bytesRead;
            bis = new BufferedInputStream(srcFileDesc.createInputStream());
            bos = new BufferedOutputStream(new FileOutputStream(destFile));
            while ((bytesRead = bis.read(buff)) != -1) {
                bos.write(buff, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    //
    // PERMISSIONS
    //

    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        // One listener serves both buttons; the caller tells them apart by the button argument, as
        // requestStoragePermission does with BUTTON_POSITIVE.
        new AlertDialog.Builder(Gallery210937_Content.this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }

    /**
     * Request storage permissions if not granted, otherwise proceed with setAsWallpaper().
     * 
     * If the user has denied the request previously, a more detailed explanation is shown before showing the official permission request again.
     */
    private void requestStoragePermission() {

        storageRequestCode = 2;
        // Write access is needed because openSetAsChooser exports the photo to public pictures
        // storage before it opens the chooser.
        int permissionCheck = ContextCompat.checkSelfPermission(Gallery210937_Content.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

            // True after an earlier denial without "don't ask again"; the rationale dialog is
            // shown first and asks again only on OK.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                // Show an explanation why the permission is needed then request the permission again after showing the dialog
                showPermissionRationale(
                        getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int button) {
                                // Cancel makes no request, so the wallpaper is not set.
                                if (button == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Gallery210937_Content.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            storageRequestCode
                                    );
                                }
                            }
                        }
                );
            } else { // No explanation needed, just request the permission once
                // The answer arrives later in onRequestPermissionsResult, which uses whatever page
                // is current at that moment.
                ActivityCompat.requestPermissions(Gallery210937_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }

        } else { // Permission is granted, just set the wallpaper
            setAsWallpaper(pager.getCurrentItem());
        }
    } // END requestStoragePermission

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Matches the code 2 used by both request calls in requestStoragePermission.
        if (requestCode == 2) {
            //
            // Received permission result for a storage permission request
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// Permission granted
                // A denial or an empty result, which the platform gives when the request is
                // interrupted, does nothing.
                setAsWallpaper(pager.getCurrentItem());
            }

        } else {
            //
            // Let the parent process it
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    } // END onRequestPermissionsResult

    @Override
    protected int getDetailOverridesResId() {
        // This activity can be shown only in pinned mode. Change the displayMode if the current setting is not supported.
        int displayMode = super.getDetailOverridesResId();
        // Each unpinned style maps to the pinned style with the same image setting. Any other
        // value, such as an already pinned style, is returned unchanged.
        if (displayMode == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            displayMode = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (displayMode == R.style.DetailOverrides_UnpinnedNoImage) {
            displayMode = R.style.DetailOverrides_PinnedNoImage;
        }
        //
        // Return the overrides theme to apply for the activity
        return displayMode;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return Gallery210937_Content.parentHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery210937_activity_title);
    }

    @Override
    public void onBackPressed() {
        // Handle the back button press
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        //
        // Handle item selection

        int currentItem;
        if ((currentItem = pager.getCurrentItem()) != -1) {// Make sure there is a selection
            // Items are told apart by group id. onCreateContextMenu sets it to 1 for wallpaper and
            // 3 for share and gives every item id 0, so the id alone cannot identify them.
            switch (item.getGroupId()) {// Context menu
                case 1: // Wallpapper
                    if (wallpaperEnabled) {
                        // Goes through the permission flow, which sets the wallpaper for the
                        // current page once storage access is held.
                        requestStoragePermission();
                    }
                    // Returns true even when wallpaper is disabled, so the event is consumed and
                    // never reaches the superclass.
                    return true;

                case 2: // Captions
                    // Implementation of captions not currently used in context menu
                    return true;

                case 3: // Share
                    if (shareEnabled) {
                        // Null when copying the photo or building its provider URI fails; nothing
                        // is started then.
                        Intent shareIntent = createShareChooser(currentItem);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    return true;

                default:
                    return super.onContextItemSelected(item);
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //
        // Instantiate the activity
        super.onCreate(savedInstanceState);

        // Set the toolbar title
        setToolbarTitle(R.string.Gallery210937_activity_title);

        // Preserve captions toggle state and lock down if disabled
        captionsVisible = (savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsAllowed);

        // Set up the image loader
        tracker = Tracker.getInstance(this);

        // Register wallpaper monitor
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // The receiver stays registered for the activity's whole life, not only while it is
        // visible, so a wallpaper set from a chooser is still reported after returning.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        // Set up pager
        pagerAdapter = new Gallery210937_Content.PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // 16 dp converted to pixels for this screen; at density 2.0 that is 32 px, and the cast
        // drops any fraction.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setAdapter(pagerAdapter);
        // The activity receives the page callbacks that keep caption state in step while swiping.
        pager.setOnPageChangeListener(Gallery210937_Content.this);
        if (useIntentIndex) { // Restore desired index from intent if enabled
            int index = -1;
            final Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // A caller can open a given photo through the int extra index_position; a missing
                // extra or -1 leaves the pager at its starting page.
                index = extras.getInt("index_position", -1);
            }
            if (index != -1) {
                // Jumps without a scroll animation; ViewPager clamps an index past the last page
                // to the last page.
                pager.setCurrentItem(index, false);
            }
        }

        // Display the ad
        final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        // onDelayedAdLoad repeats this same call on the same layout.
        AdLoader.showAd(this, adLayout, AdConfig.AdUnit.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        //
        // Set up a context menu
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) { // Wallpapper
            // Group ids here must match the cases in onContextItemSelected; group 2 for captions
            // is never added.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) { // Share menu option
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        // Customize menu according to available functions
        if (menu != null) {
            // Disabled features lose their inflated items. With captionsAllowed false the captions
            // toggle never appears.
            if (!captionsAllowed) { // Captions toggle
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) { // Wallpaper toggle
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            // Added in code rather than inflated, with R.id.share, the id onOptionsItemSelected
            // matches, and always shown as a toolbar icon.
            MenuItem shareButton = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareButton != null) {
                shareButton.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareButton.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        //
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        //
        // Perform the delayed ad load
        super.onDelayedAdLoad();

        // Display the ad
        final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.showAd(this, adLayout, AdConfig.AdUnit.CONTENT);
    }

    @Override
    public void onDestroy() {

        //
        // Destroy the activity
        super.onDestroy();

        // Paired with registerReceiver in onCreate, so each created activity unregisters its
        // receiver exactly once.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //
        // Handle action bar item clicks here.

        switch (item.getItemId()) {
            case R.id.captions: // Toggle captions
                // The shared flag is flipped first, so pages built later by getItem also use the
                // new state.
                captionsVisible = !captionsVisible;
                int currentItem = pager.getCurrentItem();
                // Only the visible page animates the change.
                updateCaptions(currentItem, captionsVisible, true);

                // Apply captions on other pages if the fragments still exist
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    PhotoViewerFragment f = null;
                    // Other pages are reached through the adapter's weak references, and cleared
                    // or collected entries are skipped. Pages rebuilt later pick up the state from
                    // getItem.
                    WeakReference<Fragment> fragRef = pagerAdapter.fragmentRefs.get(i);
                    if (fragRef != null) {
                        f = (PhotoViewerFragment) fragRef.get();
                    }
                    if ((i != currentItem) && (f != null)) {
                        f.setCaptionVisible(captionsVisible, false);
                    }
                }
                return true;

            case R.id.set_as_wallpaper: // Set as wallpaper action
                requestStoragePermission();
                return true;

            case R.id.share: // Share
                final int pageIndex = pager.getCurrentItem();
                // createShareChooser returns null when copying the asset fails: nothing is started.
                Intent shareChooser = createShareChooser(pageIndex);
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        //
        // Pause the activity
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restore state
        if (savedInstanceState != null) {
            // Same key and default as onCreate; both read the same saved bundle.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Stored under CaptionState, the key read back by onCreate and onRestoreInstanceState.
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    public void onStart() {
        //
        // Start the activity
        super.onStart();
    }

    @Override
    public void onStop() {
        //
        // Stop the activity
        super.onStop();
    }

    //
    // EXPORT FILES TO STANDARD LOCATIONS FOR EXTERNAL APPS TO ACCESS

    private Uri exportPhoto(int position, boolean createWallpaper) {
        String path;
        File dst = null;
        // An empty path means the position is out of range or its file entry is empty; the method
        // then returns null.
        if ((path = getAssetPath(position)) != "") {
            Uri assetUri = Uri.parse(path);
            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                // The extension keeps its dot: x.png gives .png.
                String fileType = fileName.substring(fileName.lastIndexOf("."));
                // A wallpaper export keeps the original extension but uses the base name
                // wallpaper. For example, x.png becomes wallpaper.png, or wallpaper1.png if that
                // name is taken.
                if (createWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileType = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        fileType = ".jpg";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    fileType = ".jpg";
                }
                // Save to DIRECTORY_PICTURES
                File dir;
                // API 8 and later ask the platform for the public pictures folder; older versions
                // build a Pictures path under external storage by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Firefighter My Hero Wallpaper");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Firefighter My Hero Wallpaper");
                }
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String dstDir = dir.getAbsolutePath();
                Uri photoUri;
                if (dstDir != null) {
                    // Never overwrites an existing file, because a numbered name is picked when
                    // the base name is taken.
                    String dstUri = buildUniqueFileUri(dstDir, fileName, fileType);
                    if (dstUri != null) {
                        photoUri = Uri.parse(dstUri);
                        if (photoUri != null) {
                            // The file URI is turned back into a File, which is the copy target.
                            dst = new File(photoUri.getPath());
                        }
                    } else {
                        photoUri = null;
                    }
                } else {
                    photoUri = null;
                }
                if (dst != null) {
                    try {
                        copyAsset(getResources().getAssets().openFd(path), dst);
                        // Tells the media scanner about the new file, so gallery apps can list it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri)); // Register with the media scanner
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, so no media store row is made for it.
                        dst.delete();
                        Toast.makeText(Gallery210937_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // Returned even when the copy failed; the file it names then does not exist.
                return photoUri;
            }
        }
        return null;
    } // END exportPhoto

    /**
     * Looks up the image row whose _data column equals the file's absolute path and returns its
     * content URI; row id 42 gives the external images URI with /42 appended. If no row exists but
     * the file does, a row holding only _data is inserted and its URI returned. A missing file
     * gives null.
     */
    private static Uri getMediaStoreUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, "_data=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            // Already known to the media store
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        // Closes the cursor when no row matched; the match branch has already closed it before
        // returning.
        if (cursor != null) {
            cursor.close();
        }
        if (file.exists()) {
            // Add the file to the media store
            ContentValues values = new ContentValues();
            values.put("_data", filePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }

    private static String buildUniqueFileUri(String dir, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(dir, fileName);
        int suffix = 0;
        // Append a counter until the name is free
        while (file.exists()) {
            suffix++;
            fileName = baseName + suffix + extension;
            file = new File(dir, fileName);
        }
        return "file://" + dir + File.separator + fileName;
    }

    //
    // SHARE

    private Intent createShareIntent(int position) {
        // Copies the asset into the app's internal files folder, named from the current time in
        // milliseconds plus the asset's extension. It then exposes the copy through the
        // FileProvider authority made of the package name plus .provider, which a provider must
        // declare, and grants read access to the receiving app.
        if (shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            String path;
            if ((path = getAssetPath(position)) != "") {
                String fileType = path.substring(path.lastIndexOf("."));
                // Copy the shared photo to internal storage and set up FileProvider to handle it
                InputStream in = null;
                FileOutputStream out = null;
                long time = System.currentTimeMillis();
                String outFileName = time + fileType;
                File shareFileFile = new File(getFilesDir(), outFileName);
                try {
                    in = getAssets().open(path);
                    byte[] buff = new byte[1024];
                    int read;
                    out = new FileOutputStream(shareFileFile);
                    // The loop stops when read returns 0 or -1.
                    while ((read = in.read(buff, 0, buff.length)) > 0) {
                        out.write(buff, 0, read);
                    }
                    // The output is closed before the URI is built, so the whole file is written
                    // before another app reads it.
                    out.close();
                    in.close();
                    // Add the image to the share intent
                    Uri contentUri = FileProviderWrapper.getUriForFile(getApplicationContext(), Gallery210937_Content.this.getPackageName() + ".provider", shareFileFile);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    return shareIntent;
                } catch (Exception e) {
                    // Any failure, including the copy and the provider lookup, gives null and
                    // nothing is shared; the streams are closed.
                    try {
                        if (in != null) in.close();
                        if (out != null) out.close();
                    } catch (IOException e2) {
                    }
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Wraps the send intent in a chooser titled share_using; null passes through when the intent
     * could not be built.
     */
    private Intent createShareChooser(int position) {
        if (shareEnabled) {
            final Intent shareIntent = createShareIntent(position);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    //
    // SHARED

    private String getAssetPath(int position) {
        // Returns an empty string for a position outside the file array or for an empty entry, and
        // callers test for that value. The prefix matches the one in getItem.
        String path = "";
        final Resources res = getResources();
        String photos[] = res.getStringArray(R.array.Gallery210937_photo_files);
        if (position < 0 || position >= photos.length) { // Out of range
            return path;
        }
        if ("".equals(photos[position])) { // Invalid asset path
            return path;
        }
        path = "Gallery210937/gallery_0/" + photos[position];
        return path;
    }

    /**
     * Set the photo at the specified position as the wallpaper
     * 
     * @param position photo index to set
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            // The direct stream path is taken only below GINGERBREAD when WallpaperSupport reports
            // no support; every other device uses the export and chooser path.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.isSupported()) { // Set directly on older SDKs
                String path = getAssetPath(position);
                if (path != "") {
                    try {
                        // Set before the stream is written so the change broadcast finds it set;
                        // it is reset if opening or writing fails.
                        wallpaperPending = true;
                        InputStream in = getResources().getAssets().open(path);
                        WallpaperManager.getInstance(this).setStream(in);
                        in.close();
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(Gallery210937_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else { // Otherwise use the app chooser method
                openSetAsChooser(position);
            }
        }
    } // END setAsWallpaper

    private void openSetAsChooser(int position) {

        if (wallpaperEnabled) {
            String path;
            if ((path = getAssetPath(position)) != "") {
                // Copy the file to public storage so the chooser can open it
                Uri photoUri = exportPhoto(position, wallpaperEnabled);
                // The chooser receives a media store content URI rather than the file URI; without
                // one nothing is opened.
                Uri contentUri = getMediaStoreUri(this, new File(photoUri.getPath()));
                if (contentUri != null) {
                    Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    setAsIntent.setDataAndType(contentUri, "image/*");
                    setAsIntent.putExtra("mimeType", "image/*");
                    // Lets the app the user picks read the image.
                    setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent dialogIntent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                    // Starts the chooser in a new task.
                    dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        this.startActivity(dialogIntent);
                    } catch (ActivityNotFoundException e) { // No chooser for handling ACTION_ATTACH_DATA. Try to set directly
                        // WallpaperSupport decides whether its own helper takes over. Otherwise
                        // the asset is streamed straight to the wallpaper manager, as in
                        // setAsWallpaper.
                        if (WallpaperSupport.needsFallback()) { // Let the helper set the wallpaper
                            WallpaperSupport.fallback(this);
                        } else { // Try to set the wallpaper directly
                            try {
                                if (path != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream in = getResources().getAssets().open(path);
                                        WallpaperManager.getInstance(this).setStream(in);
                                        in.close();
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e2) {
                                        wallpaperPending = false;
                                        Toast.makeText(Gallery210937_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e3) {
                                // No asset was selected for wallpaper
                            }
                        }
                    }
                }
            }
        }
    } // END openSetAsChooser

} // Gallery210937_Content
