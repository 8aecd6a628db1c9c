/*
 * Blends linearly between two parsed colours channel by channel, and returns each blend as a fully
 * transparent and a fully opaque variant.
 */
package com.almenex.utils.color;

import android.graphics.Color;

public class ColorGradient {

    private int startColor, endColor;
    int startRed, startBlue, startGreen;
    int endRed, endBlue, endGreen;

    /**
     * Color.parseColor throws IllegalArgumentException for strings it cannot parse, so bad input
     * fails here rather than in interpolate.
     */
    public ColorGradient(String startColorStr, String endColorStr) {
        startColor = Color.parseColor(startColorStr);
        endColor = Color.parseColor(endColorStr);

        startRed = Color.red(startColor);
        startBlue = Color.blue(startColor);
        startGreen = Color.green(startColor);

        endRed = Color.red(endColor);
        endBlue = Color.blue(endColor);
        endGreen = Color.green(endColor);
    }


    /**
     * Ratio 0 gives the start colour and 1 the end colour. The cast truncates, so red going from 0
     * to 255 at ratio 0.5 gives 127. Ratios outside 0 to 1 extrapolate past the endpoints.
     */
    public int[] interpolate(float ratio){

        int redCurrent = (int)  (startRed + ((endRed - startRed) * ratio));
        int greenCurrent = (int)(startGreen + ((endGreen - startGreen) * ratio));
        int blueCurrent = (int) (startBlue + ((endBlue - startBlue) * ratio));

        // Index 0 has alpha 0 and index 1 has alpha 255; both carry the same RGB.
        int[] colorToWork = new int[2];
        colorToWork[0] = Color.argb(0, redCurrent, greenCurrent, blueCurrent);
        colorToWork[1] = Color.argb(255, redCurrent, greenCurrent, blueCurrent);
        return colorToWork;
    }

}
