/*
 * Paints a background bitmap built from a gradient drawable, then a white filled shape along the
 * bottom edge. The top of that shape is a curve that dips to the bottom edge at the centre.
 * onSizeChanged records the size and rebuilds the bitmap at that size. onDraw draws the bitmap
 * first and then the path from getPath on top, so the white shape covers the gradient.
 */
package com.almenex.hotel.order.bookingsuccess.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.gallalia.R;

public class CheckInBackGroungView extends View {

    private Context context;
    /**
     * SRC_OVER is normal alpha compositing, so the white shape is painted over the bitmap.
     */
    PorterDuffXfermode xfermode;
    private Bitmap backgroundBitmap;

    private Path path;
    private Paint paint;
    private Rect bounds;

    /**
     * Set only in onSizeChanged; getPath and the bounds rect both depend on them.
     */
    private int width;
    private int height;

    public CheckInBackGroungView(Context context) {
        super(context);
        init(context);
    }

    public CheckInBackGroungView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CheckInBackGroungView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        width = w;
        // Used as both source and destination rect, so bitmap pixels are drawn 1:1 without
        // scaling, cut to the view's size.
        bounds = new Rect(0, 0, width, height);
        // The bitmap is recreated on every size change so it matches the new width and height.
        backgroundBitmap = loadBitmap(R.drawable.gradient_checkin, width, height);
    }

    private void init(Context context) {
        this.context = context;
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
        path = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(context.getResources().getColor(R.color.white));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setXfermode(xfermode);
    }

    /**
     * Turns a drawable resource into a bitmap. A BitmapDrawable gives its own bitmap. A
     * GradientDrawable is rendered into a new ARGB_4444 bitmap at its intrinsic size, or at the
     * given width and height when it reports no size (≤ 0). Anything else is decoded from the
     * resource and copied as a mutable ARGB_4444 bitmap.
     */
    public Bitmap loadBitmap(@DrawableRes int resId,Integer width,Integer height) {
        Bitmap bitmap = null;
        Drawable drawable = context.getResources().getDrawable(resId);
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) drawable;
            int intrinsicWidth = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
            int intrinsicHeight = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
            // ARGB_4444 stores 4 bits per channel, so gradients are rendered with coarse colour
            // steps.
            bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);
            gradientDrawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
            gradientDrawable.setFilterBitmap(true);
            gradientDrawable.draw(canvas);
        } else {
            bitmap = BitmapFactory.decodeResource(this.getResources(), resId).copy(Bitmap.Config.ARGB_4444, true);
        }
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(backgroundBitmap, bounds, bounds, null);
        // Drawn after the bitmap so the white curve sits on top of the gradient.
        canvas.drawPath(getPath(), paint);
    }

    /**
     * Rebuilt from the current size on each draw. Both side corners are 100 px tall, and the
     * quadratic curve runs from (w, h−100) to (0, h−100) with its control point at (w/2, h+100).
     * At t = 0.5 its y is 0.25(h−100) + 0.5(h+100) + 0.25(h−100) = h, so the white area touches
     * the bottom edge at the centre.
     */
    public Path getPath() {
        path.reset();
        path.moveTo(0, height);
        path.lineTo(width, height);
        path.lineTo(width, height - 100);
        path.quadTo(width / 2, height + 100, 0, height - 100);
        path.close();
        return path;
    }

}
