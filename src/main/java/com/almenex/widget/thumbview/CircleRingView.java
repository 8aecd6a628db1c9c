/*
 * Draws a filled circle with a transparent hole that grows from its center, so an expanding disc
 * turns into a thinning ring. Each frame is built in an offscreen bitmap sized in onSizeChanged,
 * where the hole is cut with a CLEAR paint, and is then copied to the view canvas.
 * RADIUS_PROGRESS_PROPERTY lets an ObjectAnimator drive setCircleRadiusProgress, and reset
 * restores the start values between runs.
 */
package com.almenex.widget.thumbview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;

public class CircleRingView extends View {

    private Paint ringPaint = new Paint();
    private Paint clearPaint = new Paint();
    private float initialRadius = 20;
    private float radius = initialRadius;
    private float innerRadius = 0;
    private float radiusProgress = 0;
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private int halfWidth;
    private Context context;
    private int width = 0;
    private int height = 0;

    public static final Property<CircleRingView, Float> RADIUS_PROGRESS_PROPERTY
            = new Property<CircleRingView, Float>(Float.class, "circleRadiusProgress") {

        @Override
        public Float get(CircleRingView object) {
            return object.getCircleRadiusProgress();
        }

        @Override
        public void set(CircleRingView object, Float value) {
            object.setCircleRadiusProgress(value);
        }
    };

    public CircleRingView(Context context) {
        super(context);
        init(context);
    }

    public CircleRingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircleRingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        ringPaint.setStyle(Paint.Style.FILL);
        ringPaint.setAlpha(255);
        ringPaint.setColor(Color.rgb(176, 126, 187));
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (width != 0 && height != 0) {
            setMeasuredDimension(width, height);
            return;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        halfWidth = w / 2;
        // Clearing inside this bitmap removes only the circle's own pixels, so whatever lies
        // behind the view shows through the hole.
        bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The bitmap is wiped on every frame so the previous circle and hole do not remain.
        bitmapCanvas.drawColor(0x00ffffff, PorterDuff.Mode.CLEAR);
        bitmapCanvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, ringPaint);
        bitmapCanvas.drawCircle(getWidth() / 2, getHeight() / 2, innerRadius, clearPaint);
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    public void setCircleRadiusProgress(float radiusProgress) {
        this.radiusProgress = radiusProgress;
        radius = radiusProgress * halfWidth;
        // The hole starts at progress 0.45 and grows twice as fast as the disc. With halfWidth
        // 100, progress 0.7 gives radius 70 and hole 50, and progress 0.9 gives 90 and 90, an
        // empty ring.
        if (radiusProgress > 0.45) {
            // innerRadius is not lowered when progress falls back below 0.45, so reset is needed
            // before a new run.
            innerRadius = (float) ((radiusProgress - 0.45) * halfWidth * 2);
        }
        postInvalidate();
    }

    /**
     * Does not invalidate; the next setCircleRadiusProgress call redraws the view.
     */
    public void reset() {
        radiusProgress = 0;
        radius = initialRadius;
        innerRadius = 0;
    }

    public float getCircleRadiusProgress() {
        return radiusProgress;
    }


}
