package com.minevan.bubbles.firefighter.my.hero.wallpapers;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * The ways this platform offers to set a photo as the wallpaper.
 */
public final class WallpaperSupport {
    /** Whether the platform offers the set-as chooser for a photo. */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /** Whether no wallpaper can be streamed in here, so the system's wallpaper picker must do. */
    public static boolean needsFallback() {
        return DeviceCheck.isLegacy();
    }

    /** Opens the system's wallpaper picker. */
    public static void fallback(Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }
}
