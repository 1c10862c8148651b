/*
 * Instances are built through newInstance, which puts the page's data in the arguments Bundle so
 * the system can re-create the fragment. onCreateView shows the photo from ImageCache, or tags the
 * ImageView and lets ImageLoadCallback fill it in later, then fills the texts and applies the
 * stored caption state. setCaptionsVisible may be called either before or after the view exists.
 */
package com.mivorio.dev230101.app331778;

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
 * One page of the viewer: a photo with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captionsVisible";

    private ImageCache imageCache;
    private TextView titleView;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionsVisible, ImageCache imageCache) {
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // The cache is a plain field, not an argument, so it is lost when the system re-creates
        // the fragment; onCreateView then falls back to the singleton.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.photo_page, container, false);
        Bundle args = getArguments();
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
        String path = args.getString(ASSET_PATH);
        ImageView photo = layout.findViewById(R.id.photo);
        // The tag is set before get because, on a miss, the callback compares it with the path to
        // decide whether this view still wants the photo.
        photo.setTag(path);
        BitmapDrawable drawable = imageCache.get(path, new ImageLoadCallback(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // On a hit no load is started, and clearing the tag keeps the rule that a tagged view
            // is one still waiting for a load.
            photo.setTag(null);
        }
        registerForContextMenu(photo);
        titleView = layout.findViewById(R.id.title);
        titleView.setText(args.getString(TITLE));
        captionView = layout.findViewById(R.id.caption);
        captionView.setText(args.getString(CAPTION));
        // This is not animated because the view is new. It also writes the same value back to the
        // arguments.
        setCaptionsVisible(args.getBoolean(CAPTIONS_VISIBLE), false);
        return layout;
    }

    /**
     * Shows or hides the title and caption, fading them when animate is true. The state is kept
     * in the arguments, so it holds when the page is re-created.
     */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        // getArguments must be non-null, which holds for fragments made by newInstance. The state
        // is stored even when there are no views yet.
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        for (View view : new View[] { titleView, captionView }) {
            // The views are null before onCreateView runs, so an early call only stores the state,
            // and onCreateView applies it later.
            if (view != null) {
                if (animate) {
                    view.startAnimation(AnimationUtils.loadAnimation(view.getContext(),
                            visible ? android.R.anim.fade_in : android.R.anim.fade_out));
                }
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }
}
