/*
 * A process-wide singleton pairing an LruCache with Glide. get answers synchronously from the
 * cache, and on a miss starts an asynchronous load whose result is cached and passed to the
 * ImageLoadCallback. Callers must therefore handle both a direct drawable and a later callback, as
 * PhotoViewerFragment does by tagging the view before calling get.
 */
package com.mivorio.dev230101.app331778;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads the bundled photos through Glide and keeps the loaded ones in memory.
 */
public class ImageCache {
    private static ImageCache instance;

    private final Context context;
    /**
     * With LruCache's default sizeOf, each entry counts as 1, so this holds the 32 most recently
     * used drawables rather than a byte budget.
     */
    private final LruCache<String, BitmapDrawable> drawables = new LruCache<>(32);

    private ImageCache(Context context) {
        // The application context is stored because this object lives in a static field; holding
        // an activity here would keep it alive after it finishes.
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context);
        }
        return instance;
    }

    /**
     * Gives the drawable already loaded for the asset path, else null, and then loads it and hands
     * it to the callback.
     */
    public BitmapDrawable get(final String path, final ImageLoadCallback callback) {
        BitmapDrawable drawable = drawables.get(path);
        if (drawable != null) {
            return drawable;
        }
        Glide.with(context).load(Uri.parse("file:///android_asset/" + path)).asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        BitmapDrawable loaded = new BitmapDrawable(context.getResources(), bitmap);
                        drawables.put(path, loaded);
                        callback.onImageLoaded(loaded);
                    }
                });
        return null;
    }
}
