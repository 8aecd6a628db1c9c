/*
 * Inflates a complete gzip byte array in memory, copying 256 bytes at a time into a growing
 * buffer, then turns the result into a String. Malformed or truncated input surfaces as
 * IOException.
 */
package com.gallalia.Common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class GzipUtils {
    public static String decompressGzip(byte[] gzip) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(gzip);
        try (GZIPInputStream gunzip = new GZIPInputStream(in)) {
            byte[] buffer = new byte[256];
            int n;
            // read() returns -1 only at the end of the data, and try-with-resources closes the
            // gzip stream even on failure.
            while ((n = gunzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
        }
        // toString()使用平台默认编码，也可以显式的指定如toString("GBK")
        return out.toString();
    }
}
