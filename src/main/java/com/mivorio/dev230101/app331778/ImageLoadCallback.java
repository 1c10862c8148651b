/*
 * Guards against rebound views by comparing the view's tag with the path the load was started for;
 * a mismatch drops the drawable.
 */
package com.mivorio.dev230101.app331778;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a loaded photo on its view, unless the view has since been bound to another path.
 */
public class ImageLoadCallback {
    private final ImageView view;
    private final String path;

    public ImageLoadCallback(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    public void onImageLoaded(BitmapDrawable drawable) {
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // Clearing the tag marks the view as no longer waiting, so a later callback for the
            // same path leaves it alone.
            view.setTag(null);
        }
    }
}
