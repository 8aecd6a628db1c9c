/*
 * Success screen that shows the network name and a message, with element sizes taken from the
 * screen dimensions and a button that finishes the hosting activity. resetSuccess plays a staged
 * entry. First the bottom block slides up over 600 ms and fades in over 300 ms. At 270 ms the
 * background image starts to rise and fade in. At 600 ms the plane image starts to rise, move
 * sideways and fade in. The distances the animation uses are computed once in initData.
 */
package com.almenex.home.wifi.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;

/**
 * 当用户连接Wifi成功的情况
 */
public class WifiConnSuccessView extends LinearLayout {

    private Context context;
    private View view;
    private RelativeLayout containerRl, bottomRl;
    private TextView ssidName, msgTxt, btn;
    private ImageView bigImg, planeImg, bgImg;
    /**
     * timeDeley is the base animation time in ms. viewHeight is how far the bottom block slides.
     * bgViewHeight (90 dp) is how far the background and plane rise.
     */
    private int timeDeley = 600, viewHeight, bgViewHeight;

    public WifiConnSuccessView(Context context) {
        super(context);
        init(context);
    }

    public WifiConnSuccessView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WifiConnSuccessView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.wifi_connsuccessview, this);
        initView();
        initData();
    }

    private void initView() {
        ssidName = (TextView) findViewById(R.id.layout_wificonnsuccess_name);
        msgTxt = (TextView) findViewById(R.id.layout_wificonnsuccess_noticetxt);
        btn = (TextView) findViewById(R.id.layout_wificonnsuccess_btn);
        bottomRl = (RelativeLayout) findViewById(R.id.layout_wificonnsuccess_bottomrl);
        bigImg = (ImageView) findViewById(R.id.layout_wificonnsuccess_bigimg);
        containerRl = (RelativeLayout) findViewById(R.id.layout_wificonnsuccess_contanerrl);
        bgImg = (ImageView) findViewById(R.id.layout_wificonnsuccess_bgimg);
        planeImg = (ImageView) findViewById(R.id.layout_wificonnsuccess_planeimg);
    }

    private void initData() {
        // Screen height minus 185 dp. For example, on a 1920 px screen where 185 dp converts to
        // 555 px, viewHeight is 1365.
        viewHeight = DisplayUtils.getScreenHeight(context) - DisplayUtils.dip2px(context.getResources(), 185);
        bgViewHeight = DisplayUtils.dip2px(context.getResources(), 90);
        // The cast requires containerRl's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) containerRl.getLayoutParams();
        // A square at 74% of screen width. For example, 1080 × 0.74 = 799.2, which the cast
        // truncates to 799 px.
        layoutParams.height = (int) (DisplayUtils.getScreenWidth(context) * 0.74);
        layoutParams.width = (int) (DisplayUtils.getScreenWidth(context) * 0.74);
        containerRl.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams btnLayoutParams = (RelativeLayout.LayoutParams) btn.getLayoutParams();
        // The button is 62% of screen width. For example, 1080 × 0.62 = 669.6, which truncates to
        // 669 px.
        btnLayoutParams.width = (int) (DisplayUtils.getScreenWidth(context) * 0.62);
        btn.setLayoutParams(btnLayoutParams);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns toasts back on before closing. The cast assumes the view lives in an
                // AbstractBaseActivity; any other context throws ClassCastException on click.
                ToastUtils.enabled = true;
                ((AbstractBaseActivity) context).finish();
            }
        });
    }

    public void setSSIDName(String ssid) {
        ssidName.setText(ssid);
    }

    public void setSuccessMsg(String msg) {
        msgTxt.setText(msg);
    }

    /**
     * 重置动画
     */
    public void resetSuccess() {
        // Both images start invisible, so their delayed animations don't show them at full opacity
        // before they begin.
        bgImg.setAlpha(0);
        planeImg.setAlpha(0);
        // Uses the same slide as the failure panel: the scroll goes from -viewHeight to 0 as the
        // value climbs.
        bottomRl.scrollTo(0, -viewHeight);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, viewHeight);
        valueAnimator.setDuration(timeDeley);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curPosition = (int) animation.getAnimatedValue();
                bottomRl.scrollTo(0, curPosition - viewHeight);

            }
        });
        valueAnimator.start();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(bottomRl, "alpha", 0, 1);
        // The fade takes half the slide time, 300 ms, so the block is opaque before it finishes
        // moving.
        objectAnimator.setDuration(timeDeley / 2);
        objectAnimator.start();
        /**
         * 背景图的动画
         */

        ObjectAnimator bgObjectAnim = new ObjectAnimator();
        // Starts at 600 × 0.45 = 270 ms and rises 90 dp over 600 ms, ending at 870 ms.
        bgObjectAnim = ObjectAnimator.ofFloat(bgImg, "translationY", 0, -bgViewHeight);
        bgObjectAnim.setDuration(timeDeley);
        bgObjectAnim.setStartDelay((long)(timeDeley*0.45f));
        bgObjectAnim.start();

        // Fades in on the same schedule as the rise, so the image appears as it moves.
        ObjectAnimator img_alpha = ObjectAnimator.ofFloat(bgImg, "alpha", 0, 1);
        img_alpha.setDuration(timeDeley);
        img_alpha.setStartDelay((long)(timeDeley*0.45f));
        img_alpha.start();
        /**
         * 飞机图标的动画
         */
        ObjectAnimator plane_objectAnim = new ObjectAnimator();
        // The plane waits the full 600 ms, until the bottom block's slide has ended, then rises by
        // the same 90 dp.
        plane_objectAnim = ObjectAnimator.ofFloat(planeImg, "translationY", 0, -bgViewHeight);
        plane_objectAnim.setStartDelay(timeDeley);
        plane_objectAnim.setDuration(timeDeley);
        plane_objectAnim.start();

        ObjectAnimator plane_offsetX = ObjectAnimator.ofInt(planeImg, "translationX", 0, bgViewHeight/2);
        plane_offsetX.setStartDelay(timeDeley);
        plane_offsetX.setDuration(timeDeley);
        plane_offsetX.start();

        // Fades in over the same 600–1200 ms window as the plane's movement.
        ObjectAnimator img_alpha2 = ObjectAnimator.ofFloat(planeImg, "alpha", 0, 1);
        img_alpha2.setDuration(timeDeley);
        img_alpha2.setStartDelay(timeDeley);
        img_alpha2.start();

    }
}
