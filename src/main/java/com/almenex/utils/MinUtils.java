/*
 * Returns the smallest argument by a linear scan. Null or no arguments yield -1.
 */
package com.almenex.utils;

public class MinUtils {
    public static int min(int... args) {
        if (args != null && args.length > 0) {
            int min = args[0];
            for (int i : args) {
                if (min >= i) {
                    min = i;
                }
            }
            return min;
        }
        return -1;
    }
}
