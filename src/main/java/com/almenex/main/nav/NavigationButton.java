/*
 * A bottom navigation tab view: it inflates layout_nav_item into itself and shows an icon, a
 * title, a red dot and, on the centre tab, a HelloMouthView. The public init(...) sets the tab up
 * from local drawables and colours, and setData(BottomList) can then switch it to remote pictures
 * (non-blank SelectedPic) or send the centre tab back to the default mode. In the default mode
 * (isDef) the centre tab does not redraw at once: one shared ValueAnimator grows or shrinks the
 * icon box between helloMinHeight and helloMaxHeight, and a grow is followed by the mouth
 * animation. Other tabs, and the centre tab outside that mode, redraw through refreshView.
 * isSelected, isDef, initAnim and type are shared by all these paths, so init(...) must run before
 * setData, setSelected or the dot methods.
 */
package com.almenex.main.nav;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.almenex.main.model.BottomList;
import com.almenex.utils.AlmenexUtils;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

/**
 * 底部导航的Button类
 */
public class NavigationButton extends FrameLayout {

    /**
     * Saved by init(Context); init(...) uses it for string lookup and setData uses it for dp
     * conversion.
     */
    Context context;
    View contentView;
    /**
     * Added with full width and content height; for the centre tab this same instance is changed
     * in place to set the tab's height.
     */
    private FrameLayout.LayoutParams contentParams;

    private RelativeLayout iconRl;
    /**
     * The same object iconRl already holds, taken once and then changed in place by the animator,
     * setData and refreshView.
     */
    private RelativeLayout.LayoutParams helloParams;
    private ImageView iconIv;
    private HelloMouthView iconMouthView;
    private TextView titleTv;
    /**
     * A TextView, so the dot can also show a count.
     */
    private TextView dotIv;
    private int selectedTxtColor;
    private int unSelectedTxtColor;
    private String nameStr;
    private int defBitmapSelected;//默认选中对应的资源id
    private int defBitmapUnSelected;//默认未选中对应的资源id
    private String bitmapSelected;//选中状态的网络图片地址
    private String bitmapUnSelected;//未选中状态的网络图片地址

    /**
     * The tab's own selection flag. The setSelected override does not pass it to super, and the
     * animation listeners read it to know which way to go.
     */
    private boolean isSelected;
    /**
     * Set only by the public init(...).
     */
    private boolean isCenterTab;
    private Class<?> targetClass;
    /**
     * The target class's name, returned by the getTag override; null when no target was given.
     */
    private String mTag;

    private int maxHelloWidth;
    /**
     * Created on first use and restarted for both directions; the update listener reverses the
     * values when deselecting.
     */
    private ValueAnimator selectAnim;
    /**
     * Lower end of the animator range, read from bottommenu_height.
     */
    private int helloMinHeight;
    /**
     * Upper end, read from bottommenu_maxheight; the default centre tab cuts it to 80%, and
     * setData's picture branch sets it back to full.
     */
    private int helloMaxHeight;

    private int redDotMarginLeft = 0;//红点的左边距（非选中状态）
    private int redDotMarginTop = 0;//红点的上边距（非选中状态）
    private int redDotMarginLeftSelected = 0;//红点的左边距（选中状态）
    private int redDotMarginTopSelected = 0;//红点的上边距（选中状态）

    private int type = 1;//1:图片+文字 0:仅图片
    public final int MENU_TAB_STYLE_PICTXT = 1;//底部菜单样式的类型:带文字
    /**
     * True while the centre tab uses the built-in animated icon; the picture branch of setData
     * sets it false, which stops startSelectAnim.
     */
    private boolean isDef = true;

    public Fragment getFragment() {
        return mFragment;
    }

    public void setFragment(Fragment mFragment) {
        this.mFragment = mFragment;
    }

    /**
     * Only stored here and handed back by getFragment; null until setFragment is called.
     */
    private Fragment mFragment = null;

    /**
     * Every constructor passes to init(Context), so the child views exist before any other method
     * runs.
     */
    public NavigationButton(Context context) {
        super(context);
        init(context);
    }

