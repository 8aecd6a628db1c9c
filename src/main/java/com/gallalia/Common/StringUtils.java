package com.gallalia.Common;

import java.util.Collection;

/**
 * String工具类
 *
 */
public class StringUtils {
    public final static String tag = StringUtils.class.getSimpleName();

    public static boolean isEmptyCollection(Collection c) {
        return (c == null || c.isEmpty());
    }

    public static boolean isEmptyText(CharSequence str) {
        return (str == null || str.length() <= 0);
    }

    public static boolean isEmpty(CharSequence str) {
        return isEmptyText(str);
    }

    /**
     * is null or its length is 0 or it is made by space
     *
     * <pre>
     * isBlank(null) = true;
     * isBlank(&quot;&quot;) = true;
     * isBlank(&quot;  &quot;) = true;
     * isBlank(&quot;a&quot;) = false;
     * isBlank(&quot;a &quot;) = false;
     * isBlank(&quot; a&quot;) = false;
     * isBlank(&quot;a b&quot;) = false;
     * </pre>
     */
    public static boolean isBlank(CharSequence str) {
        return (str == null || str.toString().trim().length() <= 0);
    }

    /**
     *
     * [全角转半角]
     *
     */
    public static String toHalfWidth(String src) {
        char[] c = src.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;// 空格
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /**
     *
     * [超长截断加...]
     *
     */
    public static String ellipsize(String orginalString, int maxLength) {
        if (maxLength > 1 && orginalString != null && orginalString.trim().length() > maxLength) {
            return orginalString.trim().substring(0, maxLength - 1) + "...";
        }
        return orginalString;
    }


}
