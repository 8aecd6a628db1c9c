/*
 * Shows a horizontal row of bar indicators, one ImageView per page, and highlights the one for the
 * current page. setDrawable may supply the two backgrounds. setCount fills in default drawables
 * for any still missing and rebuilds the row with the first bar selected, and selectIndex then
 * moves the highlight.
 */
package com.almenex.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

public class HomeBannerIndicatorLayout extends LinearLayout {

    private Context context;

    private int count=1;

    private View view;

    private Drawable customerDrawable;
    private Drawable selectedDrawable;


    /**
     * One LayoutParams shared by every indicator: 24 dp wide, 2 dp tall, with 4 dp on each side.
     */
    private LayoutParams layoutParams;

    public HomeBannerIndicatorLayout(Context context) {
        super(context);
        init(context);
    }

    public HomeBannerIndicatorLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeBannerIndicatorLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
        initView();
    }

    private void initView(){
        layoutParams =  new LayoutParams(DisplayUtils.dpToPx(context.getResources(), 24), DisplayUtils.dpToPx(context.getResources(), 2));
        layoutParams.setMargins(DisplayUtils.dpToPx(context.getResources(), 4),0,DisplayUtils.dpToPx(context.getResources(), 4),0);

    }

    /**
     * If loading either resource throws, both drawables fall back to the default pair, so a single
     * bad id discards the other one as well.
     */
    public void setDrawable(@DrawableRes int customRes,@DrawableRes int selectedRes){
        try {
            customerDrawable = context.getResources().getDrawable(customRes);
            selectedDrawable =  context.getResources().getDrawable(selectedRes);
        } catch (Exception e) {
            customerDrawable =  context.getResources().getDrawable(R.drawable.linegray_homeindicator);
            selectedDrawable =  context.getResources().getDrawable(R.drawable.linewhite_homeindicator);
        }
    }

    public void setCount(int count){
        if(customerDrawable == null)
            customerDrawable = context.getResources().getDrawable(R.drawable.linegray_homeindicator);
        if(selectedDrawable == null)
            selectedDrawable =  context.getResources().getDrawable(R.drawable.linewhite_homeindicator);
        this.count = count;
        // Old indicators are removed first, so repeated calls replace the row rather than extend
        // it; a count of 0 leaves it empty.
        removeAllViews();
        for (int i=0;i<count;i++){
            ImageView imageView = new ImageView(context);
            if(i==0){
                imageView.setBackground(selectedDrawable);
            }else{
                imageView.setBackground(customerDrawable);
            }
            addView(imageView,layoutParams);
        }
    }



    public void selectIndex(int index){
        // A count of 0 is changed to 1 so the modulo below never divides by zero.
        if(count ==0)
            count =1;
        // Wraps the index around the row: with 4 indicators, index 6 selects position 2. A
        // negative index gives a negative position, which matches no child, so every bar shows the
        // unselected drawable.
        int pos = index%count;
        ImageView imageView1;
        for(int i = 0;i<getChildCount();i++){
            if(getChildAt(i) instanceof ImageView){
                imageView1 = ((ImageView)getChildAt(i));
                if(pos ==i){
                    imageView1.setBackground(selectedDrawable);
                }else{
                    imageView1.setBackground(customerDrawable);
                }
            }
        }

    }


}
