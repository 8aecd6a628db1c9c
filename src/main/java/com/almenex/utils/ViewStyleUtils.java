package com.almenex.utils;

/**
 * AlmenexUtils under the name some callers use.
 */
public class ViewStyleUtils extends AlmenexUtils {
}
