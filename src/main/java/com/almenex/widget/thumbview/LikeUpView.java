/*
 * Like animation that layers a CircleRingView, an icon and a CircleCoinView, all inflated from
 * R.layout.view_likebup. startView resets the three children and plays five animators together for
 * duration milliseconds. Over that time the icon fades in and scales up, the ring expands into a
 * hollow ring, and the coin dots move outward and shrink. When the set ends, the
 * AnimationEndListener, if set, receives this view.
 */
package com.almenex.widget.thumbview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gallalia.R;

public class LikeUpView extends LinearLayout {
    private CircleRingView circleView;
    private ImageView icon;
    private CircleCoinView circleCoinView;

    private Context context;
    private View view;
    private AnimatorSet animatorSet;
    /**
     * Total run length in ms. Each animator's delay plus duration adds up to at most this value:
     * 200 + 800 and 250 + 750 for 1000.
     */
    private int duration = 1000;

    private AnimationEndListener animationEndListener;


    public LikeUpView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public LikeUpView(Context context) {
        this(context, null);
    }

    public LikeUpView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.view_likebup, this);
        //获取控件，使用view.找到对应的资源id
        initView();
        initData();
    }


    private void initView() {
        circleView = (CircleRingView) view.findViewById(R.id.thumbup_circlering);
        icon = (ImageView) view.findViewById(R.id.thumbup_image);
        circleCoinView = (CircleCoinView) view.findViewById(R.id.thumbup_coin);
    }


    private void initData() {
    }

    public void startView() {
        if (animatorSet != null && animatorSet.isRunning()) {
            return;
        }

        // The icon starts hidden and small to match the delayed fade and scale. The ring and the
        // dots are put back at their first values before the set starts.
        icon.animate().cancel();
        icon.setScaleX(0.2f);
        icon.setScaleY(0.2f);
        icon.setAlpha(0f);
        circleView.reset();
        circleCoinView.setCurrentProgress(0.5f);

        animatorSet = new AnimatorSet();

        // Keyframes 0.2, 0.5 and 1 are spread evenly over 800 ms and are reached at 0, 400 and 800
        // ms after the 200 ms delay.
        ObjectAnimator alphaImg = ObjectAnimator.ofFloat(icon, ALPHA, 0.2f, 0.5f, 1f);
        alphaImg.setDuration(4 * duration / 5);
        alphaImg.setStartDelay(duration / 5);

        ObjectAnimator scaleYImg = ObjectAnimator.ofFloat(icon, SCALE_Y, .2f, .8f);
        scaleYImg.setDuration(3 * duration / 4);
        scaleYImg.setStartDelay(duration / 4);

        ObjectAnimator scaleXImg = ObjectAnimator.ofFloat(icon, SCALE_X, .2f, .8f);
        scaleXImg.setDuration(3 * duration / 4);
        scaleXImg.setStartDelay(duration / 4);

        // Ring progress ends at 0.9, where CircleRingView's hole reaches its outer edge and the
        // ring disappears.
        ObjectAnimator radiusRing = ObjectAnimator.ofFloat(circleView,
                CircleRingView.RADIUS_PROGRESS_PROPERTY, 0.1f, 0.9f);
        radiusRing.setDuration(4 * duration / 5);

        ObjectAnimator colorCoin = ObjectAnimator.ofFloat(circleCoinView,
                CircleCoinView.PROGRESS_PROPERTY, .5f, 1f);
        colorCoin.setDuration(4 * duration / 5);

        animatorSet.playTogether(
                alphaImg,
                radiusRing,
                scaleYImg,
                scaleXImg,
                colorCoin);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                circleView.reset();
                icon.setScaleX(1);
                icon.setScaleY(1);
                icon.setAlpha(0f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animationEndListener != null) {
                    animationEndListener.onEnd(LikeUpView.this);
                }
            }
        });
        animatorSet.start();
    }

    public void setAnimationEndListener(AnimationEndListener animationEndListener) {
        this.animationEndListener = animationEndListener;
    }
}
