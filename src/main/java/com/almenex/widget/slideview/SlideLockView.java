/*
 * Combines a background track, a draggable image handle, a prompt text and a progress ring,
 * inflated from a layout, into a slide-to-unlock control. Each drag delta from the image goes to
 * the track, whose offset callback places the image at its start x plus that offset. On release, a
 * slide past three quarters or to the end locks the handle, starts the 30-second ring and calls
 * onStartProgress; otherwise everything snaps back. The caller then reports the outcome with
 * stopProgress, which shows the result, speeds the ring to full and resets the control after a
 * delay; if the ring completes first, it counts as failure.
 */
package com.almenex.widget.slideview;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallalia.R;

public class SlideLockView extends RelativeLayout {
    private View view;
    public SlideLockImageView imageView;
    private TextView textView;
    private Context context;
    private SlideLockBGView bgView;
    private SlideLockProgress progress;
    private LoadingListener loadingListener;

    /**
     * Set once the prompt has been faded out for the current drag, so the fade-out runs only on
     * the first scroll.
     */
    private boolean isHideTXt = false;
    /**
     * The image's x after its first layout; it stays 0 until then.
     */
    private int startImgX = 0;
    private String TAG = SlideLockView.class.getSimpleName();

    public SlideLockView(Context context) {
        super(context);
        init(context);
    }

    public SlideLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SlideLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.view_slidelock, this);
        bgView = view.findViewById(R.id.view_slidelockbg_view);
        imageView = view.findViewById(R.id.view_slidelock_img);
        textView = view.findViewById(R.id.view_slidelock_text);
        progress = view.findViewById(R.id.view_slidelock_progress);
        //记住方块的初始位置
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so startImgX is captured only once, on the first
                // layout.
                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                startImgX = (int) imageView.getX();
            }
        });
        imageView.setOnScrollListener(new SlideLockImageView.ImageScrollListener() {
            @Override
            public void onScroll(int data) {
                // The track's onSlideOffset callback then moves the image to match.
                bgView.setSlowDistance(data);
                if (!isHideTXt) {
                    startTextAnimation("         滑动开锁", true);
                }
                isHideTXt = true;
            }

            @Override
            public void onTouchRelease() {
                //bgview透明度为0 或者位置大于总长度的四分之三，就判定开锁
                if (bgView.getAlpha() == 0 || bgView.getRunRate() > 0.75) {
                    bgView.finishSlide();
                    progress.startProgress();
                    isHideTXt = true;
                    startTextAnimation("正在为您开锁         ", false);
                    // The handle stays locked until a reset clears stopMove.
                    imageView.setStopMove(true);
                    if (loadingListener != null)
                        loadingListener.onStartProgress();
                } else {
                    restoreAnimation();
                }
            }
        });
        bgView.setLockBGListener(new SlideLockBGView.LockBGListener() {
            @Override
            public void onSlideOffset(int value) {
                // Keeps the handle on the track's moving end.
                imageView.setX(startImgX + value);
            }

            @Override
            public void onSlideComplete() {
                // Hides the track once it is fully slid.
                bgView.setAlpha(0);
            }
        });
        progress.setLockProgressListener(new SlideLockProgress.ProgressListener() {
            @Override
            public void onProgressFinished() {
                //如果在时间结束了还没有结果出来，stopprogress值false
                stopProgress(false);
            }
        });
    }

    /**
     * 复位动画
     */

    public void restoreTimeAnimation() {
        // Animated reset: stopMove is cleared by the image's animation end, not here.
        imageView.restoreTimeDistance(startImgX);
        bgView.restoreSlide();
        startTextAnimation("          滑动开锁", false);
        isHideTXt = false;
        progress.resetProgress();
    }

    public void restoreAnimation() {
        // Instant reset, which clears stopMove itself.
        imageView.setX(startImgX);
        imageView.setStopMove(false);
        bgView.setAlpha(1);
        bgView.resetSlide();
        startTextAnimation("          滑动开锁", false);
        isHideTXt = false;
        progress.resetProgress();
    }

    /**
     * 结束loading;
     */
    public void stopProgress(boolean resultBoo) {
        // Success resets after 5 s and failure after 3 s; the Handler posts to the calling
        // thread's Looper, so this must run on a looper thread, normally the main thread.
        if (resultBoo) {
            isHideTXt = false;
            // The success text is set without the fade used for other messages.
            textView.setText("开锁成功        ");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    restoreTimeAnimation();
                    if (loadingListener != null)
                        loadingListener.onResetView();
                }
            }, 5000);
        } else {
            isHideTXt = false;
            startTextAnimation("开锁失败,再试一次       ", false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    restoreTimeAnimation();
                    if (loadingListener != null)
                        loadingListener.onResetView();
                }
            }, 3000);
        }
        // Both outcomes finish the ring quickly; when called after the ring completes, the
        // remaining duration is 0.
        progress.resumeProgress();
    }

    public void startTextAnimation(String textStr, boolean isReverse) {
        textView.clearAnimation();
        AlphaAnimation alphaAnimation;
        if (!isReverse)
            alphaAnimation = new AlphaAnimation(0, 1);
        else
            alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(200);
        if (!TextUtils.isEmpty(textStr)) {
            // Texts longer than 7 characters get 15 dip, and shorter ones 17 dip.
            if (textStr.length() > 7)
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
            else
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
        }
        // Fill-after keeps the final alpha, so after a fade-out the text stays hidden until a
        // later fade-in.
        alphaAnimation.setFillAfter(true);
        textView.setAnimation(alphaAnimation);
        textView.startAnimation(alphaAnimation);
        textView.setText(textStr);
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    public interface LoadingListener {
        void onStartProgress();

        void onResetView();
    }
}
