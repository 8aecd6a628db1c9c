package com.bumptech.glide.f.b;

import com.bumptech.glide.request.target.Target;

/**
 * Stand-in for Glide 3's Target under its obfuscated name: the served Target.
 */
public interface k<R> extends Target<R> {
}
