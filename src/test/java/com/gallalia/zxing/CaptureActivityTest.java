/*
 * Checks that the scan screen, given one made-up camera frame through Robolectric's camera shadow,
 * recognises an app link, starts the screen that link names and finishes itself. frameOf builds
 * that frame.
 */
package com.gallalia.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.almenex.main.Main2Activity;
import com.gallalia.testing.AppTest;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CaptureActivityTest extends AppTest {

    /** A 640x480 camera frame (NV21) showing the QR code of text, black on white. */
    private static byte[] frameOf(String text) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        // NV21 is a full luma plane (640*480 bytes) followed by quarter-resolution interleaved
        // chroma, so the buffer holds 640*480*3/2 = 460800 bytes.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                // The 400x400 code is centred: offsets are (640-400)/2 = 120 and (480-400)/2 = 40,
                // and everything outside it stays white.
                boolean dark = x >= 120 && x < 520 && y >= 40 && y < 440 && code.get(x - 120, y - 40);
                frame[y * 640 + x] = (byte) (dark ? 0 : 255);
            }
        }
        // Chroma set to 128 leaves a grey-scale image, so only luma carries the code.
        java.util.Arrays.fill(frame, 640 * 480, frame.length, (byte) 128);
        return frame;
    }

    @Test
    public void scanningAnAppLinkOpensItsPage() throws Exception {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        shadowOf(activity.camera).invokePreviewCallback(frameOf("yisuapp://Hotel/Search"));
        assertEquals(Main2Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
