/*
 * Provides a static init entry point whose body does nothing.
 */
package com.vellavan.stub;

public class NimPlaceholder {
    public static void init() {
    }
}
