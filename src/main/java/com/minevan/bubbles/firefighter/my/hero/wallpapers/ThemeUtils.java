package com.minevan.bubbles.firefighter.my.hero.wallpapers;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * The theme that a screen runs with.
 */
public final class ThemeUtils {
    /** The screen's theme from the manifest (the application's where it names none), or 0. */
    public static int getThemeStyle(Activity activity) {
        try {
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
