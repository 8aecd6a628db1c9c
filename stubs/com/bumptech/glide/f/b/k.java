// Stand-in for an obfuscated Glide name that the code calls: hands on to the served Glide 3.7.0.
package com.bumptech.glide.f.b;

import com.bumptech.glide.request.target.Target;

/**
 * Stand-in for Glide 3's Target under its obfuscated name: the served Target.
 */
public interface k<R> extends Target<R> {
}
