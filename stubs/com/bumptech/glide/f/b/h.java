// Stand-in for an obfuscated Glide name that the code calls: hands on to the served Glide 3.7.0.
package com.bumptech.glide.f.b;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.f.a.c_2;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Stand-in for Glide 3's SimpleTarget under its obfuscated name: the served SimpleTarget, whose
 * callbacks hand on to the obfuscated a(...) methods.
 */
public abstract class h<Z> extends SimpleTarget<Z> {

    public abstract void a(Z resource, c_2<? super Z> animation);

    public void a(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> animation) {
        c_2<Z> handedOn = animation == null ? null : animation::animate;
        a(resource, handedOn);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        a(e, errorDrawable);
    }
}
