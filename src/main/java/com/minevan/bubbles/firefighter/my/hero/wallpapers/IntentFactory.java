package com.minevan.bubbles.firefighter.my.hero.wallpapers;

import android.net.Uri;

/**
 * The URIs that the web view hands to other apps.
 */
public final class IntentFactory {
    /** The URI to hand out for a link; the number that callers pass changes nothing here. */
    public static Uri adjustUri(Uri uri, int kind) {
        return uri;
    }

    /** A link of another scheme as another app takes it: its scheme in lower case. */
    public static Uri toExternalUri(Uri uri) {
        return uri.normalizeScheme();
    }
}
