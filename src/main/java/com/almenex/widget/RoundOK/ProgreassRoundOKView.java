/*
 * Loading indicator that spins a ring image and then swaps it for a circle background and an
 * animated check mark. It inflates roundoklayout into itself, finds the ring, the background and
 * the DrawHookView, hides all three and registers itself as the hook's end listener. A
 * LinearLayout must be passed to appendLinear and a TextView to appendTextView before either start
 * method, since both use them directly. startAnimation spins once and then shows the check.
 * startLoadingAnimation spins until stopAnimation swaps in the check. When the hook finishes
 * drawing, onAnimationEndDraw hides the ring and notifies the FinishListener.
 */
package com.almenex.widget.RoundOK;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.utils.AppLogger;
import com.gallalia.R;

/**
 * @describe：圆形打勾样式的加载框
 */

public class ProgreassRoundOKView extends LinearLayout implements DrawHookView.AnimationEndListener {
    private View view;
    private ImageView background, roundring;
    //打勾的画
    private DrawHookView drawHookView;
    private Animation progressAnim;
    //监听打勾完成的接口
    private FinishListener listener;
    private TextView textView;
    private LinearLayout linearLayout;
    private Context context;

    public ProgreassRoundOKView(Context context) {
        super(context);
        init(context);
    }

    public ProgreassRoundOKView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgreassRoundOKView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflating with this as root attaches the layout to this view and returns this view, so
        // the lookups below search this view's own children.
        view = View.inflate(context, R.layout.roundoklayout, this);
        initView();
        initData();
    }

    public void appendTextView(TextView textView) {
        this.textView = textView;
    }

    public void appendLinear(LinearLayout linearLayout) {
        this.linearLayout = linearLayout;
    }

    private void initView() {
        background = (ImageView) view.findViewById(R.id.round_background);
        roundring = (ImageView) view.findViewById(R.id.round_roundring);
        drawHookView = (DrawHookView) view.findViewById(R.id.round_drawhookview);
    }

    private void initData() {
        background.setVisibility(GONE);
        roundring.setVisibility(GONE);
        drawHookView.setVisibility(GONE);
        // Makes onAnimationEndDraw run when the hook animation ends.
        drawHookView.setListener(this);
    }

    public void startAnimation() {
        linearLayout.setVisibility(VISIBLE);
        background.setVisibility(GONE);
        roundring.setVisibility(VISIBLE);
        drawHookView.setVisibility(GONE);

        // Pivots at half the ring's own width and height, so it turns about its centre; 0 to 360
        // is one full turn in 500 ms.
        Animation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setDuration(500);
        //信号灯动画匀速转动
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                AppLogger.logError("lgq", "re==logtest===onAnimationStart==");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Runs once after the single turn. The rotation is cleared before the ring is
                // hidden, so the ring holds no filled transform when it is shown again.
                background.setVisibility(VISIBLE);
                roundring.clearAnimation();
                roundring.setVisibility(GONE);

                drawHookView.setVisibility(VISIBLE);
                // The text appears only once the check starts here, unlike startLoadingAnimation,
                // which shows it while spinning.
                textView.setVisibility(VISIBLE);
                drawHookView.playHookAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        roundring.startAnimation(animation);
    }

    //动态加载框，必须同 roundring.clearAnimation(); 配合使用
    public void startLoadingAnimation() {
        linearLayout.setVisibility(VISIBLE);
        //打勾的圈圈影藏
        background.setVisibility(GONE);
        //加载的圈圈显示
        roundring.setVisibility(VISIBLE);
        //打勾的显示
        drawHookView.setVisibility(GONE);
        //设置动画
        progressAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        //设置动画执行时间
        progressAnim.setDuration(500);
        // An infinite repeat count spins forever with no end callback; only stopAnimation ends it
        // and draws the hook.
        progressAnim.setFillAfter(true);
        //设置动画无数次循环执行
        progressAnim.setRepeatCount(Animation.INFINITE);
        //信号灯动画匀速转动
        LinearInterpolator lir = new LinearInterpolator();
        //设置旋转动画插入器
        progressAnim.setInterpolator(lir);
        //播放动画
        roundring.startAnimation(progressAnim);

        // The text shows while the ring is still spinning.
        textView.setVisibility(VISIBLE);
    }

    //停止加载框
    public void stopAnimation() {
        // Clearing stops the endless rotation. This method swaps the visuals itself because no end
        // callback comes; the text and container stay as the start method left them.
        roundring.clearAnimation();
        //打勾的圈圈显示
        background.setVisibility(VISIBLE);
        //加载的圈圈影藏掉
        roundring.setVisibility(GONE);
        //打勾的显示出来
        drawHookView.setVisibility(VISIBLE);
        drawHookView.playHookAnimation();

    }

    /**
     * Called by DrawHookView after its animator ends, for either start path.
     */
    @Override
    public void onAnimationEndDraw() {
        roundring.setVisibility(View.GONE);
        if (listener != null) {
            // The listener is optional; without one, finishing only hides the ring.
            listener.onFinish();
        }
    }

    //setter接口
    public void setListener(FinishListener listener) {
        this.listener = listener;
    }

    //打勾完成之后的接口
    public interface FinishListener {
        void onFinish();
    }
}
