package com.almenex.utils;

/**
 * AlmenexUtils under the name some callers use.
 */
public class BrandUtils extends AlmenexUtils {

    public static int getBrandIconRes(int brand, boolean isNoPic) {
        return getBrandIcon(brand, isNoPic);
    }
}