    public NavigationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NavigationButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public NavigationButton(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }

    /**
     * True from startInitAnim until the intro ends or a selection arrives; the mouth-end listener
     * uses it to tell the intro from a normal selection.
     */
    private boolean initAnim;//是否第一次开启动画的判断

    /**
     * Returns the target class given to init(...), or null.
     */
    public Class<?> getClx() {
        return targetClass;
    }

    /**
     * Returns mTag instead of a tag stored with setTag.
     */
    @Override
    public String getTag() {
        return mTag;
    }

    /**
     * Inflates with no root, so the layout's own root params are dropped and contentParams are
     * used when the view is added.
     */
    private void init(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_nav_item, null, false);
        contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        iconRl = (RelativeLayout) contentView.findViewById(R.id.layout_nav_item_icon_rl_id);
        helloParams = (RelativeLayout.LayoutParams) iconRl.getLayoutParams();
        iconIv = (ImageView) contentView.findViewById(R.id.layout_nav_item_icon_iv_id);
        iconMouthView = (HelloMouthView) contentView.findViewById(R.id.layout_nav_item_mouth_id);

        titleTv = (TextView) contentView.findViewById(R.id.layout_nav_item_title_tv_id);
        dotIv = (TextView) contentView.findViewById(R.id.layout_nav_item_dot_iv_id);

