/*
 * Robolectric tests of the pager screen, started with an index_position extra. They check that the
 * screen opens at that index with the matching photo and title, that a swipe selects the next page
 * and clears the pager's activeView, that the menu offers set-as-wallpaper and share but no
 * captions item, that Up returns to the grid, and that recreation keeps the current page. Photos
 * are checked against the drawable the shared Tracker holds for each asset path, and the @After
 * step waits for pending Glide loads.
 */
package com.minevan.bubbles.firefighter.my.hero.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PagerScreenTest {
    @After
    public void finishImageLoads() throws InterruptedException {
        AppTestSupport.finishImageLoads();
    }

    /**
     * The cast is unchecked because AppTestSupport.start returns a wildcard controller; it holds
     * here because the intent names Gallery210937_Content.
     */
    @SuppressWarnings("unchecked")
    static ActivityController<Gallery210937_Content> openAt(int index) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery210937_Content.class);
        return (ActivityController<Gallery210937_Content>) AppTestSupport.start(intent.putExtra("index_position", index));
    }

    /** The view of the page at the position, once its photo has arrived. */
    static View page(Gallery210937_Content pager, int position) throws InterruptedException {
        // Gets the page's fragment from the adapter, then polls with the looper idled until its
        // photo has a drawable, failing after twenty seconds.
        final View view = ((PhotoViewerFragment) pager.pagerAdapter.instantiateItem(pager.pager, position)).getView();
        assertTrue(AppTestSupport.waitFor(() -> ((ImageView) view.findViewById(R.id.photo)).getDrawable() != null));
        return view;
    }

    private static void assertShowsPhoto(Gallery210937_Content pager, int position) throws InterruptedException {
        View page = page(pager, position);
        // The photo_files array names the pager's photos, while the grid reads photo_index_files.
        String photo = pager.getResources().getStringArray(R.array.Gallery210937_photo_files)[position];
        String path = "Gallery210937/gallery_0/" + photo;
        assertEquals(pager.getResources().getStringArray(R.array.Gallery210937_photo_titles)[position],
                ((TextView) page.findViewById(R.id.title)).getText().toString());
        ImageView image = (ImageView) page.findViewById(R.id.photo);
        // Loading the same path again returns the held drawable, and assertSame shows the page
        // displays that very object.
        assertSame(Tracker.getInstance(pager).load(path, new ImageLoadTask(new ImageView(pager), path)), image.getDrawable());
    }

    @Test
    public void opensAtTheIndexWithThatPhotoAndItsTitle() throws Exception {
        Gallery210937_Content pager = openAt(2).get();

        assertEquals(2, pager.pager.getCurrentItem());
        assertShowsPhoto(pager, 2);
        // A detail screen: unpinned overrides map to pinned ones, applied to the theme (photos on black).
        assertEquals(R.style.DetailOverrides_PinnedNoImage, pager.getDetailOverridesResId());
        assertEquals(Color.BLACK, ((ColorDrawable) pager.getWindow().getDecorView().getBackground()).getColor());
    }

    @Test
    public void swipeSelectsTheNextPageWithItsCaptionState() throws Exception {
        Gallery210937_Content pager = openAt(2).get();
        // A non-null marker, so the later null check proves that selecting a page cleared
        // activeView.
        pager.pager.activeView = pager.pager;

        pager.pager.beginFakeDrag();
        // Dragging left by 70% of the width passes the halfway point, so the pager settles on the
        // next page, moving from 2 to 3.
        pager.pager.fakeDragBy(-0.7f * pager.pager.getWidth());
        pager.pager.endFakeDrag();
        // Idling lets the settle and page-change callbacks run before the checks.
        AppTestSupport.idle();

        assertEquals(3, pager.pager.getCurrentItem());
        assertNull(pager.pager.activeView);
        // The newly selected page shows its caption as INVISIBLE, the caption state carried into
        // page selection.
        assertEquals(View.INVISIBLE, page(pager, 3).findViewById(R.id.caption).getVisibility());
    }

    @Test
    public void optionsMenuHasNoCaptionsItemAndUpReturnsToTheGrid() throws Exception {
        Gallery210937_Content pager = openAt(0).get();
        Menu menu = ((Toolbar) pager.findViewById(R.id.toolbar)).getMenu();

        assertNull(menu.findItem(R.id.captions));
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.share));
        ActionBar actionBar = pager.getSupportActionBar();
        // The Up bit is set because this detail screen has a reachable parent, unlike the grid.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        // The home item reaches onOptionsItemSelected, which starts the parent with CLEAR_TOP and
        // then finishes this screen.
        shadowOf(pager).clickMenuItem(android.R.id.home);
        assertEquals(Gallery210937.class.getName(), shadowOf(pager).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pager.isFinishing());
    }

    @Test
    public void recreateKeepsThePageAndItsPhoto() throws Exception {
        ActivityController<Gallery210937_Content> controller = openAt(1);
        // Switching without animation moves the current item to 3 immediately.
        controller.get().pager.setCurrentItem(3, false);

        // Destroys the activity and builds a new one from its saved state; restored pages have no
        // tracker passed in and take the shared one.
        controller.recreate();
        AppTestSupport.idle();

        // After recreate, get() returns the new activity, not the one from before.
        Gallery210937_Content pager = controller.get();
        assertEquals(3, pager.pager.getCurrentItem());
        assertShowsPhoto(pager, 3);
    }
}
