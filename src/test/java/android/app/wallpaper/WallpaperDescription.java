/*
 * Test helper: Android 16's class, which Robolectric 4.18.1's wallpaper shadow names in its
 * methods even on SDK 35; without it WallpaperManager can't load there.
 */
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

public final class WallpaperDescription {
    public SparseArray<Rect> getCropHints() {
        return new SparseArray<>();
    }
}
