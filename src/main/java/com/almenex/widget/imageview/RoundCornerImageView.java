/*
 * Rounds each corner of an image independently by masking. onDraw renders the normal image into an
 * offscreen bitmap. For each corner with a positive radius, it erases the area between the square
 * corner and a quarter arc using a DST_OUT paint, then copies the bitmap onto the real canvas.
 * Radii come from XML in pixels, where a nonzero shared radius overrides all four; the setters
 * update them and request a layout pass.
 */
package com.almenex.widget.imageview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.almenex.utils.AppLogger;
import com.gallalia.R;

@SuppressLint("AppCompatCustomView")
public class RoundCornerImageView extends ImageView {

    /**
     * Read only during init, where it seeds the four per-corner radii.
     */
    private float radius = 0;
    private float leftTopRadius = 0;
    private float rightTopRadius = 0;
    private float leftBottomRadius = 0;
    private float rightBottomRadius = 0;
    private Paint mPaint;
    private Paint mPaint2;

    public RoundCornerImageView(Context context) {
        super(context);
        init(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
            // The shared radius keeps its fractional pixel value, while getDimensionPixelSize
            // rounds the per-corner values to whole pixels.
            radius = a.getDimension(R.styleable.RoundCornerImageView_radius, 0);
            leftTopRadius = a.getDimensionPixelSize(R.styleable.RoundCornerImageView_leftTopRadius, 0);
            rightTopRadius = a.getDimensionPixelSize(R.styleable.RoundCornerImageView_rightTopRadius, 0);
            leftBottomRadius = a.getDimensionPixelSize(R.styleable.RoundCornerImageView_leftBottomRadius, 0);
            rightBottomRadius = a.getDimensionPixelSize(R.styleable.RoundCornerImageView_rightBottomRadius, 0);
            // A nonzero shared radius replaces all four corner values, so the per-corner
            // attributes only matter when radius is absent or 0.
            if (radius != 0) {
                leftTopRadius = radius;
                rightTopRadius = radius;
                leftBottomRadius = radius;
                rightBottomRadius = radius;
            }
            a.recycle();
        }

        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);
        // DST_OUT keeps destination pixels only where the source is transparent, so filling a
        // corner path with this opaque paint erases those pixels; the white colour only supplies
        // full alpha.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        mPaint2 = new Paint();
        // Plain paint with no transfer mode, used to copy the masked bitmap as is.
        mPaint2.setXfermode(null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Bitmap.createBitmap rejects a zero width or height, so an unmeasured view logs an error
        // and draws nothing.
        if (this.getWidth() > 0 && this.getHeight() > 0) {
            Bitmap dst = null;
            // ARGB_8888 carries an alpha channel, which the erased corners need in order to show
            // what lies beneath the view.
            dst = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
            if (dst != null) {
                Canvas canvas2 = new Canvas(dst);
                // The image is drawn offscreen first, so the later erasing removes only image
                // pixels and not what lies under the view on the real canvas.
                super.onDraw(canvas2);
                if (leftTopRadius > 0) {
                    drawLeftUp(canvas2);
                }
                if (rightTopRadius > 0) {
                    drawRightUp(canvas2);
                }
                if (leftBottomRadius > 0) {
                    drawLeftDown(canvas2);
                }
                if (rightBottomRadius > 0) {
                    drawRightDown(canvas2);
                }
                // Both canvases share the view's coordinate space, so the bitmap is drawn at the
                // origin.
                canvas.drawBitmap(dst, 0, 0, mPaint2);
                dst.recycle();
                System.gc();
            }

        } else {
            AppLogger.logError("Exception", "RoundCornerImageView getWidth or getHeight is 0");
        }
    }

    /**
     * 画左上角
     */
    private void drawLeftUp(Canvas canvas) {
        Path path = new Path();
        // The path runs from (0, r) up to the corner (0, 0), across to (r, 0), then along the arc
        // of the box (0, 0)-(2r, 2r) from -90° sweeping -90° back to (0, r). E.g. with r = 10 it
        // encloses the sliver outside the circle centred at (10, 10).
        path.moveTo(0, leftTopRadius);
        path.lineTo(0, 0);
        path.lineTo(leftTopRadius, 0);
        path.arcTo(new RectF(0, 0, leftTopRadius * 2, leftTopRadius * 2), -90, -90);
        path.close();
        canvas.drawPath(path, mPaint);
    }

