/*
 * Shows the photos bundled in the assets as a grid and lets the user open one in a detail screen,
 * set it as the wallpaper, or share it from a long-press menu. PhotoAdapter reads a string array
 * of file names, loads each thumbnail from the gallery asset folder through a shared loader, and
 * sends taps to onPhotoSelected. Long-press menu items carry the action in the group id and the
 * photo index in the item id, and onContextItemSelected reads both back. Setting a wallpaper needs
 * write-storage permission, so the index waits in pendingPhotoIndex until the permission result
 * arrives. The awaitingWallpaperSet flag is shared with a receiver registered in onCreate, which
 * turns the next wallpaper-changed broadcast into a success toast.
 */
package com.minevan.bubbles.firefighter.my.hero.wallpapers;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery210937 extends AndromoActivity implements PhotoClickListener {
    /**
     * Fixed once at class load from DeviceCheck.isLegacy(). It is static so the static nested view
     * holder can read it, and it gates the wallpaper menu entry, both wallpaper paths and the
     * context-menu listener.
     */
    private static boolean canSetWallpaper = !DeviceCheck.isLegacy();
    private static boolean canShare = true;
    /**
     * Set to 2 just before a permission request. onRequestPermissionsResult only handles case 2,
     * and the rationale dialog's listener reads this field when its button is clicked.
     */
    int permissionRequestCode;

    /**
     * The photo index chosen in the context menu, kept across the asynchronous permission request
     * so setWallpaper can use it once access is granted.
     */
    private int pendingPhotoIndex;
    private static AndromoActivity.ParentHelper parentHelper = new AndromoActivity.ParentHelper();
    /**
     * A value of -1 means not loaded yet. onCreate fills it once from ContentLoader.
     */
    int galleryId = -1;
    private int lastIndex = -1;
    /**
     * Set true only right before a wallpaper is streamed in directly, and cleared on IOException
     * or by the receiver after it shows the toast. The chooser path never sets it, so no success
     * toast appears there.
     */
    private boolean awaitingWallpaperSet = false;
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangeReceiver();
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter photoAdapter;
    /**
     * columnWidth and spanCount are computed in onCreate from the display size. columnWidth then
     * becomes the square thumbnail size passed to the adapter.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    /**
     * A value of 1 selects a grid with spacing. A value of 0, or any other value, selects a plain
     * vertical list.
     */
    private int layoutType = 1;


    private Uri copyPhotoToPictures(int photoIndex, boolean forWallpaper) {
        String path = getPhotoAssetPath(photoIndex);
        String extension;
        String name;
        File publicDir;
        Uri resultUri = null;
        File destFile = null;

        if (path != "") {
            Uri assetUri = Uri.parse(path);
            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                // The extension keeps its dot, so a file named "sky.png" gives ".png".
                extension = fileName.substring(fileName.lastIndexOf("."));
                if (forWallpaper) {
                    // Wallpaper copies always use the base name "wallpaper", so each set adds
                    // wallpaper.png, then wallpaper1.png, and so on, because uniqueFilePath never
                    // overwrites a file.
                    name = "wallpaper";
                    if (fileName != null && !"".equals(fileName)) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                    } else {
                        extension = ".jpg";
                    }
                } else {
                    name = "image";
                    if (fileName == null || "".equals(fileName)) {
                        name = "image";
                        extension = ".jpg";
                    } else {
                        name = fileName;
                    }
                }
                // On API 8 and above this uses the platform's public Pictures directory. Older
                // versions build a "Pictures" folder under the external storage root. The app
                // subfolder is then created if it is missing, and the result of mkdirs is not
                // checked.
                publicDir = new File(android.os.Build.VERSION.SDK_INT >= 8 ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) : new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"), File.separator + "Firefighter My Hero Wallpaper");
                if (!publicDir.exists()) {
                    publicDir.mkdirs();
                }
                String filePath = publicDir.getAbsolutePath();
                if (filePath != null) {
                    filePath = uniqueFilePath(filePath, name, extension);
                }
                if (filePath != null) {
                    resultUri = Uri.parse(filePath);
                    if (resultUri != null) {
                        destFile = new File(resultUri.getPath());
                    }
                }

                if (destFile != null) {
                    try {
                        AssetFileDescriptor desc = getResources().getAssets().openFd(path);
                        copyStream(desc, destFile);
                        // Scanning the new file lets gallery apps and the MediaStore lookup in
                        // findOrInsertMediaUri see it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, so it is never offered as the wallpaper.
                        destFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return resultUri;

    }

    /**
     * Looks up an image row in MediaStore whose DATA column equals the file's absolute path. If a
     * row is found, it builds a content Uri from that row's _ID. If none is found but the file
     * exists, it inserts a row holding only DATA and returns the inserted Uri. It returns null
     * when there is no row and no file.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        Uri mediaUri = null;
        String absolutePath = file.getAbsolutePath();
        ContentResolver contentResolver = context.getContentResolver();
        String[] projection = new String[]{MediaStore.Images.Media._ID};
        String[] selectionArgs = new String[]{absolutePath};
        String selection = MediaStore.Images.ImageColumns.DATA + "=? ";
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
        if (cursor != null && cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int id = cursor.getInt(idIndex);
            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, absolutePath);
            mediaUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (cursor != null) {
            cursor.close();
        }
        return mediaUri;
    }

    private static String uniqueFilePath(String parentDir, String name, String extension) {
        int addendum = 0;
        String path = null;
        String fileName = name + extension;
        File destFile = new File(parentDir, fileName);
        while (destFile.exists()) {
            ++addendum;
            fileName = name + addendum + extension;
            destFile = new File(parentDir, fileName);
        }
        path = "file://" + parentDir + File.separator + fileName;
        return path;
    }

    /**
     * Copies the asset into destFile through buffered streams in 8 KB chunks until read returns
     * -1. A failure is printed and rethrown to the caller. The finally block closes the input
     * stream and then the output stream.
     */
    private static void copyStream(AssetFileDescriptor assetFileDescriptor, File destFile) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        byte[] buffer = new byte[8192];
        try {
            is = new BufferedInputStream(assetFileDescriptor.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(destFile));
            int bytesRead;
            while (true) {
                bytesRead = is.read(buffer);
                if (bytesRead == -1) {
                    break;
                }
                os.write(buffer, 0, bytesRead);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (is != null) is.close();
                if (os != null) os.close();
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }


    /**
     * Indexes the photo_files array, while the adapter shows names from photo_index_files at the
     * same position, so the two arrays must match entry for entry. A non-empty entry gets the
     * gallery asset folder added in front of it. An index out of range throws.
     */
    private String getPhotoAssetPath(int pos) {
        int resId = R.array.Gallery210937_photo_files;
        String assetFiles[] = getResources().getStringArray(resId);
        String path = "";
        if (!"".equals(assetFiles[pos])) {
            path = "Gallery210937/gallery_0/" + assetFiles[pos];
        }
        return path;
    }

    /**
     * Streams the asset straight into WallpaperManager only on API levels below 9 where
     * WallpaperSupport reports no support. In every other case it goes through
     * openWallpaperChooser.
     */
    private void setWallpaper(int pos) {
        if (!canSetWallpaper) return;
        String path;
        if (android.os.Build.VERSION.SDK_INT < 9 && !WallpaperSupport.isSupported()) {
            path = getPhotoAssetPath(pos);
            if (path != "") {
                InputStream stream;
                try {
                    // The flag is raised before setStream so that the wallpaper-changed broadcast
                    // this triggers finds it true and shows the success toast.
                    awaitingWallpaperSet = true;
                    stream = getResources().getAssets().open(path);
                    WallpaperManager wm = WallpaperManager.getInstance(this);
                    wm.setStream(stream);
                    stream.close();
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    awaitingWallpaperSet = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            openWallpaperChooser(pos);
        }

    }

    /**
     * Copies the photo into Pictures, resolves a MediaStore content Uri for the copy, and offers
     * it through an ACTION_ATTACH_DATA chooser. The forWallpaper argument is canSetWallpaper,
     * which is always true here because of the guard, so the copy is named "wallpaper". If no
     * MediaStore Uri results, no chooser is shown.
     */
    private void openWallpaperChooser(int pos) {
        if (!canSetWallpaper) return;
        String path;
        Uri resultUri;
        File srcFile;
        Uri mediaUri;
        path = getPhotoAssetPath(pos);
        if (path != "") {
            resultUri = copyPhotoToPictures(pos, canSetWallpaper);
            srcFile = new File(resultUri.getPath());
            mediaUri = findOrInsertMediaUri(this, srcFile);
            if (mediaUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(mediaUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // These flags give the chosen app read and write access to the content Uri, which
                // it needs to open the image.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                // The flag is added to the chooser intent itself, after wrapping, so the chooser
                // starts in a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                getActivityTitleForAnalytics();
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    // When no app handles the chooser, the code either uses WallpaperSupport's
                    // fallback or streams the asset directly, the same way setWallpaper does on
                    // old versions.
                    if (WallpaperSupport.needsFallback()) {
                        WallpaperSupport.fallback(this);
                    } else {
                        try {
                            if (path != "") {
                                InputStream stream;
                                try {
                                    awaitingWallpaperSet = true;
                                    stream = getResources().getAssets().open(path);
                                    WallpaperManager wm = WallpaperManager.getInstance(this);
                                    wm.setStream(stream);
                                    stream.close();
                                    getActivityTitleForAnalytics();
                                } catch (IOException e) {
                                    awaitingWallpaperSet = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException npe) {
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onPhotoSelected(int index) {
        Intent i;
        try {
            Class c = Class.forName("com.minevan.bubbles.firefighter.my.hero.wallpapers.Gallery210937_Content");
            i = new Intent(this, c);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("index_position", index);
            ActivityLauncher.launch(this, i);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return  getString(R.string.Gallery210937_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The string array lists the class names that parent navigation may return to.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }


    @Override
    protected boolean isParentReachable() {
        // Uses the single shared static helper to check whether a parent screen can be reached.
        return parentHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = true;
        int position = item.getItemId();
        if (position == -1) {
            handled = super.onContextItemSelected(item);
        } else {
            switch (item.getGroupId()) {
                case 1:
                    if (canSetWallpaper) {
                        // Request code 2 is the one onRequestPermissionsResult answers by calling
                        // setWallpaper(pendingPhotoIndex).
                        permissionRequestCode = 2;
                        pendingPhotoIndex = position;
                        int permissionCheck = ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            // The rationale dialog appears only when the system says an
                            // explanation is due. Its positive button makes the same permission
                            // request. Its negative button does nothing, so the pending index is
                            // never used.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery210937.this,
                                                        new String[] {
                                                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create()
                                        .show();
                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[] {
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                            }
                        } else {
                            // When permission is already granted, the wallpaper is set right away
                            // with no dialog.
                            setWallpaper(position);
                        }
                    }
                    break;
                // Group 2 is never added by onCreateContextMenu and does nothing here.
                case 2:
                    break;
                case 3:

                    // Shares through ACTION_SEND with a stream Uri on the app's asset content
                    // provider, built from the asset path. The type is always image/jpeg, whatever
                    // the file's extension. An empty asset path means no intent is started.
                    if (canShare) {
                        Intent intent = null;
                        if (canShare) {
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            String path = getPhotoAssetPath(position);
                            if (path != "") {
                                intent.putExtra(
                                        Intent.EXTRA_STREAM,
                                        Uri.parse("content://com.minevan.bubbles.firefighter.my.hero.wallpapers.provider.FileAssetProvider/" + path));
                                intent = Intent.createChooser(intent,
                                        getString(R.string.share_using));
                            } else {
                                intent = null;
                            }
                        }
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    handled = super.onContextItemSelected(item);
                    break;
            }
        }
        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered for the whole life of the activity and unregistered in onDestroy. This lets
        // the receiver catch the change caused by a direct setStream.
        this.registerReceiver(wallpaperChangedReceiver, filter);
        if (galleryId == -1) {
            galleryId = ContentLoader.getGalleryId(this);
        }

        setToolbarTitle(R.string.Gallery210937_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // The column starts at a third of the shorter screen side. The span count is then
            // rounded up so the columns fill the width, and the column width is spread evenly
            // again. Portrait 1080x1920: min(360,640)=360, span 3, column 360. Landscape
            // 1920x1080: 360, 1920/360=5 but 5.33 is greater, so span 6 and column 320.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / columnWidth;
            if (spanCount < (double) display.getWidth() / columnWidth) {
                ++spanCount;
            }
            columnWidth = display.getWidth() / spanCount;

            // Item changes never resize the RecyclerView, so layout passes can skip measuring it
            // again.
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1: {
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                }
                default: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
            }
            recyclerView.setLayoutManager(layoutManager);
            // The activity is passed as the click listener and columnWidth as the side of each
            // square thumbnail.
            photoAdapter = new PhotoAdapter(this, columnWidth, this);

            if (layoutType == 1) {
                // Spacing is only added in grid mode, where the decoration sits between cells.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(photoAdapter);
        }

        // Loads an ad into the content ad container. onDelayedAdLoad repeats this for ads that
        // arrive later.
        AdLoader.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Without this call the receiver would outlive
        // the activity and leak.
        this.unregisterReceiver(this.wallpaperChangedReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String  permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pendingPhotoIndex);
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Reads the thumbnail file names once in its constructor. The item count is the length of that
     * array, and every row is a square thumbnail holder.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ThumbnailViewHolder> {

        Resources resources = null;
        private final LayoutInflater inflater;
        private Tracker imageLoader = null;
        int photoFilesResId = R.array.Gallery210937_photo_index_files;
        String[] photoFiles;
        private PhotoClickListener clickListener;
        private int thumbnailSize;

        public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = Tracker.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesResId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(ThumbnailViewHolder holder, int position) {

            if (holder == null) return;
            if (holder.thumbnail == null) return;

            // Uses the same asset folder as getPhotoAssetPath, but takes its names from the
            // index-files array.
            final String path = "Gallery210937/gallery_0/" + photoFiles[position];

            ImageLoadTask task = new ImageLoadTask(holder.thumbnail, path);
            // The tag holds the path while the image is pending. It is cleared only when the
            // loader returns a drawable at once, which is then shown directly.
            holder.thumbnail.setTag(path);
            BitmapDrawable d = imageLoader.load(path, task);
            if (d != null) {
                holder.thumbnail.setImageDrawable(d);
                holder.thumbnail.setTag(null);
            }
        }

        @Override
        public final ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(view, thumbnailSize, clickListener);
        }

        /**
         * Every row sends taps to the listener. The long-press menu listener is attached only when
         * at least one menu action is enabled, and the thumbnail is forced to a square of the
         * computed size.
         */
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            private PhotoClickListener clickListener;
            ImageView thumbnail = null;

            public ThumbnailViewHolder(View view, int thumbnailSize, PhotoClickListener clickListener) {
                super(view);
                this.clickListener = clickListener;

                view.setOnClickListener(this);
                if (canSetWallpaper || canShare) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // RecyclerView returns NO_POSITION (-1) for a holder that is no longer bound,
                    // and that value is passed on unchanged.
                    final int position = getAdapterPosition();
                    clickListener.onPhotoSelected(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int photoIndex = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    // Calls menu.add(groupId, itemId, order, title) with group 1 for wallpaper,
                    // group 3 for share, and the photo index as item id. A NO_POSITION index
                    // becomes item id -1, which onContextItemSelected hands to the superclass.
                    menu.add(1, photoIndex, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, photoIndex, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * An inner, non-static class, so it reads and clears the activity's flag. Any wallpaper change
     * while the flag is true shows the toast, whatever caused it.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (awaitingWallpaperSet) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                awaitingWallpaperSet = false;
            }
        }
    }

}
