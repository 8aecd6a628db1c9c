/*
 * Decodes an image file into a bitmap with BitmapFactory and shows it, reporting the outcome to an
 * optional callback.
 */
package com.almenex.module.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a screenshot file, decoded at 1/sampleSize of its size.
 */
public class ScreenShotView extends ImageView {

    public ScreenShotView(Context context) {
        super(context);
    }

    public ScreenShotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addShotPath(String path, int sampleSize, boolean crop, ShotCallback callback) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // For example, 2 decodes at half the width and height, a quarter of the pixels;
        // BitmapFactory treats 1 or less as 1.
        options.inSampleSize = sampleSize;
        // A null path and an unreadable file both give null and end in onFailure, leaving the
        // current image unchanged.
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        // crop fills the view and cuts the edges; otherwise the whole image fits inside it.
        setScaleType(crop ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER);
        setImageBitmap(bitmap);
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
