/*
 * Helpers that let tests inspect images loaded in the background, context menus and asset photos
 * under Robolectric. waitForImages repeatedly idles the main looper so that results posted from
 * background threads get delivered, and checks the ImageViews that thumbnails collects from a
 * grid.
 */
package com.mivorio.dev230101.app331778;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.IOException;
import java.io.InputStream;

/**
 * What the tests and the start share: waiting for the photos that Glide loads in the background,
 * long presses, and the photos' bytes.
 */
final class Screens {
    /**
     * Runs the main looper until every view has a drawable, or about five seconds pass; returns
     * how many have one.
     */
    static int waitForImages(ImageView... views) throws InterruptedException {
        int loaded = 0;
        // The cap of 100 rounds of 50 ms each gives the five-second limit. The loop stops early
        // once every view has a drawable, and with no views it returns 0 at once.
        for (int tries = 0; tries < 100 && loaded < views.length; tries++) {
            Thread.sleep(50);
            // Sleeping first gives background threads time to post; idle then runs whatever they
            // queued on the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            // The count is rebuilt each round. For example, 2 of 3 views loaded gives 2 and
            // another round.
            loaded = 0;
            for (ImageView view : views) {
                loaded += view.getDrawable() != null ? 1 : 0;
            }
        }
        return loaded;
    }

    /**
     * A child with no thumbnail view leaves null in its slot.
     */
    static ImageView[] thumbnails(ViewGroup grid) {
        ImageView[] thumbnails = new ImageView[grid.getChildCount()];
        for (int i = 0; i < thumbnails.length; i++) {
            thumbnails[i] = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
        }
        return thumbnails;
    }

    /**
     * The item of the given group in the context menu that a long press on the view builds.
     */
    static MenuItem contextMenuItem(View view, int groupId) {
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        // This fills the builder through the view's own context-menu callbacks, as a long press
        // would, without showing anything.
        view.createContextMenu(menu);
        // The first item in the group wins. It returns null when nothing matches.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == groupId) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    static byte[] photoBytes(Context context, int index) throws IOException {
        String name = context.getResources().getStringArray(R.array.Gallery34037_photo_files)[index];
        // try-with-resources closes the asset stream even if the read throws.
        try (InputStream in = context.getAssets().open("Gallery34037/gallery_0/" + name)) {
            return in.readAllBytes();
        }
    }
}
