// Stand-in for the glide-transformations library (jp.wasabeef, not served): real bitmap transformations on Glide 3.7.0.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.Transformation;

/**
 * Stand-in for glide-transformations' RoundedCornersTransformation (Glide 3): rounds the corners
 * that the corner type names, leaving a margin around the image.
 */
public class RoundedCornersTransformation extends BitmapTransformation implements Transformation<Bitmap> {

    /**
     * This stub has only five corner types, whereas the glide-transformations library also offers
     * single-corner, diagonal and other corner types.
     */
    public enum CornerType {
        ALL, TOP, BOTTOM, LEFT, RIGHT
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersTransformation(Context context, int radius, int margin) {
        this(context, radius, margin, CornerType.ALL);
    }

    public RoundedCornersTransformation(Context context, int radius, int margin, CornerType cornerType) {
        super(context);
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float right = width - margin;
        float bottom = height - margin;
        canvas.drawRoundRect(new RectF(margin, margin, right, bottom), radius, radius, paint);
        boolean top = cornerType != CornerType.BOTTOM;
        boolean down = cornerType != CornerType.TOP;
        boolean left = cornerType != CornerType.RIGHT;
        boolean rightSide = cornerType != CornerType.LEFT;
        if (!(top && left)) {
            canvas.drawRect(new RectF(margin, margin, margin + radius, margin + radius), paint);
        }
        if (!(top && rightSide)) {
            canvas.drawRect(new RectF(right - radius, margin, right, margin + radius), paint);
        }
        if (!(down && left)) {
            canvas.drawRect(new RectF(margin, bottom - radius, margin + radius, bottom), paint);
        }
        if (!(down && rightSide)) {
            canvas.drawRect(new RectF(right - radius, bottom - radius, right, bottom), paint);
        }
        return result;
    }

    @Override
    public String getId() {
        return "RoundedTransformation(radius=" + radius + ", margin=" + margin + ", cornerType=" + cornerType + ")";
    }
}
