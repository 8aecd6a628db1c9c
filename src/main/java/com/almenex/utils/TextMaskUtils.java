package com.almenex.utils;

/**
 * AlmenexUtils under the name some callers use.
 */
public class TextMaskUtils extends AlmenexUtils {
}
