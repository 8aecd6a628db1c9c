/*
 * Rounds the corners of images loaded through Glide: the bitmap returned by the superclass's
 * transform is redrawn onto a same-size ARGB_8888 bitmap. roundBitmap paints the source through a
 * clamped BitmapShader, and drawCorners picks a corner layout from cornerType. Each layout draws
 * one or two rounded rectangles for the curved corners, plus plain rectangles that cover the rest,
 * so any corner not rounded stays square. radius, diameter and margin shape every layout, and
 * getId includes them in the cache key.
 */
package com.almenex.utils.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.e;
import com.almenex.utils.AppLogger;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Gets CenterCrop a new Bitmap.
 */
public class CenterCropTransformation extends e {

    /**
     * Selects the branch taken in drawCorners; ALL rounds all four corners.
     */
    private RoundedCornersTransformation.CornerType cornerType =
            RoundedCornersTransformation.CornerType.ALL;
    /**
     * diameter is the size of the square or band that carries a rounded corner, radius is the
     * corner radius, and margin insets the drawn area on every side.
     */
    private int diameter;
    private int radius;
    private int margin;


    /**
     * Rounding is applied to the superclass's output; a null from it passes through roundBitmap as
     * null.
     */
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundBitmap(pool,super.transform(pool,toTransform,outWidth, outHeight));
    }


    protected Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The target matches the input size, and ARGB_8888 keeps an alpha channel for the cut
        // corners; when pool.a yields null, a new bitmap is allocated.
        Bitmap result = pool.a(width, height, Bitmap.Config.ARGB_8888);

        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // With this shader, every shape drawn with the paint fills with the source pixels at the
        // same coordinates, so the helpers only decide which areas get copied. CLAMP repeats edge
        // pixels where a shape reaches past the source, and anti-aliasing smooths the curves.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        drawCorners(canvas, paint, width, height);
        AppLogger.logError("Image Height 1:",height+"");
        return result;
    }

    @Override
    public String getId() {
        // Glide 3 uses this id in its cache key. The id includes the corner settings, so
        // instances with different corner settings keep separate cache entries.
        return "CenterCropTransformation.com.almenex.utils.glide(radius=" + radius + ", margin="
                + margin + ", diameter=" + diameter + ", cornerType=" + cornerType + ")";
    }

    /*
    Canvas canvas 图层
    Paint paint   画笔

     */
    private void drawCorners(Canvas canvas, Paint paint, float width, float height) {
        // These are right and bottom edge coordinates, not sizes: for a 200 by 100 bitmap with
        // margin 10, the area runs from 10 to 190 across and from 10 to 90 down. The helpers
        // receive them as their width and height parameters.
        float imageWidth = width - margin;
        float imageHeight = height - margin;
        // The default branch draws the same shape as ALL, so a constant without its own case still
        // gets four rounded corners.
        switch (cornerType) {
            case ALL:
                canvas.drawRoundRect(
                        new RectF(margin, margin, imageWidth, imageHeight), radius, radius, paint);
                break;
            case TOP_LEFT:
                drawTopLeftRoundRect(canvas, paint, imageWidth, imageHeight);
                break;
            case TOP_RIGHT:
                drawTopRightRoundRect(canvas, paint, imageWidth, imageHeight);
                break;
            case BOTTOM_LEFT:
                drawBottomLeftRoundRect(canvas, paint, imageWidth, imageHeight);
                break;
            case BOTTOM_RIGHT:
                drawBottomRightRoundRect(canvas, paint, imageWidth, imageHeight);
                break;
            case TOP:
                drawTopRoundRect(canvas, paint, imageWidth, imageHeight);
                break;
            case BOTTOM:
                drawBottomRoundRect(canvas, paint, imageWidth, imageHeight);
                break;
            case LEFT:
                drawLeftRoundRect(canvas, paint, imageWidth, imageHeight);
                break;
            case RIGHT:
                drawRightRoundRect(canvas, paint, imageWidth, imageHeight);
                break;
            case OTHER_TOP_LEFT:
                drawOtherTopLeftRoundRect(canvas, paint, imageWidth, imageHeight);
                break;
            case OTHER_TOP_RIGHT:
                drawOtherTopRightRoundRect(canvas, paint, imageWidth, imageHeight);
                break;
            case OTHER_BOTTOM_LEFT:
                drawOtherBottomLeftRoundRect(canvas, paint, imageWidth, imageHeight);
                break;
            case OTHER_BOTTOM_RIGHT:
                drawOtherBottomRightRoundRect(canvas, paint, imageWidth, imageHeight);
                break;
            case DIAGONAL_FROM_TOP_LEFT:
                drawDiagonalFromTopLeftRoundRect(canvas, paint, imageWidth, imageHeight);
                break;
            case DIAGONAL_FROM_TOP_RIGHT:
                drawDiagonalFromTopRightRoundRect(canvas, paint, imageWidth, imageHeight);
                break;
            default:
                canvas.drawRoundRect(
                        new RectF(margin, margin, imageWidth, imageHeight), radius, radius, paint);
                break;
        }
    }
    /**
     * A rounded square carries the curve, a strip below it fills the left column, and a body to
     * its right fills the rest. With margin 0, radius 20, diameter 40 and edges 200 by 100, this
     * draws a rounded rect 0,0 to 40,40, a strip 0,20 to 20,100 and a body 20,0 to 200,100, so
     * only the top-left corner is curved.
     */
    private void drawTopLeftRoundRect(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRoundRect(new RectF(margin, margin, margin + diameter, margin + diameter),
                radius, radius, paint);
        canvas.drawRect(new RectF(margin, margin + radius, margin + radius, height), paint);
        canvas.drawRect(new RectF(margin + radius, margin, width, height), paint);
    }

    /**
     * Mirror of the top-left layout: the body stops one radius short of the right edge, and a
     * strip under the rounded square fills that column.
     */
    private void drawTopRightRoundRect(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRoundRect(new RectF(width - diameter, margin, width, margin + diameter),
                radius, radius, paint);
        canvas.drawRect(new RectF(margin, margin, width - radius, height), paint);
        canvas.drawRect(new RectF(width - radius, margin + radius, width, height), paint);
    }

    /**
     * The rounded square sits at the bottom-left, the strip above it stops one radius above the
     * bottom, and the body starts one radius in from the left.
     */
    private void drawBottomLeftRoundRect(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRoundRect(new RectF(margin, height - diameter, margin + diameter, height),
                radius, radius, paint);
        canvas.drawRect(new RectF(margin, margin, margin + diameter, height - radius), paint);
        canvas.drawRect(new RectF(margin + radius, margin, width, height), paint);
    }

    /**
     * The body covers everything left of the rounded column, and a strip fills that column down to
     * one radius above the bottom.
     */
    private void drawBottomRightRoundRect(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRoundRect(new RectF(width - diameter, height - diameter, width, height),
                radius, radius, paint);
        canvas.drawRect(new RectF(margin, margin, width - radius, height), paint);
        canvas.drawRect(new RectF(width - radius, margin, width, height - radius), paint);
    }

    /**
     * A full-width rounded band of height diameter curves both top corners; the rectangle starting
     * one radius down squares the band's lower corners and fills the rest.
     */
    private void drawTopRoundRect(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRoundRect(new RectF(margin, margin, width, margin + diameter), radius, radius,
                paint);
        canvas.drawRect(new RectF(margin, margin + radius, width, height), paint);
    }

    /**
     * TOP flipped vertically: the band sits at the bottom, and the rectangle ends one radius above
     * the bottom edge.
     */
    private void drawBottomRoundRect(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRoundRect(new RectF(margin, height - diameter, width, height), radius, radius,
                paint);
        canvas.drawRect(new RectF(margin, margin, width, height - radius), paint);
    }

    /**
     * A full-height rounded band on the left; the body starting one radius across squares the
     * band's right-hand corners.
     */
    private void drawLeftRoundRect(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRoundRect(new RectF(margin, margin, margin + diameter, height), radius, radius,
                paint);
        canvas.drawRect(new RectF(margin + radius, margin, width, height), paint);
    }

    /**
     * A full-height rounded band on the right, with the body ending one radius before the right
     * edge.
     */
    private void drawRightRoundRect(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRoundRect(new RectF(width - diameter, margin, width, height), radius, radius,
                paint);
        canvas.drawRect(new RectF(margin, margin, width - radius, height), paint);
    }

    /**
     * Rounds every corner except the top-left: a rounded bottom band and a rounded right band give
     * three curves, and the rectangle that reaches into the top-left keeps that corner square.
     */
    private void drawOtherTopLeftRoundRect(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRoundRect(new RectF(margin, height - diameter, width, height), radius, radius,
                paint);
        canvas.drawRoundRect(new RectF(width - diameter, margin, width, height), radius, radius,
                paint);
        canvas.drawRect(new RectF(margin, margin, width - radius, height - radius), paint);
    }

    /**
     * A left band and a bottom band curve three corners; the rectangle fills the top-right so that
     * corner stays square.
     */
    private void drawOtherTopRightRoundRect(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRoundRect(new RectF(margin, margin, margin + diameter, height), radius, radius,
                paint);
        canvas.drawRoundRect(new RectF(margin, height - diameter, width, height), radius, radius,
                paint);
        canvas.drawRect(new RectF(margin + radius, margin, width, height - radius), paint);
    }

    /**
     * Top and right bands curve three corners and leave the bottom-left corner to the square
     * filler.
     */
    private void drawOtherBottomLeftRoundRect(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRoundRect(new RectF(margin, margin, width, margin + diameter), radius, radius,
                paint);
        canvas.drawRoundRect(new RectF(width - diameter, margin, width, height), radius, radius,
                paint);
        canvas.drawRect(new RectF(margin, margin + radius, width - radius, height), paint);
    }

    /**
     * Top and left bands curve three corners; the filler running from one radius in on each axis
     * to the far edges keeps the bottom-right square.
     */
    private void drawOtherBottomRightRoundRect(Canvas canvas, Paint paint, float width, float height) {
        canvas.drawRoundRect(new RectF(margin, margin, width, margin + diameter), radius, radius,
                paint);
        canvas.drawRoundRect(new RectF(margin, margin, margin + diameter, height), radius, radius,
                paint);
        canvas.drawRect(new RectF(margin + radius, margin + radius, width, height), paint);
    }

    /**
     * Rounded squares at top-left and bottom-right curve that diagonal; two overlapping rectangles
     * fill the middle and keep the other two corners square.
     */
    private void drawDiagonalFromTopLeftRoundRect(Canvas canvas, Paint paint, float width,
            float height) {
        canvas.drawRoundRect(new RectF(margin, margin, margin + diameter, margin + diameter),
                radius, radius, paint);
        canvas.drawRoundRect(new RectF(width - diameter, height - diameter, width, height), radius,
                radius, paint);
        canvas.drawRect(new RectF(margin, margin + radius, width - diameter, height), paint);
        canvas.drawRect(new RectF(margin + diameter, margin, width, height - radius), paint);
    }

    /**
     * Rounded squares at top-right and bottom-left; the two rectangles cover the rest and keep the
     * top-left and bottom-right square.
     */
    private void drawDiagonalFromTopRightRoundRect(Canvas canvas, Paint paint, float width,
            float height) {
        canvas.drawRoundRect(new RectF(width - diameter, margin, width, margin + diameter), radius,
                radius, paint);
        canvas.drawRoundRect(new RectF(margin, height - diameter, margin + diameter, height),
                radius, radius, paint);
        canvas.drawRect(new RectF(margin, margin, width - radius, height - radius), paint);
        canvas.drawRect(new RectF(margin + radius, margin + radius, width, height), paint);
    }
    /**
     * Lists the same fifteen layouts that drawCorners handles.
     */
    public enum CornerType {
        ALL, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, TOP, BOTTOM, LEFT, RIGHT, OTHER_TOP_LEFT,
        OTHER_TOP_RIGHT, OTHER_BOTTOM_LEFT, OTHER_BOTTOM_RIGHT, DIAGONAL_FROM_TOP_LEFT,
        DIAGONAL_FROM_TOP_RIGHT
    }
    /**
     * Protected, so only subclasses and classes in this package can create instances.
     */
    protected CenterCropTransformation() {
        super(null);
    }
}
