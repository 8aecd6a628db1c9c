/*
 * Turns a text string into a black-and-white QR code bitmap. encodeBitmap asks ZXing's
 * QRCodeWriter for a BitMatrix of the requested size, and matrixToBitmap paints that matrix pixel
 * by pixel. A failed encoding yields null instead of a bitmap.
 */
package com.almenex.profile.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class QrCodeEncoder {
    public QrCodeEncoder() {
    }

    /**
     * Returns null when ZXing throws WriterException, so callers must check the result before
     * drawing it.
     */
    public Bitmap encodeBitmap(String contents, int width, int height) {
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        BitMatrix matrix;

        try {
            matrix = qrCodeWriter.encode(contents, BarcodeFormat.QR_CODE, width, height);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }

        return this.matrixToBitmap(matrix);
    }

    private Bitmap matrixToBitmap(BitMatrix matrix) {
        // The bitmap size is read back from the matrix rather than taken from the caller's
        // arguments.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];

        for(int x = 0; x < width; ++x) {
            for(int y = 0; y < height; ++y) {
                int pixel;
                if (matrix.get(x, y)) {
                    pixel = Color.BLACK;
                } else {
                    pixel = Color.WHITE;
                }

                // Row-major layout, matching setPixels with a stride of width. In a 10-wide
                // matrix, module (x=3, y=2) goes to index 23.
                pixels[y * width + x] = pixel;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
