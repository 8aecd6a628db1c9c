/*
 * Picks one of two text sizes for a TextView once its layout width is known. measureTextWidth
 * measures the text up front. A global layout listener then compares that width with the view's
 * content width. It applies sizes[0] in dip when the text fits and sizes[1] when it does not.
 */
package com.almenex.utils;

import android.graphics.Paint;
import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class AutoSizeText {

    /*
     *  根据可用宽度自动调节字体大小
     * */
    public static void autoSize( final TextView textView, final int... sizes){

        // Any exception thrown while measuring or registering is swallowed, and the text size is
        // left unchanged.
        try{
            // Measured once, from the text and paint at call time, so later text changes do not
            // affect the choice.
            final int textWidth = measureTextWidth(textView);
            textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {

                    // With fewer than two sizes the listener does nothing and stays registered.
                    if(sizes.length>=2 ){
                        int width = textView.getWidth()-textView.getPaddingLeft()-textView.getPaddingRight();
                        if(width>textWidth){
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizes[0]);

                        }else{
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,sizes[1]);

                        }

                        // Before the first layout the width is 0, so the listener stays registered
                        // until a real width has been seen.
                        if(width!=0){
                            textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        }
                    }

                }
            });

        }catch(Exception e){

        }

    }


    /**
     * Sums the ceiling of each character's width, so widths 10.2 and 5.5 give 11 + 6 = 17. Empty
     * text gives 0.
     */
    public static int measureTextWidth(TextView textView){
        Paint paint = textView.getPaint();
        int width=0;
        String str = textView.getText().toString();
        if(str!=null && str.length()>0){
            final int size = str.length();
            float[] widths = new float[size];
            paint.getTextWidths(str, widths);
            for(int i=0;i<size;i++){
                width+=Math.ceil(widths[i]);
            }

        }

        return width;
    }
}
