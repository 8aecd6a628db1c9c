package com.bumptech.glide.load;

/**
 * Stand-in for Glide 3's Transformation under its obfuscated name: the served Transformation.
 */
public interface f<T> extends Transformation<T> {
}
