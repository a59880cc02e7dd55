/*
 * Robolectric tests of the launcher grid screen. They check that it shows one thumbnail per photo
 * in the index, that each thumbnail shows the drawable the shared Tracker holds, that cells are
 * spaced correctly, and that a tap starts the pager at the tapped position. Each test starts the
 * screen through the manifest's launcher intent. The @After step waits until the Tracker has no
 * pending loads, so that what Glide posts to the main looper lands before the test ends.
 */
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
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GridScreenTest {
    /**
     * Runs after every test, including failed ones, so that no load started by one test delivers
     * into the next.
     */
    @After
    public void finishImageLoads() throws InterruptedException {
        AppTestSupport.finishImageLoads();
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that has no laid-out holder, so
     * callers pass only positions that are on screen.
     */
    private static ImageView thumbnail(RecyclerView recycler, int position) {
        return (ImageView) recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    /** Also the README's start command: prints what the launcher screen shows. */
    @Test
    public void launcherScreenShowsOneThumbnailPerPhoto() throws Exception {
        Activity grid = AppTestSupport.launch().get();
        RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        // The photo index array supplies both the expected thumbnail count and the file names
        // printed for each cell.
        String[] photos = grid.getResources().getStringArray(R.array.Gallery210937_photo_index_files);
        CharSequence title = ((Toolbar) grid.findViewById(R.id.toolbar)).getTitle();

        System.out.println("Screen " + grid.getClass().getSimpleName() + ", title: " + title);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            // The position is taken from the adapter rather than from the child order, so each
            // printed name matches its own cell.
            int position = recycler.getChildAdapterPosition(recycler.getChildAt(i));
            System.out.println("  thumbnail " + position + ": " + photos[position]);
        }
        assertEquals("Wallpapers", title.toString());
        // The count of children equals the count of photos only because the whole grid fits on the
        // test screen.
        assertEquals(photos.length, recycler.getChildCount());
        // The home screen has no parent to go Up to.
        ActionBar actionBar = ((Gallery210937) grid).getSupportActionBar();
        // Masking out the Up bit gives zero here because onCreate found no parent and never
        // enabled Up.
        assertEquals(0, actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }

    @Test
    public void thumbnailsShowTheImagesThatTheSharedLoaderHolds() throws Exception {
        Activity grid = AppTestSupport.launch().get();
        final RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        // Polls with the looper idled until the first four thumbnails hold drawables, and fails if
        // twenty seconds pass first.
        assertTrue(AppTestSupport.waitFor(() -> {
            for (int i = 0; i < 4; i++) {
                if (thumbnail(recycler, i).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        }));
        String[] photos = grid.getResources().getStringArray(R.array.Gallery210937_photo_index_files);
        for (int i = 0; i < photos.length; i++) {
            ImageView view = thumbnail(recycler, i);
            // Builds the same asset path the grid loads under, so the Tracker finds the entry it
            // already holds instead of starting a new load.
            String path = "Gallery210937/gallery_0/" + photos[i];
            // A second load of the path returns the drawable held at once, the one the thumbnail shows.
            assertSame(view.getDrawable(), Tracker.getInstance(grid).load(path, new ImageLoadTask(new ImageView(grid), path)));
            // GlideConfiguration, registered in the manifest, sets the decode format.
            assertEquals(Bitmap.Config.ARGB_8888, ((BitmapDrawable) view.getDrawable()).getBitmap().getConfig());
        }
        // GridSpacingDecoration: 4 dp between neighbouring cells (mdpi: 4 px).
        assertEquals(4, recycler.getChildAt(1).getLeft() - recycler.getChildAt(0).getRight());
    }

    @Test
    public void tapOnThumbnailStartsThePagerAtThatPhoto() throws Exception {
        Activity grid = AppTestSupport.launch().get();
        RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        // Clicking the item view runs the adapter's click handling for position 1.
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();

        // Robolectric records a started intent instead of opening the screen;
        // getNextStartedActivity takes that intent off the queue.
        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery210937_Content.class.getName(), started.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the check instead of passing as a real
        // index.
        assertEquals(1, started.getIntExtra("index_position", -1));
    }
}
