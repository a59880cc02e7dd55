package com.minevan.bubbles.firefighter.my.hero.wallpapers;

/**
 * Receives taps on the photo at an adapter position.
 */
public interface PhotoClickListener {
    void onPhotoSelected(int index);
}
