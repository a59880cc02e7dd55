/*
 * Glide module that makes images decode at full ARGB_8888 quality and registers no extra
 * components.
 */
package com.minevan.bubbles.firefighter.my.hero.wallpapers;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
   
    @Override public final void applyOptions(Context context, GlideBuilder builder) {
        // Four bytes per pixel, so each decoded image uses more memory.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override public final void registerComponents(Context context, Glide glide) {
    }
}
