/*
 * Draws a bitmap snapshot of a HomeOneImageView, revealed from the top down by a clip rectangle
 * whose height is driven by an animator through DRAW_HEIGHT_PROPERTY. setSize must come before
 * setImageView, since the snapshot is laid out at that size. setImageHeight defines a vertical
 * band centred on the screen, and each finger release is reported through ClickListener as inside
 * or outside that band.
 */
package com.almenex.home.view.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Property;
import android.view.MotionEvent;
import android.view.View;

import com.gallalia.Common.DisplayUtils;

/**1:1弹框背景view*/
public class HomeOneView extends View {
    private Context context;
    private ClickListener listener;//按钮点击监听
    //动画相关
    private Paint paint;
    /**
     * Exposes the reveal progress to ObjectAnimator as a Float property. Each animated value goes
     * through setCircleRadiusProgress and triggers a redraw.
     */
    public static final Property<HomeOneView, Float> DRAW_HEIGHT_PROPERTY =
            new Property<HomeOneView, Float>(Float.class, "drawheight") {
                @Override
                public Float get(HomeOneView object) {
                    return object.getCircleRadiusProgress();
                }

                @Override
                public void set(HomeOneView object, Float value) {
                    object.setCircleRadiusProgress(value);
                }
            };

    private float circleRadiusProgress = 0f;//动画进度,值改变重绘
    private int viewWidth = 0;//view宽
    private int viewHeight = 0;//view高
    /**
     * Filled from DisplayUtils.getScreenHeight in init, so it holds the screen height in pixels.
     */
    private int screenWidth = 0;//屏幕高度
    private int imageTop = 0;//图片点击区域上边界
    private int imageBottom = 0;//图片点击区域下边界
    private int padding = 0;
    private HomeOneImageView imageView;
    private Bitmap imageBitmap;

    private int imageHeight;//图片高度


    public HomeOneView(Context context) {
        super(context);
        init(context);
    }

    public HomeOneView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeOneView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        screenWidth = DisplayUtils.getScreenHeight(context);

        padding = (int) (screenWidth * 0.1f);
        // The reveal clip always extends this many pixels past the progress value, so a strip of
        // 26 dp is visible even at progress 0.
        cornerRadius = DisplayUtils.dpToPx(context.getResources(), 26);
    }


    /**
     * Snapshots the given view right away, so it must be called after setSize and after the view
     * has its content.
     */
    public void setImageView(HomeOneImageView imageView) {
        this.imageView = imageView;

        //获得View的可绘制缓存
        imageBitmap = captureView(this.imageView);
    }

    public void setSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        postInvalidate();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The custom size applies only when both dimensions are nonzero; otherwise the standard
        // measurement stands.
        if (viewWidth != 0 && viewHeight != 0)
            setMeasuredDimension(viewWidth, viewHeight);//开发者自定义设置view的宽、高。
    }

    int bitmapWidth;//位图宽度
    Path clipPath;
    private int cornerRadius = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (imageBitmap != null) {
            bitmapWidth = imageBitmap.getWidth();
            // Progress is clamped to the bitmap height and written back. An animator running to a
            // larger end value therefore stops the reveal at the full image, and the getter
            // returns the clamped value from then on.
            if (circleRadiusProgress > imageBitmap.getHeight()) circleRadiusProgress = imageBitmap.getHeight();
            clipPath = new Path();
            // Clip height is progress plus cornerRadius. For a 1344 px bitmap at full progress the
            // clip reaches past the bottom, so the whole bitmap is drawn at (0, 0).
            clipPath.addRect(0, 0, bitmapWidth, circleRadiusProgress + cornerRadius, Path.Direction.CW);
            canvas.clipPath(clipPath);
            canvas.drawBitmap(imageBitmap, 0, 0, paint);
        }
    }

    /**
     * 设置动画进度并重绘
     *
     * @param circleRadiusProgress 动画进度
     */
    public void setCircleRadiusProgress(float circleRadiusProgress) {
        this.circleRadiusProgress = circleRadiusProgress;
        postInvalidate();
    }

    /**
     * 得到当前的动画进度值
     */
    public float getCircleRadiusProgress() {
        return circleRadiusProgress;
    }


    /**
     * 将布局转换为图片
     */
    public Bitmap captureView(View v) {
        //测量
        v.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        // Lays the view out at viewWidth by viewHeight, whatever size it measured to. Before
        // setSize both are 0, giving a 0 by 0 layout.
        v.layout(0, 0, viewWidth, viewHeight);

        v.buildDrawingCache();
        // The returned bitmap is the drawing cache held by v itself, not a separate copy made
        // here.
        Bitmap bmp = v.getDrawingCache();

        return bmp;
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
        // The hit band is centred on the screen area below the status bar. For a screen height of
        // 1920, a status bar of 60 and an imageHeight of 1000, the centre is 930 and the band runs
        // from 430 to 1430.
        imageTop = (screenWidth - DisplayUtils.getStatusBarHeight()) / 2 - imageHeight / 2;
        imageBottom = (screenWidth - DisplayUtils.getStatusBarHeight()) / 2 + imageHeight / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        // Raw screen Y minus the status bar puts the touch in the same coordinates as imageTop and
        // imageBottom, whatever the view's position.
        int y = (int) event.getRawY() - DisplayUtils.getStatusBarHeight();//需要减去状态栏的高度
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                // The bounds are strict, so a release exactly on imageTop or imageBottom counts as
                // outside.
                if (y < imageBottom && y > imageTop) {
                    if (listener != null) listener.onImageClick();
                } else {
                    if (listener != null) listener.onOutsideClick();
                }
                break;
        }
        // Every event is consumed, including ACTION_DOWN; that is what makes the later ACTION_UP
        // arrive here.
        return true;
    }

    public interface ClickListener {
        void onImageClick();

        void onOutsideClick();
    }
}
