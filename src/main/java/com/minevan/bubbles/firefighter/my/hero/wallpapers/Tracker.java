package com.minevan.bubbles.firefighter.my.hero.wallpapers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The app's one image loader: loads asset images through Glide and holds what it loaded by asset
 * path, up to an eighth of the memory.
 */
public final class Tracker {
    private static Tracker instance;

    private final Context context;
    private final LruCache<String, BitmapDrawable> drawables;
    /** The load still pending for each view; a newer load for the view clears it. */
    final Map<ImageView, ImageLoadTask> pending = new WeakHashMap<>();

    private Tracker(Context context) {
        this.context = context;
        drawables = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String path, BitmapDrawable drawable) {
                return drawable.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized Tracker getInstance(Context context) {
        if (instance == null) {
            instance = new Tracker(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The drawable already held for the asset path; else starts the task, which shows the image
     * when it arrives, and returns null.
     */
    public BitmapDrawable load(String path, ImageLoadTask task) {
        ImageLoadTask previous = pending.remove(task.view);
        if (previous != null) {
            previous.cancel();
        }
        BitmapDrawable drawable = drawables.get(path);
        if (drawable == null) {
            pending.put(task.view, task);
            task.start(context, this);
        }
        return drawable;
    }

    /** Holds the bitmap that a task loaded for the path. */
    BitmapDrawable loaded(ImageLoadTask task, String path, Bitmap bitmap) {
        if (pending.get(task.view) == task) {
            pending.remove(task.view);
        }
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawables.put(path, drawable);
        return drawable;
    }
}