        addView(contentView, contentParams);
        // The two heights are read once here and become the animator's range.
        helloMinHeight = getResources().getDimensionPixelSize(R.dimen.bottommenu_height);
        helloMaxHeight = getResources().getDimensionPixelSize(R.dimen.bottommenu_maxheight);
    }

    /**
     * 设置视图的选中状态
     */
    @Override
    public void setSelected(boolean selected) {
        // The animated centre tab runs its animation only on a real change or while the intro
        // runs, so a selection during the intro ends it selected, and repeated calls with the same
        // state do not restart it. Other tabs redraw at once.
        if (isCenterTab && isDef) {
            if (selected != isSelected || initAnim) {
                startSelectAnim(selected);
            }
            isSelected = selected;
        } else {
            isSelected = selected;
            refreshView();
        }
    }

    /**
     * Applies isSelected and type to the title, the icon and, for the centre tab, the size and the
     * dot.
     */
    private void refreshView() {

        // The centre tab and the picture-only style (type 0) have no title.
        if (isCenterTab || type != 1) {
            titleTv.setVisibility(GONE);
        } else {
            titleTv.setTextColor(isSelected ? selectedTxtColor : unSelectedTxtColor);
            titleTv.setText(nameStr);
            titleTv.setVisibility(VISIBLE);
        }
        setIcon();

        // For the centre tab the height becomes max when selected and min when not, and the icon
        // box gets that same value as its width.
        if (isCenterTab && contentParams != null) {
            contentParams.height = isSelected ? helloMaxHeight : helloMinHeight;
            contentView.setLayoutParams(contentParams);
            helloParams.width = contentParams.height;
            iconRl.setLayoutParams(helloParams);
        }

        // Passing false moves the dot only if it is showing.
        if (isCenterTab) {
            updateCenterRedDot(false);
        }
    }


    /**
     * Input that DisplayUtils.isHexColor rejects falls back to #763E82 for selected or #808080 for
     * unselected; otherwise the normalized string is returned for Color.parseColor.
     */
    private String getColorStr(boolean isSelectedColor, String colorStr) {
        if (!DisplayUtils.isHexColor(colorStr)) {
            return isSelectedColor ? "#763E82" : "#808080";
        } else {
            return DisplayUtils.normalizeColor(colorStr);
        }
    }

    /**
     * A blank SelectedPic only has an effect on a centre tab in custom mode, which goes back to
     * the default mode; a non-blank one puts any tab into remote-picture mode.
     */
    public void setData(BottomList data) {
        if (data != null) {
            if (CommonUtils.isBlank(data.SelectedPic)) {
                if (isCenterTab && !isDef) {
                    // 80% of the full height; if bottommenu_maxheight were 60px this gives 48px.
                    helloMaxHeight = (int) (getResources().getDimensionPixelSize(R.dimen.bottommenu_maxheight) * 0.8f);
                    iconRl.setPadding(0, getResources().getDimensionPixelSize(R.dimen.dp1), 0, getResources().getDimensionPixelSize(R.dimen.dp1));
                    if (contentParams != null) {
                        contentParams.height = helloMaxHeight;
                        contentView.setLayoutParams(contentParams);
                        helloParams.width = contentParams.height;
                        iconRl.setLayoutParams(helloParams);//默认值还原
                    }
                    defBitmapSelected = R.drawable.tab_icon_hello_pressed;
                    defBitmapUnSelected = R.drawable.tab_icon_hello_pressed;
                    iconIv.setImageResource(R.drawable.tab_icon_hello_pressed);

                    isDef = true;
                    setCenterRedDotDefValue();
                    iconMouthView.setVisibility(VISIBLE);
                    // Waits 200ms, then replays the size animation for the current selection on
                    // the restored default icon.
                    iconRl.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startSelectAnim(isSelected);
                        }
                    }, 200);
                }
            } else {
                // Taken from data; for a non-centre tab it picks the icon padding here and, in
                // refreshView, whether the title shows.
                type = data.BottomListType;
                if (isCenterTab) {
                    defBitmapSelected = R.drawable.tab_icon_def_hello_pressed;
                    defBitmapUnSelected = R.drawable.tab_icon_def_hello;

                    // Stops a running animation so its updates cannot overwrite the sizes set
                    // below.
                    if (selectAnim != null && selectAnim.isRunning()) {
                        selectAnim.cancel();
                    }
                    // In this mode the centre tab's selected state is whether
                    // AlmenexUtils.getLevel() returns 2, not the value last passed to setSelected.
                    isSelected = AlmenexUtils.getLevel() == 2;
                    resetRLParamMatchParent(isSelected);
                } else {
                    if (type == 1) {
                        iconRl.setPadding(0, getResources().getDimensionPixelSize(R.dimen.dp6), 0, 0);
                    } else {
                        iconRl.setPadding(0, getResources().getDimensionPixelSize(R.dimen.dp2), 0, getResources().getDimensionPixelSize(R.dimen.dp2));
                    }
                }
                // Sets back the full height that the default centre-tab mode had cut to 80%.
                helloMaxHeight = getResources().getDimensionPixelSize(R.dimen.bottommenu_maxheight);
                bitmapSelected = data.SelectedPic;
                bitmapUnSelected = data.UnselectedPic;
                nameStr = data.Name;
                isDef = false;
                // The mouth view is only used in the default mode.
                iconMouthView.setVisibility(GONE);

                selectedTxtColor = Color.parseColor(getColorStr(true, data.SelectedTextColor));
                unSelectedTxtColor = Color.parseColor(getColorStr(false, data.UnSelectedTextColor));

                // The dp margins from data are turned into pixels for updateCenterRedDot.
                redDotMarginLeft = CommonUtils.dp2pxWithContext(context, data.RedDotMarginLeft);
                redDotMarginTop = CommonUtils.dp2pxWithContext(context, data.RedDotMarginTop);
                redDotMarginLeftSelected = CommonUtils.dp2pxWithContext(context, data.RedDotMarginLeftSelected);
                redDotMarginTopSelected = CommonUtils.dp2pxWithContext(context, data.RedDotMarginTopSelected);
                // Applies the new title, colours, icon and size at once, with no animation.
                refreshView();
            }

        }
    }

    /**
     * Does nothing unless this is the centre tab and params is non-null, then uses the selected or
     * unselected margins.
     */
    private void updateCenterRedDot(RelativeLayout.LayoutParams params) {
        if (isCenterTab && params != null) {
            params.leftMargin = isSelected ? redDotMarginLeftSelected : redDotMarginLeft;
            params.topMargin = isSelected ? redDotMarginTopSelected : redDotMarginTop;
            dotIv.setLayoutParams(params);
        }
    }

    /**
     * @param isShow 设置视图红点的显示隐藏状态
     */
    public void setDotVisiable(boolean isShow) {
        // Shows a plain 10dp dot with no text, or hides the dot.
        if (!isShow) {
            dotIv.setVisibility(GONE);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dotIv.getLayoutParams();
            dotIv.setText(null);
            if (params != null) {
                params.width = getResources().getDimensionPixelSize(R.dimen.dp10);
                params.height = getResources().getDimensionPixelSize(R.dimen.dp10);
                if (isCenterTab) {
                    // On the centre tab the dot is always moved to the stored margins; dotIv holds
                    // the same params object, so the size set above is kept.
                    updateCenterRedDot(true);
                } else if (type != MENU_TAB_STYLE_PICTXT) {
                    //无文字样式
                    params.topMargin = getResources().getDimensionPixelSize(R.dimen.dp6);
                    params.leftMargin = getResources().getDimensionPixelSize(R.dimen.dp14);
                } else {
                    params.topMargin = getResources().getDimensionPixelSize(R.dimen.dp3);
                    params.leftMargin = getResources().getDimensionPixelSize(R.dimen.dp8);
                }
                dotIv.setLayoutParams(params);
            }
            dotIv.setVisibility(VISIBLE);
        }
    }

    /**
     * A count of zero or less hides the dot. Up to 9 it is a 14dp square, at 10 or more it is 17dp
     * wide to fit two digits, and above 99 it shows "...". For example, 5 shows "5" in 14x14 and
     * 150 shows "..." in 17x14.
     */
    public void setDotShowCount(int count) {
        int dotWidth, dotHeight;
        if (count <= 0) {
            dotIv.setVisibility(GONE);
            return;
        }
        if (count < 10) {
            dotWidth = getResources().getDimensionPixelSize(R.dimen.dp14);
            dotHeight = getResources().getDimensionPixelSize(R.dimen.dp14);
            dotIv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        } else {
            dotWidth = getResources().getDimensionPixelSize(R.dimen.dp17);
            dotHeight = getResources().getDimensionPixelSize(R.dimen.dp14);
            dotIv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dotIv.getLayoutParams();
        if (params != null) {
            params.width = dotWidth;
            params.height = dotHeight;
            if (isCenterTab) {
                // updateCenterRedDot sets the layout params itself, so this branch needs no
                // setLayoutParams.
                updateCenterRedDot(params);
            } else if (type != MENU_TAB_STYLE_PICTXT) {
                //无文字样式
                params.topMargin = getResources().getDimensionPixelSize(R.dimen.dp4);
                params.leftMargin = getResources().getDimensionPixelSize(R.dimen.dp16);
                dotIv.setLayoutParams(params);
            } else {
                params.topMargin = getResources().getDimensionPixelSize(R.dimen.dp3);
                params.leftMargin = getResources().getDimensionPixelSize(R.dimen.dp6);
                dotIv.setLayoutParams(params);
            }
        }
        dotIv.setText(count > 99 ? "..." : String.valueOf(count));
        dotIv.setVisibility(VISIBLE);
    }

    /**
     * Sets the tab up after construction and before setData; it fixes isCenterTab, the target, the
     * default drawables, the label and the colours.
     */
    public void init(@DrawableRes int drawableSelectedId, @DrawableRes int drawableUnSelectedId, @StringRes int labelId, String selColor, String unSelColor, boolean isCenterTab, Class<?> target) {
        targetClass = target;
        if (targetClass != null) {
            mTag = targetClass.getName();
        }
        // The style goes back to picture plus text; only setData can change it.
        type = MENU_TAB_STYLE_PICTXT;
        this.isCenterTab = isCenterTab;

        iconMouthView.setVisibility(GONE);

        if (isCenterTab) {
            isDef = true;//默认使用可以显示动画的center tab
            setCenterRedDotDefValue();
            iconRl.setPadding(0, getResources().getDimensionPixelSize(R.dimen.dp1), 0, getResources().getDimensionPixelSize(R.dimen.dp1));
            // Pins the icon box to the bottom, so a larger size grows it upward.
            helloParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            iconMouthView.setVisibility(VISIBLE);
            helloMaxHeight = (int) (getResources().getDimensionPixelSize(R.dimen.bottommenu_maxheight) * 0.8f);
            // The intro animation runs after 500ms so the view has been laid out first.
            iconRl.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startInitAnim();
                }
            }, 500);
            // The centre tab starts at the 80% maximum height, and the box width matches it.
            if (contentParams != null) {
                contentParams.height = helloMaxHeight;
                contentView.setLayoutParams(contentParams);
                helloParams.width = contentParams.height;
                iconRl.setLayoutParams(helloParams);
            }
        } else {
            iconRl.setPadding(0, getResources().getDimensionPixelSize(R.dimen.dp6), 0, 0);
        }

        defBitmapSelected = drawableSelectedId;
        defBitmapUnSelected = drawableUnSelectedId;

        // A labelId of 0 keeps the old nameStr, which is null on a first call, so the title shows
        // no text.
        if (labelId != 0) {
            nameStr = context.getString(labelId);
        }
        titleTv.setText(nameStr);
        setIcon();

        selectedTxtColor = Color.parseColor(getColorStr(true, selColor));
        unSelectedTxtColor = Color.parseColor(getColorStr(false, unSelColor));

        // type is always 1 here, so only the centre tab hides its title.
        if (isCenterTab || type == 0) {
            titleTv.setVisibility(GONE);
        } else {
            titleTv.setVisibility(VISIBLE);
        }
    }

    /**
     * Local drawables are used in the default mode or when either URL is blank. Otherwise Glide
     * loads the URL with the local drawable as placeholder, but only if
     * DialogHelper.isActivityUsable passes; if not, the icon stays as it was.
     */
    private void setIcon() {
        if (isDef || CommonUtils.isBlank(bitmapSelected) || CommonUtils.isBlank(bitmapUnSelected)) {
            iconIv.setImageResource(isSelected ? defBitmapSelected : defBitmapUnSelected);
        } else {
            if (DialogHelper.isActivityUsable(getContext())) {
                Glide.with(getContext()).load(isSelected ? bitmapSelected : bitmapUnSelected)
                        .placeholder(isSelected ? defBitmapSelected : defBitmapUnSelected).centerCrop().crossFade().into(iconIv);
            }
        }
    }

    /**
     * 重置居中RL params 参数
     */
    private void resetRLParamMatchParent(boolean islevel) {
        // Called from setData with the result of the level check.
        if (helloParams != null) {
            helloParams.width = islevel ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
            helloParams.height = LayoutParams.MATCH_PARENT;
            iconRl.setLayoutParams(helloParams);
        }
    }


    /**
     * Only in the default mode: it marks the tab selected, sets initAnim, grows the icon, and the
     * mouth animation starts at the end of the grow. The listener set here then shrinks the icon
     * and clears initAnim once, or only moves the dot if the intro has already ended. Each call
     * replaces the listener.
     */
    public void startInitAnim() {
        if (isDef) {
            initAnim = true;
            isSelected = true;
            iconMouthView.setListener(new HelloMouthView.AnimationEndListener() {
                @Override
                public void onAnimationEnd2() {
                    if (initAnim) {
                        initAnim = false;
                        isSelected = false;
                        startSelectAnim(false);
                    } else {
                        updateCenterRedDot(false);
                    }
                }
            });
            startSelectAnim();
        }
    }

    /**
     * A selection ends the intro so the mouth-end listener will not shrink the icon; a deselection
     * during the intro leaves initAnim set.
     */
    private void startSelectAnim(boolean seled) {
        isSelected = seled;
        if (seled && initAnim) {
            initAnim = false;
        }
        startSelectAnim();
    }

    /**
     * Runs only for the centre tab in the default mode; the animator is built on first use.
     */
    private void startSelectAnim() {
        if (isDef && isCenterTab) {
            if (maxHelloWidth <= 0) {
                maxHelloWidth = (int) (DisplayUtils.getScreenWidth(getContext()) * 0.28f);
            }
            if (selectAnim == null) initSelectAnimator();

            // If an animation is running, it is cancelled and the box snaps to the start size of
            // the new direction (min when growing, max when shrinking), then restarts from the
            // beginning.
            if (selectAnim.isRunning()) {
                selectAnim.cancel();
                updateRLParams(isSelected ? helloMinHeight : helloMaxHeight);
            }
            if (iconMouthView != null) {
                // Stops any running mouth animation before the size animation starts again.
                iconMouthView.cancelAnimation();
            }
            selectAnim.start();
        }
    }

    /**
     * factor is width / helloMaxHeight, since 0.1 * 10 is 1; with max 48 and width 24 it is 0.5,
     * so the mouth line is half its set size. The dot only follows when factor is above 0.8,
     * scaled from the selected margins, and reaches them exactly at full size.
     */
    private void updateRLParams(int width) {
        if (helloParams != null) {
            float factor = width * 0.1f * 10.0f / helloMaxHeight;
            iconMouthView.setMouthLineSize((int) (getResources().getDimensionPixelSize(R.dimen.helloMouthLineSize) * factor));
            helloParams.width = width;
            helloParams.height = width;
            iconRl.setLayoutParams(helloParams);
            if (factor > 0.8f) {
                RelativeLayout.LayoutParams dotParams = (RelativeLayout.LayoutParams) dotIv.getLayoutParams();
                dotParams.leftMargin = (int) (redDotMarginLeftSelected * factor);
                dotParams.topMargin = (int) (redDotMarginTopSelected * factor);
                dotIv.setLayoutParams(dotParams);
            }
        }
    }

    private void initSelectAnimator() {
        // Counts linearly from min to max over 260ms; the update listener turns the values around
        // when deselecting.
        selectAnim = ValueAnimator.ofInt(helloMinHeight, helloMaxHeight);
        selectAnim.setInterpolator(new LinearInterpolator());
        selectAnim.setDuration(260);
        selectAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int width = (Integer) animation.getAnimatedValue();
                if (!isSelected) {
                    // Turns the count around: with min 40 and max 48, the value 40 gives 48 and 48
                    // gives 40, so the box shrinks.
                    width = helloMaxHeight - width + helloMinHeight;
                }
                updateRLParams(width);
            }
        });
        selectAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android also calls this after cancel(), when isSelected already holds the new
                // value. At the end of a grow the mouth animation starts; after a shrink the dot
                // moves to its unselected margins.
                if (isSelected) {
                    iconMouthView.startAnimation();
                } else {
                    updateCenterRedDot(false);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    //强制更新或根据dotIv 是否展示作为更新位置依据
    private void updateCenterRedDot(boolean forceUpdate) {
        // true forces the move; otherwise the dot is moved only if it is showing.
        if (forceUpdate || dotIv.getVisibility() == VISIBLE) {
            RelativeLayout.LayoutParams dotParams = (RelativeLayout.LayoutParams) dotIv.getLayoutParams();
            updateCenterRedDot(dotParams);
        }
    }

    /**
     * Default centre-tab dot margins: 14dp left and 6dp top when unselected, 18dp left and 9dp top
     * when selected.
     */
    private void setCenterRedDotDefValue() {
        redDotMarginLeft = getResources().getDimensionPixelSize(R.dimen.dp14);
        redDotMarginTop = getResources().getDimensionPixelSize(R.dimen.dp6);
        redDotMarginLeftSelected = getResources().getDimensionPixelSize(R.dimen.dp18);
        redDotMarginTopSelected = getResources().getDimensionPixelSize(R.dimen.dp9);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On a selected centre tab, touches in the top 20dp of the view return false and are not
        // handled here; every other touch goes to the normal FrameLayout handling.
        if (isCenterTab && isSelected && event.getY() < getResources().getDimensionPixelSize(R.dimen.dp20))
            return false;
        else
            return super.onTouchEvent(event);
    }
}
