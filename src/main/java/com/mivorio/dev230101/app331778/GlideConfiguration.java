/*
 * A Glide module that makes Glide decode images preferring 32-bit ARGB_8888 bitmaps over its
 * default format, and that registers no extra components.
 */
package com.mivorio.dev230101.app331778;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration
    implements GlideModule
{

    public GlideConfiguration()
    {
    }

    @Override
    public final void applyOptions(Context context, GlideBuilder builder)
    {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public final void registerComponents(Context context, Glide glide)
    {
    }
}
