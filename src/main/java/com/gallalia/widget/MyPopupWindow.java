/*
 * A PopupWindow that covers the screen and slides an inner panel with the id main_layout in from
 * the bottom when shown and out when dismissed. Every constructor ends in the five-argument one.
 * It inflates the layout or uses the view it is given, sizes main_layout, and sets up a full-size,
 * focusable, outside-touchable window with no background. The isAnimationing flag is shared by the
 * animation listeners, the show methods and dismiss. While it is set, no new slide starts, and
 * with animation on, the real close happens only when the exit slide ends. Helper methods find
 * views inside the content to attach listeners, tags and text.
 */
package com.gallalia.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almenex.utils.AppLogger;
import com.gallalia.R;

public class MyPopupWindow extends PopupWindow implements
        android.view.View.OnTouchListener {
    private View popupView;
    private LayoutInflater inflater;
    private boolean hasAnimation;
    private View mainView;
    private Context context;
    private DismissListener dismisslistener;
    /**
     * Set from the start to the end of either slide animation, and read by the show methods and
     * dismiss so no second slide starts while one runs.
     */
    private boolean isAnimationing;

    public Context getContext() {
        return context;
    }

    public void setPopUpDismisslistener(DismissListener dismisslistener) {
        this.dismisslistener = dismisslistener;
    }

    /**
     * When only a layout id is given, animation is on and the panel height is MATCH_PARENT, which
     * the main constructor turns into 2/5 of the screen.
     */
    public MyPopupWindow(Context context, final int layouId) {
        this(context, layouId, true);
    }

    public MyPopupWindow(Context context, View view) {
        this(context, view, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * MATCH_PARENT is passed in the layout id slot, but it is never used because a view is
     * supplied; animation is always on for this path.
     */
    public MyPopupWindow(Context context, View view, int height) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, view, true, height);
    }

    public MyPopupWindow(Context context, int layouId, boolean hasAnimation) {
        this(context, layouId, hasAnimation, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 构造方法
     *
     * @param context
     */
    public MyPopupWindow(Context context, int layouId, boolean hasAnimation, int popHeight) {
        this(context, layouId, null, hasAnimation, popHeight);
    }


    Animation showView, outView;


    /**
     * 构造方法
     *
     * @param context
     */
    public MyPopupWindow(Context context, int layouId, View view1, boolean hasAnimation, int popHeight) {
        super(context);

        this.context = context;
        this.hasAnimation = hasAnimation;

        // 显示动画
        showView = AnimationUtils.loadAnimation(context,
                R.anim.slide_in_from_bottom_300);
        // 设置菜单View进入屏幕时候的显示动画
        showView.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                // The panel becomes visible only when the slide-in starts, so it does not flash at
                // its final position first.
                mainView.setVisibility(View.VISIBLE);
                isAnimationing = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimationing = false;
            }
        });

        // 退出屏幕动画
        outView = AnimationUtils.loadAnimation(context,
                R.anim.slide_out_from_bottom_300);

        outView.setAnimationListener(new Animation.AnimationListener() {
            // 设置菜单View退出屏幕时候的显示动画

            @Override
            public void onAnimationStart(Animation arg0) {
                isAnimationing = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimationing = false;
                // 动画结束后关闭窗口
                superDismiss();
            }
        });

        // Only an inflated layout gets this class as its touch listener, so tapping outside closes
        // a window built from a supplied view only if that view sets up its own handling.
        if (view1 == null) {

            inflater = LayoutInflater.from(context);

            popupView = inflater.inflate(layouId, null);

            // 菜单View
            mainView = popupView.findViewById(R.id.main_layout);

            mainView.setOnTouchListener(this);

            mainView.setVisibility(View.GONE);

            popupView.setOnTouchListener(this);
        } else {

            popupView = view1;
            mainView = popupView.findViewById(R.id.main_layout);

        }

        // 默认高度为屏幕高度的2/5
        if (popHeight == ViewGroup.LayoutParams.MATCH_PARENT) {

            DisplayMetrics outMetrics = new DisplayMetrics();

            WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(outMetrics);

            int screenHeight = outMetrics.heightPixels;

            // Example: a screen 1920 px high gives a panel height of 1920 * 2 / 5 = 768 px.
            popHeight = screenHeight * 2 / 5;
        } else if (popHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // WRAP_CONTENT is passed through unchanged; setLayoutHeight then gives it a dp200 top
            // margin instead of a fixed height.
            popHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        if (this.hasAnimation) {
            // An animated panel starts hidden and is revealed by the slide-in listener.
            mainView.setVisibility(View.GONE);
        } else {
            mainView.setVisibility(View.VISIBLE);
        }
        setLayoutHeight(popHeight);

        setContentView(popupView);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);

        // The window itself fills the screen, and the visible panel's size comes only from
        // main_layout's params. The rest of the window has no background, and tapping there goes
        // to the touch handler.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setBackgroundDrawable(null);

        setOutsideTouchable(true);

        update();

        setTouchable(true);

        setFocusable(true);

        // The popup can take keyboard input, and it is resized when the soft keyboard opens
        // instead of being covered by it.
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    /**
     * This needs main_layout's parent to be a RelativeLayout, because the params are cast to
     * RelativeLayout.LayoutParams.
     */
    public void setLayoutHeight(int popHeight) {
        // 设置计算高度测量值

        RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) mainView
                .getLayoutParams();
        if (popHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
            layoutparams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.dp200);
        }

        // WRAP_CONTENT (-2), MATCH_PARENT (-1) and 0 fail this test and keep the height set in the
        // layout; only positive pixel values replace it.
        if (popHeight > 0) {

            layoutparams.height = popHeight;

        }
        mainView.setLayoutParams(layoutparams);

    }

    public void setContentLayoutBgColor(int color) {
        if (mainView != null) {
            mainView.setBackgroundColor(color);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only a press on parent_layout closes the window. Returning true consumes every touch,
        // including those on main_layout, so a press inside the panel never reaches the outer
        // area.
        switch (v.getId()) {
            // 外部空白区域
            case R.id.parent_layout: {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    dismiss();

                }

                break;

            }

        }

        return true;

    }

    public void setClickListener(int resId, View.OnClickListener listener) {
        setClickListener(resId, listener, null);
    }

    public void setClickListener(int resId, View.OnClickListener listener,
                                 Object tag) {
        View view = popupView.findViewById(resId);

        if (view != null) {

            // A null tag leaves any tag already on the view in place; an id that is not found is
            // ignored.
            if (tag != null) {
                view.setTag(tag);
            }
            view.setOnClickListener(listener);
        }
    }

    public void setTouchListener(int resId, View.OnTouchListener listener,
                                 Object tag) {
        View view = popupView.findViewById(resId);

        if (view != null) {

            if (tag != null) {
                view.setTag(tag);
            }
            view.setOnTouchListener(listener);
        }
    }

    public void setText(int resId, String text) {
        View view = popupView.findViewById(resId);

        // A view that is not a TextView, or an id that is not found, is skipped.
        if (view != null && view instanceof TextView) {
            ((TextView) view).setText(text);
        }

    }

    public View findViewById(int resId) {
        return popupView.findViewById(resId);
    }

    @Override
    public void dismiss() {

        AppLogger.logError("simon", "关闭了");
        // The listener is told before the exit slide runs, so it fires while the window is still
        // showing. It also fires when a slide is already running and nothing else happens.
        if (dismisslistener != null) {

            dismisslistener.onDismiss();

        }

        if (hasAnimation) {
            // While a slide is running, this call does not start another exit. The window then
            // closes only if the running slide was itself the exit slide.
            if (!isAnimationing) {
                mainView.startAnimation(outView);
            }
        } else {
            superDismiss();
        }


    }

    private void superDismiss() {
        super.dismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The window is attached first so the panel has somewhere to animate; if a slide is
        // already running, the panel is left as it is.
        super.showAtLocation(parent, gravity, x, y);
        if (hasAnimation && !isAnimationing) {

            mainView.setVisibility(View.VISIBLE);
            mainView.startAnimation(showView);
        }
    }

    public interface DismissListener {

        void onDismiss();

    }

    @Override
    public void showAsDropDown(View anchor) {
        // On API 24 and later, the height is set to the space below the anchor. Example: a screen
        // 1920 px high and an anchor whose bottom is at 300 give 1620.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
        if (hasAnimation && !isAnimationing) {
            mainView.setVisibility(View.VISIBLE);
            mainView.startAnimation(showView);
        }
    }
}
