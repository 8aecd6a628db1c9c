/*
 * Image view that clips a bitmap to a rectangle with rounded corners. For a BitmapDrawable, onDraw
 * opens an offscreen layer the size of the view and paints an opaque rounded rectangle into it.
 * The image view then draws the bitmap with an SRC_IN transfer mode on the drawable's own paint,
 * so only pixels inside the rectangle remain, and restoring the layer composites the result. Other
 * drawables are drawn unchanged.
 */
package com.gallalia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.almenex.utils.AppLogger;
import com.gallalia.Common.DisplayUtils;

/**
 * @category 图片圆角类（上下左右四个角的圆角）
 */
public class RoundCornerImageView extends AppCompatImageView {
    private Context context;
    /**
     * Canvas filter that clears no paint flags and adds anti-aliasing and bitmap filtering to
     * every paint drawn while it is set.
     */
    private PaintFlagsDrawFilter pdf;
    /**
     * Corner radius in pixels for both axes, computed once from 10 through DisplayUtils.dpToPx.
     */
    private int dp10;
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    public RoundCornerImageView(Context context) {
        super(context);
        pdf = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        init(context);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pdf = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        init(context);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pdf = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        dp10 = DisplayUtils.dpToPx(context.getResources(), 10);
        try {
            // setLayerType exists only from API 11, so older devices skip the call.
            if (Build.VERSION.SDK_INT >= 11) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Non-bitmap drawables use normal drawing. A null drawable passes this test and is caught
        // below, so nothing is drawn for it.
        if (drawable != null && canvas != null && !(drawable instanceof BitmapDrawable)) {
            super.onDraw(canvas);
            return;
        }
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        if (bitmapDrawable == null || canvas == null) {
            return;
        }

        AppLogger.logError("lena", "刷新重绘。。。");

        //设置画布滤镜PaintFlagsDrawFilter
        canvas.setDrawFilter(pdf);
        int savedFlags = Canvas.CLIP_TO_LAYER_SAVE_FLAG |
                Canvas.MATRIX_SAVE_FLAG |
                Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG;
        // Everything drawn until restore goes into this fully opaque layer, so SRC_IN masks the
        // bitmap against only the rounded rectangle and not against content already on the canvas.
        canvas.saveLayerAlpha(new RectF(0, 0, getWidth(), getHeight()), 0xFF, savedFlags);
        Paint paint = bitmapDrawable.getPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        // Only alpha matters for SRC_IN, so the bitmap keeps its own colors wherever the rectangle
        // is opaque.
        paint.setColor(Color.parseColor("#FFFFFFFF"));
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), dp10, dp10, paint);
        paint.setXfermode(xfermode);
        super.onDraw(canvas);

        // The paint belongs to the drawable and is reused by later draws, so the transfer mode
        // must be cleared here or the next plain draw would also be masked.
        paint.setXfermode(null);
        canvas.restore();
    }
}
