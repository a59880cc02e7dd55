/*
 * Stand-in for the ad service's configuration, which is not rebuilt here: the ad units that the
 * screens name.
 */
package com.minevan.bubbles.firefighter.my.hero.wallpapers;

public final class AdConfig {
    public enum AdUnit {
        CONTENT
    }
}