    /**
     * 画左下角
     */
    private void drawLeftDown(Canvas canvas) {
        Path path = new Path();
        // Mirror of drawLeftUp at the bottom edge: from (0, h-r) to (0, h) to (r, h), then the arc
        // from 90° sweeping 90° in the box ending at the bottom-left corner returns to (0, h-r).
        path.moveTo(0, this.getHeight() - leftBottomRadius);
        path.lineTo(0, this.getHeight());
        path.lineTo(leftBottomRadius, this.getHeight());
        path.arcTo(new RectF(0, this.getHeight() - leftBottomRadius * 2, 0 + leftBottomRadius * 2, this.getHeight()), 90, 90);
        path.close();
        canvas.drawPath(path, mPaint);
    }

    /**
     * 画右下角
     */
    private void drawRightDown(Canvas canvas) {
        Path path = new Path();
        // From (w-r, h) to the corner (w, h) and up to (w, h-r); the arc then runs from 0° to 90°
        // back to (w-r, h), closing the corner sliver.
        path.moveTo(this.getWidth() - rightBottomRadius, this.getHeight());
        path.lineTo(this.getWidth(), this.getHeight());
        path.lineTo(this.getWidth(), this.getHeight() - rightBottomRadius);
        path.arcTo(new RectF(
                this.getWidth() - rightBottomRadius * 2,
                this.getHeight() - rightBottomRadius * 2,
                this.getWidth(),
                this.getHeight()), 0, 90);
        path.close();
        canvas.drawPath(path, mPaint);
    }

    /**
     * 画右上角
     */
    private void drawRightUp(Canvas canvas) {
        Path path = new Path();
        // From (w, r) to the corner (w, 0) and across to (w-r, 0); the arc from -90° sweeping 90°
        // ends at (w, r).
        path.moveTo(this.getWidth(), rightTopRadius);
        path.lineTo(this.getWidth(), 0);
        path.lineTo(this.getWidth() - rightTopRadius, 0);
        path.arcTo(new RectF(this.getWidth() - rightTopRadius * 2, 0, this.getWidth(), 0 + rightTopRadius * 2), -90, 90);
        path.close();
        canvas.drawPath(path, mPaint);
    }

    /**
     * 设置左上角圆角半径
     */
    public void setLeftTopRadius(float leftTopRadius) {
        // Values are in pixels. A value of 0 or less disables this corner, because onDraw only
        // masks positive radii.
        this.leftTopRadius = leftTopRadius;
        requestLayout();
    }

    /**
     * 设置右上角圆角半径
     */
    public void setRightTopRadius(float rightTopRadius) {
        this.rightTopRadius = rightTopRadius;
        requestLayout();
    }

    /**
     * 设置左下角圆角半径
     */
    public void setLeftBottomRadius(float leftBottomRadius) {
        this.leftBottomRadius = leftBottomRadius;
        requestLayout();
    }

    /**
     * 设置右下角圆角半径
     */
    public void setRightBottomRadius(float rightBottomRadius) {
        this.rightBottomRadius = rightBottomRadius;
        requestLayout();
    }

    /**
     * 右角圆角半径
     */
    public void setRightRadius(float rightRadius) {
        // Sets both right corners at once and leaves the left corners unchanged.
        this.rightTopRadius = rightRadius;
        this.rightBottomRadius = rightRadius;
        requestLayout();
    }

    /**
     * 设置圆角半径
     */
    public void setRadius(int radius) {
        // Sets all four corners to the same pixel value with no dp conversion; 0 removes all
        // rounding.
        this.leftTopRadius = radius;
        this.rightTopRadius = radius;
        this.leftBottomRadius = radius;
        this.rightBottomRadius = radius;
        requestLayout();
    }
}
