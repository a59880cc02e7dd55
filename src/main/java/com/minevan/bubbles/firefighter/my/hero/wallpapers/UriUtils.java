package com.minevan.bubbles.firefighter.my.hero.wallpapers;

import android.net.Uri;

/**
 * Kinds of links in the web view, and how they read in a message.
 */
public final class UriUtils {
    /** A link to one of the app's own screens. */
    public static boolean isInternalUri(Uri uri) {
        return "andromo".equals(uri.getScheme());
    }

    public static boolean isWebUri(Uri uri) {
        return "http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme());
    }

    /** A tel link as the dialer takes it, tel:number, also from tel://number. */
    public static Uri toDialUri(Uri uri) {
        return Uri.fromParts("tel", uri.getSchemeSpecificPart().replaceFirst("^//", ""), null);
    }

    /** The link as a person reads it, decoded. */
    public static String toDisplayString(Uri uri) {
        return Uri.decode(uri.toString());
    }

    /** A web link without its scheme and its trailing slash. */
    public static String formatDisplayString(String link) {
        return link.replaceFirst("^[a-zA-Z]+://", "").replaceFirst("/$", "");
    }
}
