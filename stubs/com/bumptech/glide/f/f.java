// Stand-in for an obfuscated Glide name that the code calls: hands on to the served Glide 3.7.0.
package com.bumptech.glide.f;

import com.bumptech.glide.f.b.k;

/**
 * Stand-in for Glide 3's RequestListener under its obfuscated name; g_2 hands the served
 * listener's calls on to it.
 */
public interface f<T, R> {

    boolean a(Exception e, T model, k<R> target, boolean isFirstResource);

    boolean a(R resource, T model, k<R> target, boolean isFromMemoryCache, boolean isFirstResource);
}
