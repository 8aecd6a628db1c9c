/*
 * A Glide BitmapTransformation that redraws a bitmap with rounded corners at the bitmap's own
 * size; the requested output size is not used. The radius is given in dp and scaled once, in the
 * constructor, by the system display density. getId folds the rounded pixel radius into the cache
 * key, so transformations with different radii keep separate cached results.
 */
package com.almenex.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornerTransformation extends BitmapTransformation {
    /**
     * Held per instance, so each transformation keeps its own radius. getId() reads the same value.
     */
    private float cornerRadius = 0f;

    public RoundedCornerTransformation(Context context, int radius) {
        super(context);
        // Uses the system density, not the passed context. Example: radius 4 at density 3 gives 12
        // px.
        final float densityMultiplier = Resources.getSystem().getDisplayMetrics().density;
        cornerRadius = radius * densityMultiplier;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform,
                               int outWidth, int outHeight) {
        return roundBitmap(pool, toTransform);
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Reuses a pooled ARGB_8888 bitmap of the same size when the pool has one. Otherwise it
        // allocates a new bitmap.
        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The rectangle matches the source size, so the shader maps source pixels one-to-one.
        // CLAMP only affects areas outside the source.
        paint.setShader(new BitmapShader(
                bitmap,
                Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Example: a 12 px radius gives "com.almenex.utils.RoundedCornerTransformation12".
        return getClass().getName() + Math.round(cornerRadius);
    }

}
