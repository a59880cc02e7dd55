package com.minevan.bubbles.firefighter.my.hero.wallpapers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * One load of an asset image through Glide. The image reaches the view only while the view's tag
 * still names this load's path.
 */
public final class ImageLoadTask {
    final ImageView view;
    private final String path;
    private final RequestHolder holder = new RequestHolder();

    public ImageLoadTask(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    void start(Context context, final Tracker tracker) {
        Glide.with(context).load(Uri.parse("file:///android_asset/" + path)).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void setRequest(Request request) {
                holder.setRequest(request);
            }

            @Override
            public Request getRequest() {
                return holder.getRequest();
            }

            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                BitmapDrawable drawable = tracker.loaded(ImageLoadTask.this, path, bitmap);
                if (path.equals(view.getTag())) {
                    view.setImageDrawable(drawable);
                }
            }
        });
    }

    /** Clears the load when it is no longer wanted. */
    void cancel() {
        Glide.clear(new ClearingTarget<>(holder));
    }
}
