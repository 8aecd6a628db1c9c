/*
 * Decodes percent escapes: "%uXXXX" becomes one char from four hex digits, "%XX" one char from
 * two, and other text is copied unchanged.
 */
package com.almenex.traval;

/**
 * 字符转换类
 *
 */
public class UrlDecoder {

    public static String decode(String queryStr) {

        StringBuffer result = new StringBuffer();
        result.ensureCapacity(queryStr.length());

        int pos;
        // Each branch leaves pos on the last character it handled, so i = pos + 1 resumes just
        // after it.
        for (int i = 0; i < queryStr.length(); i = pos + 1) {

            pos = queryStr.indexOf("%", i);
            if (pos == i) {
                if (queryStr.charAt(pos + 1) == 'u') {

                    result.append((char)Integer.parseInt(queryStr.substring(
                            pos + 2, pos + 6), 16));
                    pos += 5;
                } else {

                    result.append((char)Integer.parseInt(queryStr.substring(
                            pos + 1, pos + 3), 16));
                    // Each "%XX" yields its own char, so a character escaped as several bytes is
                    // not combined back into one.
                    pos += 2;
                }
            } else if (pos == -1) {

                result.append(queryStr.substring(i));
                pos = queryStr.length() - 1;
            } else {

                result.append(queryStr.substring(i, pos));
                // Stepping back one makes the next i land exactly on the "%". For "a%41": first
                // "a" is copied, then i is 1 and "%41" becomes 'A'.
                pos--;
            }
        }

        return result.toString();
    }
}
