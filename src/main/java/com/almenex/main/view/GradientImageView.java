/*
 * Paints a vertical colour gradient over the image view's normal content. onDraw first lets the
 * image draw and then fills a rectangle with a gradient that runs from startColor at the top to
 * endColor at the bottom. The two setters change the colours and ask for a redraw. Both colours
 * start at 0, which is fully transparent, so nothing shows until a setter is called.
 */
package com.almenex.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

public class GradientImageView extends AppCompatImageView {

    private int startColor;
    private int endColor;
    private int height;
    private int width;
    private Paint paint;

    public GradientImageView(Context context) {
        super(context);
    }

    public GradientImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }




    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        try {

            // Width and height are stored on the first draw where they are non-zero and kept after
            // that; a zero value is fetched again on the next draw.
            if (width == 0){
                width = getWidth();
            }

            if (height == 0){
                height = getHeight();
            }

            if (paint == null){
                paint = new Paint();
            }

            // The gradient runs from y=0 to the bottom edge. Passing null positions spreads the
            // two colours evenly, and CLAMP keeps the end colours at the ends.
            LinearGradient linearGradient = new LinearGradient(
                    0,
                    0,
                    0,
                    height,
                    new int[]{startColor, endColor},
                    null,
                    Shader.TileMode.CLAMP);

            paint.setShader(linearGradient);

            // Drawn after super.onDraw, so the gradient lies on top of the image.
            canvas.drawRect(0, 0, width, height, paint);
        }catch (Exception e){

        }
    }

    public void setStartColor(String colorStr){

        try {

            // Accepts only the "#RRGGBB" form; anything else is ignored and the old colours
            // remain. For example, "#FF8800" gives an end colour of "#00FF8800", the same colour
            // with zero alpha, so the overlay fades to transparent at the bottom.
            if (!TextUtils.isEmpty(colorStr) && colorStr.length() == 7 && colorStr.startsWith("#")){
                startColor = Color.parseColor(colorStr);
                endColor = Color.parseColor(colorStr.replace("#","#00"));

                postInvalidate();
            }
        }catch (Exception e){

        }



    }

    /**
     * Both ints are used as given, alpha included, and postInvalidate lets this be called from any
     * thread.
     */
    public void setStartColor(int startColor,int endColor){
        try {
            this.startColor =  startColor;
            this.endColor =  endColor;

            postInvalidate();
        }catch (Exception e){

        }

    }


}
