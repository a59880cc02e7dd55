package com.minevan.bubbles.firefighter.my.hero.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GridScreenTest {
    private static ImageView thumbnail(RecyclerView recycler, int position) {
        return (ImageView) recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    /** Also the README's start command: prints what the launcher screen shows. */
    @Test
    public void launcherScreenShowsOneThumbnailPerPhoto() throws Exception {
        Activity grid = AppTestSupport.launch().get();
        RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        String[] photos = ((Gallery210937) grid).photoAdapter.photoFiles;

        System.out.println("Screen " + grid.getClass().getSimpleName() + ", title: " + grid.getTitle());
        for (int i = 0; i < recycler.getChildCount(); i++) {
            int position = recycler.getChildAdapterPosition(recycler.getChildAt(i));
            System.out.println("  thumbnail " + position + ": " + photos[position]);
        }
        assertEquals("Wallpapers", grid.getTitle().toString());
        assertEquals(4, recycler.getChildCount());
    }
}
