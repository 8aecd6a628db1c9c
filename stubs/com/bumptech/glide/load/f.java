// Stand-in for an obfuscated Glide name that the code calls: hands on to the served Glide 3.7.0.
package com.bumptech.glide.load;

/**
 * Stand-in for Glide 3's Transformation under its obfuscated name: the served Transformation.
 */
public interface f<T> extends Transformation<T> {
}
