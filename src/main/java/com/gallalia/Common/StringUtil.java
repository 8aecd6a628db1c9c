package com.gallalia.Common;

/**
 * StringUtils under the name some hotel-list views use.
 */
public class StringUtil extends StringUtils {
}
