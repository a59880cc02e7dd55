package com.minevan.bubbles.firefighter.my.hero.wallpapers;

import android.app.Activity;

import java.io.IOException;

/**
 * Finds the content that a screen ships in its assets.
 */
public final class ContentLoader {
    private static final String GALLERY_PREFIX = "gallery_";

    /**
     * The number N of the screen's gallery folder, assets/&lt;screen class&gt;/gallery_N, or -1 where
     * it has none.
     */
    public static int getGalleryId(Activity activity) {
        try {
            for (String name : activity.getAssets().list(activity.getClass().getSimpleName())) {
                if (name.startsWith(GALLERY_PREFIX)) {
                    return Integer.parseInt(name.substring(GALLERY_PREFIX.length()));
                }
            }
        } catch (IOException | NumberFormatException e) {
            // no gallery folder
        }
        return -1;
    }
}
