/*
 * Turns a transparent bar, inflated from layout_callservicebar, into an opaque white bar as
 * content scrolls, darkening the title and left icon so they stay readable on the lighter
 * background. Callers may first set the scroll range with setScrollheight, then pass the current
 * offset to setScollview on every scroll. setImageDrawable maps the same 0 to 204 level onto a
 * gray text color.
 */
package com.almenex.home.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almenex.widget.iconfont.ICFontTextView;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

public class CVCallServiceBarView extends LinearLayout {


    RelativeLayout actionBar;

    private  View view ;

    /**
     * Offset in pixels, used exactly as passed, at which the bar turns fully opaque; 400 until
     * setScrollheight replaces it.
     */
    private  int imageheight =400;

    public ICFontTextView  leftImg ;
    public  TextView title ;

    private int toolbarheight;

    private int currentColor;

    /**
     * Set once y passes imageheight, so repeated offsets beyond it repaint only the first time;
     * cleared again whenever y drops back to or below imageheight.
     */
    private boolean isbottom =false ;


    public CVCallServiceBarView(Context context) {
        super(context);

        init(context) ;
    }

    public CVCallServiceBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context); ;
    }

    public CVCallServiceBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context); ;
    }

    private  void  init(Context context){

        // Inflating with this view as root attaches the layout to the bar, so initView finds the
        // children through the returned view.
        view  = View.inflate(context, R.layout.layout_callservicebar,this);

        initView();
        initData();
        initListener();
    }



    private void initView() {
        actionBar = (RelativeLayout) view.findViewById(R.id.homebar_actionbar) ;
        title  = (TextView) view.findViewById(R.id.homebar_titletxt) ;
        leftImg  = (ICFontTextView) view.findViewById(R.id.servicebar_leftimg);
        // Starts fully transparent, matching what setScollview produces for offset 0.
        actionBar.setBackgroundColor(Color.argb(0, 255, 255, 255));

    }

    private void initData() {

        // 45 dp in pixels; subtracting it from imageheight makes the bar reach full opacity one
        // bar height before imageheight.
        toolbarheight  = DisplayUtils.dp2px(getResources(), 45);
    }

    private void initListener() {

    }

    public  void  setScrollheight( int imageheight){

        this.imageheight  = imageheight ;
    }

    public void setScollview(int y) {

        float alpha = 0;
        if(y <= imageheight){
            isbottom = false ;
            // Example with imageheight 400 and a 90 px bar: reactHeight is 310, so y = 155 gives
            // alpha 0.5 and level 102, a white background at alpha 102 and text rgb(153,153,153).
            float reactHeight = this.imageheight - toolbarheight;
            alpha = (y * 1f / reactHeight);
            if(alpha <=1){
                if (alpha < 0) {
                    alpha = 0;
                }
                currentColor = (int)(204 * alpha);
                if (currentColor >204) {
                    currentColor  =204 ;
                }
            }else{
                // Offsets between reactHeight and imageheight clamp to 1 without updating
                // currentColor; the branch below then applies the full values directly.
                alpha  = 1 ;
            }
            if(alpha>=1){
                setImageDrawable(204);
                actionBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
            }else {
                setImageDrawable(currentColor);
                actionBar.setBackgroundColor(Color.argb(currentColor, 255, 255, 255));
            }
        }else{
            if (!isbottom){
                isbottom = true;
                setImageDrawable(204);
                actionBar.setBackgroundColor(Color.argb(255, 255, 255, 255));

            }
        }
    }

    public void setImageDrawable(int currentColor) {
        // The level is inverted: 0 gives white text on the transparent bar, 204 gives
        // rgb(51,51,51) on the opaque white bar.
        title.setTextColor(Color.rgb(255 - currentColor, 255 - currentColor, 255 - currentColor));
        leftImg.setTextColor(Color.rgb(255-currentColor, 255-currentColor, 255-currentColor));
    }


}
