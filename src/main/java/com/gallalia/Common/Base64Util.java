/*
 * Converts between byte arrays and standard Base64 text through one alphabet and a reverse lookup
 * table built once in the static block. decode ignores characters outside the alphabet, and encode
 * writes groups of four characters with optional CRLF breaks.
 */
package com.gallalia.Common;

import java.util.Arrays;

public class Base64Util {
    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .toCharArray();

    /**
     * Sized for every char value, so decode looks up any character without a range check;
     * non-alphabet entries stay -1.
     */
    private static final int[] DECODE_TABLE = new int[Character.MAX_VALUE + 1];
    static {
        Arrays.fill(DECODE_TABLE, -1);

        int i = 0;
        for (int n = ALPHABET.length; i < n; i++) {
            DECODE_TABLE[ALPHABET[i]] = i;
        }

        // Padding decodes as zero bits, so it counts as a valid character and fills out the last
        // group.
        DECODE_TABLE['='] = 0;
    }

    public static byte[] decode(String s) {
        int delta = s != null ? s.length() : 0;
        if (delta == 0) {
            return new byte[0];
        }

        // count characters that are not part of the alphabet
        int e = 0;
        for (int i = 0; i < delta; i++) {
            if (DECODE_TABLE[s.charAt(i)] < 0) {
                e++;
            }
        }

        // Alphabet characters and '=' must form whole groups of four, otherwise null is returned.
        if (((delta - e) % 4 != 0)) {
            return null;
        }

        int pad = 0;

        int o;
        // count trailing '=' padding
        for (int i = delta; (i > 1)
                && (DECODE_TABLE[s.charAt(--i)] <= 0);) {
            if (s.charAt(i) == '=') {
                pad++;
            }
        }
        // Each character carries 6 bits: "TWE=" has 4 counted characters, 4*6>>3 = 3, minus 1 pad
        // gives 2 bytes.
        int len = ((delta - e) * 6 >> 3) - pad;

        byte[] decoded = new byte[len];
        int n = 0;
        for (o = 0; o < len; ) {
            int i1 = 0;
            // gather four valid characters into 24 bits, skipping invalid ones
            for (int i2 = 0; i2 < 4; i2++) {
                int i = DECODE_TABLE[s.charAt(n++)];
                if (i >= 0) {
                    i1 |= i << 18 - i2 * 6;
                } else {
                    // Undoing the increment keeps an ignored character from using up one of the
                    // four slots.
                    i2--;
                }

            }

            decoded[(o++)] = (byte) (i1 >> 16);
            if (o >= len) {
                break;
            }
            decoded[(o++)] = (byte) (i1 >> 8);
            if (o >= len) {
                break;
            }
            decoded[(o++)] = (byte) i1;
        }

        return decoded;
    }

    public static char[] encode(byte[] data, boolean lineBreaks) {
        int delta = data != null ? data.length : 0;
        if (delta == 0) {
            return new char[0];
        }
        int lim = delta / 3 * 3;
        int c = 4 * ((delta - 1) / 3 + 1);
        // Adds a CRLF for each full 76-character line except at the end: 60 bytes give c = 80, and
        // (80-1)/76 = 1 adds 2, so 82.
        c += (lineBreaks ? (c - 1) / 76 << 1 : 0);
        char[] buf = new char[c];
        int x = 0;
        int leftOverChunkLength = 0;
        int i = 0;
        for (int e = 0; i < lim; ) {
            e = (data[(i++)] & 0xFF) << 16 | (data[(i++)] & 0xFF) << 8 | data[(i++)] & 0xFF;

            buf[(x++)] = ALPHABET[(e >>> 18 & 0x3F)];
            buf[(x++)] = ALPHABET[(e >>> 12 & 0x3F)];
            buf[(x++)] = ALPHABET[(e >>> 6 & 0x3F)];
            buf[(x++)] = ALPHABET[(e & 0x3F)];
            // insert CRLF after every 76 output characters
            if ((lineBreaks) && (++leftOverChunkLength == 19) && (x < c - 2)) {
                buf[(x++)] = '\r';
                buf[(x++)] = '\n';
                leftOverChunkLength = 0;
            }

        }

        i = delta - lim;
        if (i > 0) {
            // Leftover bytes fill 18 bits so three 6-bit slices follow: a single 0xFF gives e =
            // 0x3FC00, slices 63 and 48, then '=' twice.
            int e = (data[lim] & 0xFF) << 10;
            if (i == 2) {
                e |= (data[(delta - 1)] & 0xFF) << 2;
            }
            // Writing from the end of buf is right because c already counts every line break.
            buf[(c - 4)] = ALPHABET[(e >> 12)];
            buf[(c - 3)] = ALPHABET[(e >>> 6 & 0x3F)];
            buf[(c - 2)] = (i == 2 ? ALPHABET[(e & 0x3F)] : '=');
            buf[(c - 1)] = '=';
        }
        return buf;
    }

    public static String encodeToString(byte[] data, boolean lineBreaks) {
        return new String(encode(data, lineBreaks));
    }
}
