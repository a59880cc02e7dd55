/*
 * A single page of the photo pager, showing one photo with its title and caption. newInstance
 * packs the path, title, caption and caption visibility into the arguments bundle and keeps the
 * tracker in a field. onCreateView reads those values back, tags the photo view with its path and
 * asks the tracker for the drawable, which is either held already or arrives later through the
 * load task. setCaptionVisible writes its state back into the arguments, so a rebuilt view starts
 * from it, and touches the caption view only between onCreateView and onDestroyView.
 */
package com.minevan.bubbles.firefighter.my.hero.wallpapers;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo pager: the photo, loaded through the shared loader, its title and its
 * caption. A long press on the photo opens the screen's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    /**
     * Keys into the arguments bundle, which the fragment keeps across recreation while its plain
     * fields are lost.
     */
    private static final String PATH = "path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_VISIBLE = "captionVisible";

    /** Handed in by newInstance; a page that the pager restores takes the shared one. */
    private Tracker tracker;
    private View captionView;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
                                                  boolean captionVisible, Tracker tracker) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(PATH, path);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        // Stored outside the bundle because a Tracker cannot go into one, so a fragment that the
        // system rebuilds arrives with this field null.
        fragment.tracker = tracker;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        String path = args.getString(PATH);
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        TextView caption = view.findViewById(R.id.caption);
        caption.setText(args.getString(CAPTION));
        captionView = caption;
        // Passing false for animate means the caption appears in its stored state with no fade
        // while the view is being built.
        setCaptionVisible(args.getBoolean(CAPTION_VISIBLE), false);

        ImageView photo = view.findViewById(R.id.photo);
        // ImageLoadTask compares this tag with its own path before setting the image, so a late
        // result for another path is dropped.
        photo.setTag(path);
        if (tracker == null) {
            tracker = Tracker.getInstance(getActivity());
        }
        // A held drawable comes back at once and is set here. Null means the load has started, and
        // the task sets the image itself when Glide delivers it.
        BitmapDrawable drawable = tracker.load(path, new ImageLoadTask(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
        }
        // Registering the view lets a long press on the photo build the activity's context menu
        // for it.
        registerForContextMenu(photo);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once the reference is cleared, a later setCaptionVisible only updates the arguments, so
        // no call reaches a detached view.
        captionView = null;
    }

    public void setCaptionVisible(boolean show, boolean animate) {
        // The state is saved before the null check, so it is kept even while the page has no view.
        getArguments().putBoolean(CAPTION_VISIBLE, show);
        if (captionView != null) {
            // INVISIBLE rather than GONE keeps the caption's space in the layout, so the photo
            // does not shift when the caption is toggled.
            captionView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            if (animate) {
                captionView.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        show ? android.R.anim.fade_in : android.R.anim.fade_out));
            }
        }
    }
}
