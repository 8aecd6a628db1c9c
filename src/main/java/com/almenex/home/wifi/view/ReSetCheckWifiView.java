/*
 * Small status icon that swaps between three images inside one FrameLayout: start, a spinning
 * loading image, and success. Each reset method builds its image on the first call, reuses it
 * after that, empties the container and adds only that image, so one state shows at a time. Moving
 * to start or success stops the loading image's rotation. The 15 dp square layout params are built
 * during construction and shared by all three images, so they exist before any reset method can
 * run.
 */
package com.almenex.home.wifi.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

/**
 * 带动态效果的wifi图标
 */
public class ReSetCheckWifiView extends LinearLayout {

    private Context context;
    private ViewGroup.LayoutParams layoutParams;
    private FrameLayout frameLayout;
    private View view;
    private ImageView startView, loadingview, successView;
    private RotateAnimation rotateAnim;

    public ReSetCheckWifiView(Context context) {
        super(context);
        init(context);
    }

    public ReSetCheckWifiView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReSetCheckWifiView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflating with this view as root attaches the layout here, which is why findViewById in
        // initView can find the frame.
        view = View.inflate(context, R.layout.item_resetcheckwifi, this);
        initView();
        initData();
    }

    private void initView() {
        frameLayout = (FrameLayout) findViewById(R.id.item_resetcheckframe);
    }

    private void initData() {
        // One params object sized 15×15 dp, converted to pixels, is shared by every icon this view
        // creates.
        layoutParams = new ViewGroup.LayoutParams(DisplayUtils.dip2px(context.getResources(), 15), DisplayUtils.dip2px(context.getResources(), 15));
    }

    /**
     * 初始状态
     */
    public void resetStart() {
        // Built once and kept, so repeated calls reuse the same ImageView.
        if (startView == null) {
            startView = new ImageView(context);
            startView.setLayoutParams(layoutParams);
            startView.setBackgroundResource(R.drawable.icon_wifistartstate);
        }
        // Stops the endless rotation that resetLoading left running on the loading image.
        if (loadingview != null) {
            loadingview.clearAnimation();
        }
        // Removing the current child first keeps one image in the frame, and it also detaches this
        // image if it is already shown, because adding a view that still has a parent throws.
        frameLayout.removeAllViews();
        frameLayout.addView(startView);
    }

    /**
     * 正在连网状态
     */
    public void resetLoading() {
        if (loadingview == null) {
            loadingview = new ImageView(context);
            loadingview.setLayoutParams(layoutParams);
            loadingview.setBackgroundResource(R.drawable.icon_wifiloading);

            // The pivot is the image's centre (0.5 of its own size on each axis). The image makes
            // one full turn every 800 ms and repeats until clearAnimation is called.
            rotateAnim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnim.setDuration(800);
            rotateAnim.setRepeatCount(Animation.INFINITE);
            rotateAnim.setRepeatMode(Animation.RESTART);
            rotateAnim.setInterpolator(new LinearInterpolator());// 匀速
            rotateAnim.setFillAfter(true);// 停在最后一帧上
        }
        frameLayout.removeAllViews();
        frameLayout.addView(loadingview);//添加到视图

        // Called on every resetLoading, so calling it while already loading restarts the spin from
        // 0°.
        loadingview.startAnimation(rotateAnim);
    }

    /**
     * 连网成功状态
     */
    public void resetSuccess() {
        if (successView == null) {
            successView = new ImageView(context);
            successView.setLayoutParams(layoutParams);
            successView.setBackgroundResource(R.drawable.icon_wifiendstate);
        }
        // Clears the spin before the success image takes the loading image's place.
        if (loadingview != null) {
            loadingview.clearAnimation();
        }
        frameLayout.removeAllViews();
        frameLayout.addView(successView);
    }
}
