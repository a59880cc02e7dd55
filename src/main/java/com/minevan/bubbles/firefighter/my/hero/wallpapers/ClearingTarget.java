/*
 * Glide target that draws nothing: every load callback has an empty body. The only state it
 * touches is the request, which setRequest and getRequest keep in the shared RequestHolder rather
 * than in the target, so whoever holds that holder can reach the request.
 */
package com.minevan.bubbles.firefighter.my.hero.wallpapers;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

public final class ClearingTarget<Z> implements Target<Z> {
    private RequestHolder holder;

    public ClearingTarget(RequestHolder requestHolder) {
        this.holder = requestHolder;
    }

    @Override
    public final void onLoadStarted(Drawable drawable) {
    }

    @Override
    public final void getSize(SizeReadyCallback callback) {
        // Reports Integer.MIN_VALUE for both dimensions to the callback and then throws, so a
        // caller that asks this target for a size receives the callback before the exception.
        callback.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
        throw new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. (Didn't expect this to get called!)");
    }

    @Override
    public final void setRequest(Request request) {
        this.holder.setRequest(request);
    }

    @Override
    public final void onLoadFailed(Exception exc, Drawable drawable) {
    }

    @Override
    public final void onResourceReady(Z resource, GlideAnimation<? super Z> animation) {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public final Request getRequest() {
        return this.holder.getRequest();
    }
}
