package com.bumptech.glide.f.a;

import com.bumptech.glide.request.animation.GlideAnimation;

/**
 * Stand-in for Glide 3's GlideAnimation under its obfuscated name: the served GlideAnimation.
 */
public interface c_2<R> extends GlideAnimation<R> {
}
