// Stand-in for an obfuscated Glide name that the code calls: hands on to the served Glide 3.7.0.
package com.bumptech.glide.f.a;

import com.bumptech.glide.request.animation.GlideAnimation;

/**
 * Stand-in for Glide 3's GlideAnimation under its obfuscated name: the served GlideAnimation.
 */
public interface c_2<R> extends GlideAnimation<R> {
}
