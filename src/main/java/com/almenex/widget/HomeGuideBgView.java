/*
 * Draws a guide overlay: a dark mask over the whole view with an oval hole cut out of it, and a
 * star image at the oval's left edge. The mask is drawn into an offscreen bitmap because the CLEAR
 * paint erases that bitmap's pixels to transparent, so what lies behind this view shows through
 * the hole. setGuidePosition moves the oval and redraws.
 */
package com.almenex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.gallalia.R;

public class HomeGuideBgView extends View {


    private int centerX;//椭圆左右边距
    private int topMargin;
    private int ovalHeight;

    private int starSize;//star图片的大小
    private int starOffset;//star位置offset

    private Paint fillPaint;//实心画笔
    private Paint clearPaint;//清除画笔


    private Bitmap maskBitmap;
    private Canvas maskCanvas;
    private Bitmap starBitmap;

    public HomeGuideBgView(Context context) {
        this(context, null);
    }

    public HomeGuideBgView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeGuideBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public HomeGuideBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){
        centerX = 100;
        topMargin = getResources().getDimensionPixelSize(R.dimen.homne_search_topmargin);
        ovalHeight = 80;
        starSize = 60;
        starOffset = -  getResources().getDimensionPixelSize(R.dimen.dp5);
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Both bitmaps are created anew on each draw and recycled at its end, so nothing is kept
        // between frames.
        starBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.ic_home_guide_star);

        maskBitmap = Bitmap.createBitmap(getWidth(),getHeight(), Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas(maskBitmap);

        fillPaint.setColor(Color.parseColor("#BF000000"));
        // 画蒙层
        maskCanvas.drawRect(0,0,getWidth(),getHeight(),fillPaint);
        //画圆，清除
        RectF rectF = new RectF(centerX,topMargin,getWidth() - centerX,topMargin+ovalHeight);

        // The oval spans from centerX to the width minus centerX across, and from topMargin down
        // by ovalHeight, so centerX acts as an inset from each side.
        maskCanvas.drawOval(rectF, clearPaint);

        //绘制剩余部分
        canvas.drawBitmap(maskBitmap,0,0,fillPaint);

        //绘制star
        fillPaint.setColor(Color.WHITE);
        // The star is a starSize square centered at (centerX - starOffset, topMargin -
        // starOffset/2); starOffset is a negative 5 dp, so with 5 dp = 10 px the center lies 10 px
        // right of the oval's left edge and 5 px below its top.
        canvas.drawBitmap(starBitmap,null,new RectF(centerX - starSize/2 - starOffset,topMargin - starSize/2 - starOffset/2 ,centerX + starSize/2 - starOffset,topMargin+ starSize/2 -starOffset/2),fillPaint);
        maskBitmap.recycle();
        starBitmap.recycle();

    }

    /**
     *
     * @param x 椭圆左右边距
     * @param y 顶边距
     * @param height 圆高度
     */
    public void setGuidePosition(int x,int y,int height){
        // A negative height is ignored and nothing changes; postInvalidate lets this be called off
        // the UI thread.
        if(height<0)
            return;
        centerX = x;
        topMargin = y;
        ovalHeight = height;
        postInvalidate();
    }

}
