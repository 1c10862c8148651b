package com.mivorio.dev230101.app331778;

import com.bumptech.glide.d.a;
import com.bumptech.glide.f_2;

public class GlideConfiguration
    implements a
{

    public GlideConfiguration()
    {
    }

    @Override
    public final void a(f_2 builder)
    {
        // Asks Glide to decode images as ARGB_8888, full colour with alpha.
        builder.g = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
    }
}
