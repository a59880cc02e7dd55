/*
 * Stand-in for the ad service, which is not rebuilt here: it loads no ad and leaves the ad
 * container as the layout has it.
 */
package com.minevan.bubbles.firefighter.my.hero.wallpapers;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {
    public static void load(Activity activity, LinearLayout container) {
    }

    public static void showAd(Activity activity, LinearLayout container, AdConfig.AdUnit unit) {
    }
}
