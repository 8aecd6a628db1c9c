/*
 * Fades in a home title bar inflated from layout_homebar as the page scrolls: the title's view
 * alpha and the alpha of the bar's background drawable both rise from 0 to full across a scroll
 * window. setScrollheight sets the end of that window in dp, and setScollview receives the raw
 * scroll offset, which it shifts before mapping it to alpha.
 */
package com.almenex.home.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

public class CVHomeBarView extends LinearLayout {


    LinearLayout actionBar;

    private  View view ;

    /**
     * Window end in pixels; the default 400 is used unconverted until setScrollheight replaces it
     * with a dp-converted value.
     */
    private  int imageheight =400;

    private  Context  context ;

    TextView title ;

    private int toolbarheight;

    private int currentColor;

    private boolean isbottom =false ;

    private boolean isTop =false ;

    private int dp20;

    private int dp100;

    private int currentHeight = 0;

    public CVHomeBarView(Context context) {
        super(context);

        init(context) ;
    }

    public CVHomeBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public CVHomeBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private  void  init(Context context){
        this.context  = context ;
        view  = View.inflate(context, R.layout.layout_homebar,this);
        dp20 =  DisplayUtils.dp2px(context.getResources(), 160);
        // 110 dp in pixels; twice this is subtracted from every offset, so fading starts only
        // after 220 dp of scrolling.
        dp100 =  DisplayUtils.dp2px(context.getResources(), 110);
        initView();
        initData();
        initListener();
    }



    private void initView() {
        actionBar = (LinearLayout) view.findViewById(R.id.homebar_actionbar) ;
        title  = (TextView) view.findViewById(R.id.homebar_titletxt) ;
        title.setAlpha(0);
        // Both start transparent, matching the top of the page.
        actionBar.getBackground().setAlpha(0);

    }

    private void initData() {

        toolbarheight  = DisplayUtils.dp2px(getResources(), 45);
    }

    private void initListener() {

    }

    public  void  setScrollheight( int imageheight){

        // Unlike the service bar, this argument is taken in dp and converted to pixels.
        this.imageheight  =DisplayUtils.dp2px(context.getResources(), imageheight) ;

    }


    public void setScollview(int y) {

        float alpha = 0;
        // After the shift, any raw offset below 2*dp100 becomes negative and clamps to alpha 0
        // further down.
        y  = y - 2*dp100 ;
            if(y <= imageheight){
                isbottom = false ;
                // Example at density 2: dp100 is 220 px, so raw y 550 becomes 110;
                // setScrollheight(200) gives 400 px and the bar is 90 px, so reactHeight is 220,
                // alpha 0.5, title alpha 0.5 and background alpha 127.
                float reactHeight = this.imageheight - 2*toolbarheight;
                alpha = (y * 1f / reactHeight);
                if(alpha <=1){
                    if (alpha < 0) {
                        alpha = 0;
                    }
                    currentColor = (int)(255 * alpha);
                    if (currentColor >255) {
                        currentColor  =255 ;
                    }
                }else{
                    alpha  = 1 ;
                }
                if(alpha>=1){
                    title.setAlpha(1);
                    actionBar.getBackground().setAlpha(255);
                }else {
                    title.setAlpha(alpha);
                    actionBar.getBackground().setAlpha(currentColor);
                }
            }else{
                // Beyond the window, full opacity is applied only on the first such offset, until
                // y comes back inside the window.
                if (!isbottom){
                    isbottom = true;
                    title.setAlpha(1);
                    actionBar.getBackground().setAlpha(255);
                }
            }

    }

}
