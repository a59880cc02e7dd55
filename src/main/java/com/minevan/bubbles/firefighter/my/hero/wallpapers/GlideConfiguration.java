package com.minevan.bubbles.firefighter.my.hero.wallpapers;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;

/**
 * Glide module that changes the builder's default decode format.
 */
public class GlideConfiguration implements GlideModule {
   
    @Override public final void a(GlideBuilder builder) {
        // Decodes images as ARGB_8888, keeping alpha and full color at four bytes per pixel.
        builder.g = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
    }
}
