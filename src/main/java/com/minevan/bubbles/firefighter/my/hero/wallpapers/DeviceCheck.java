package com.minevan.bubbles.firefighter.my.hero.wallpapers;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

/**
 * What this platform can do, and the intents that open links outside the web view.
 */
public final class DeviceCheck {
    /** Whether this platform level predates WallpaperManager, so no wallpaper can be set. */
    public static boolean isLegacy() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }

    /** The intent for an sms or smsto link: smsto writes to the number, sms shows it. */
    public static Intent createIntent(Uri uri, String scheme) {
        return new Intent("smsto".equals(scheme) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
    }

    /**
     * Opens the app screen that an in-app link names, as in andromo://Website765022/page.html:
     * the host is the screen's class, a path is the page it opens. False when there is no such
     * screen.
     */
    public static boolean openUri(Activity activity, Uri uri) {
        String packageName = activity.getPackageName();
        ComponentName screen = new ComponentName(activity, packageName + "." + uri.getHost());
        try {
            activity.getPackageManager().getActivityInfo(screen, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        Intent intent = new Intent().setComponent(screen);
        String page = uri.getPath();
        if (page != null && page.length() > 0) {
            intent.putExtra(packageName + ".NAVIGATION_PAGE", page);
        }
        activity.startActivity(intent);
        return true;
    }

    /** Opens the URL in another app. */
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
