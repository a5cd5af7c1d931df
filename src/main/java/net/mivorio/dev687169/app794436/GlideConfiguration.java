package net.mivorio.dev687169.app794436;

import com.bumptech.glide.d.a;
import com.bumptech.glide.f_2;

public class GlideConfiguration implements a {
    
    /**
     * Prefers full ARGB_8888 bitmaps, at four bytes per pixel.
     */
    @Override
    public final void a(f_2 builder) {
        builder.g = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
    }
    
}
