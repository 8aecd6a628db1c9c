/*
 * Shows a vertical fan-out menu of device options around a tapped button, then folds it back.
 * setStartXY rebuilds the children on each call: a background sized for the item count, and one
 * icon per DeviceConfigItem stacked on the start point; it then runs the expand animation.
 * startExpandAnim slides icons up and down symmetrically around that point and records each upward
 * and downward animation in two lists. startUnExpandAnim reuses those lists, mirrored, to bring
 * every icon back. The shared startAnimation callback pins each icon at its end offset through its
 * top margin, and reports onCollapsed when index 0 returns.
 */
package com.almenex.guestcontrol.view.airconditioner;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.almenex.guestcontrol.model.DeviceConfigItem;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

public class AirConditionFunctionView extends RelativeLayout {

    private Context mContext;
    private List<DeviceConfigItem> deviceConfigs;
    /** 动画列表 */
    List<Animation> animationUpList = new ArrayList<>();
    /**
     * Filled by startExpandAnim in child-index order: the up list holds animations of icons above
     * the middle, the down list those below. startUnExpandAnim reads them back mirrored, and they
     * are cleared only at the start of the next expand.
     */
    List<Animation> animationDownList = new ArrayList<>();
    float startX;
    float startY;
    int type;

    /**
     * Set by startExpandAnim and cleared by startUnExpandAnim, so a second collapse request, such
     * as an icon tap followed by a temperature touch, does nothing.
     */
    boolean isExpand = false;

    private int iconSize;
    private int iconMargin;


    private AirConditionFunctionListener listener;

    public interface AirConditionFunctionListener {
        void onItemSelected(DeviceConfigItem deviceConfigItem, int type);

        void onCollapsed(int type);
    }

    public void setListener(AirConditionFunctionListener listener) {
        this.listener = listener;
    }

    public AirConditionFunctionView(Context context) {
        super(context);
        init(context);
    }

    public AirConditionFunctionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AirConditionFunctionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Icons are 55dp squares with 25dp gaps, so neighbours are iconSize + iconMargin apart;
        // every animation offset below is a whole or half multiple of that step.
        iconSize = CommonUtils.dp2pxWithContext(mContext, 55.0F);
        iconMargin = CommonUtils.dp2pxWithContext(mContext, 25.0F);
    }

    private RelativeLayout actionButtonBaseLayout;

    View backgroundView;
    int backgroundViewWidth;
    int backgroundViewHeight;

    public void setStartXY(float startX, float startY, List<DeviceConfigItem> deviceConfigItems, final int type) {
        // Old icons and background are dropped on every call so the view can show a different
        // list; an empty list leaves it empty and starts no animation.
        removeAllViews();
        this.startX = startX;
        this.startY = startY;
        this.type = type;
        this.deviceConfigs = deviceConfigItems;
        if (CommonUtils.isEmpty(this.deviceConfigs)) {
            return;
        }
        backgroundView = new View(mContext);

        backgroundView.setBackgroundResource(R.drawable.bg_airconditoner_expand);
        backgroundViewWidth = CommonUtils.dp2pxWithContext(mContext, 99.0F);
        // Height fits n icons and n-1 gaps plus 76dp of padding; at 1px per dp, three items give
        // 3*55 + 2*25 + 76 = 291.
        backgroundViewHeight = iconSize * deviceConfigs.size() + (deviceConfigs.size() - 1) * iconMargin + CommonUtils.dp2pxWithContext(mContext, 76.0F);

        LayoutParams layoutParams = new LayoutParams(backgroundViewWidth, backgroundViewHeight);
        backgroundView.setLayoutParams(layoutParams);

        //初始位置
        backgroundView.setX(this.startX - (backgroundViewWidth / 2 - iconSize / 2));
        // Centres the background on the icon at the start point: at 1px per dp, x is shifted left
        // by 99/2 - 55/2 = 49 - 27 = 22 using integer division, and y likewise by half the height
        // difference.
        backgroundView.setY(this.startY - (backgroundViewHeight / 2 - iconSize / 2));

        addView(backgroundView);


        // Icons get their own full-size container so that its child indexes match item indexes;
        // startAnimation and startUnExpandAnim look children up by that index.
        actionButtonBaseLayout = new RelativeLayout(mContext);
        addView(actionButtonBaseLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        for (int i = 0; i < deviceConfigs.size(); i++) {
            ImageView mImageView = new ImageView(mContext);
            mImageView.setLayoutParams(new LayoutParams(iconSize, iconSize));
            mImageView.setBackgroundResource(R.drawable.selector_light_gray_blue);
            if (DialogHelper.isActivityUsable(mContext)) {
                Glide.with(mContext).load(deviceConfigs.get(i).getIcon()).dontTransform().centerCrop().crossFade().into(mImageView);
            }
            mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            //初始位置
            mImageView.setX(startX);
            // Every icon starts at the same point, stacked on the tapped button, and the expand
            // animation spreads them out.
            mImageView.setY(startY);
            // The tag carries the item to the click handler, which passes it on with the type
            // given to this call.
            mImageView.setTag(deviceConfigs.get(i));
            actionButtonBaseLayout.addView(mImageView);

            mImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null
                            && v.getTag() instanceof DeviceConfigItem && listener != null) {
                        listener.onItemSelected((DeviceConfigItem) v.getTag(), type);
                    }
                    // Any icon tap folds the menu, whether or not a listener is set.
                    startUnExpandAnim();
                }
            });

        }


        startExpandAnim();
    }

    private void startExpandAnim() {
        isExpand = true;
        startExpandBackgroundAnim();

        animationUpList.clear();
        animationDownList.clear();

        int count = actionButtonBaseLayout.getChildCount();
        // A single icon is not moved; only the background animation runs, so a later collapse
        // finds no animation for it either.
        if (count == 1) {
            return;
        }
        int middleIndex = count / 2;

        int translateY = 0;

        // 偶数
        if (count % 2 == 0) {
            // With an even count no icon sits on the start point; offsets are shifted by half a
            // step so the middle pair straddles it. With step s and count 4 (middle 2): i=0 gets
            // -2s + s/2 = -1.5s, i=1 gets -0.5s, i=2 gets +0.5s, i=3 gets +1.5s.
            for (int i = 0; i < count; i++) {

                final View view = actionButtonBaseLayout.getChildAt(i);
                view.clearAnimation();
                TranslateAnimation tAnim = null;
                if (i < middleIndex) { // 向上的按钮

                    translateY = -(middleIndex - i) * (iconSize + iconMargin) + (iconSize + iconMargin) / 2;

                    tAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                            0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, translateY);

                    animationUpList.add(tAnim);

                } else if (i >= middleIndex) {// 向下的按钮
                    translateY = (i - middleIndex + 1) * (iconSize + iconMargin) - (iconSize + iconMargin) / 2;
                    tAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                            0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, translateY);
                    animationDownList.add(tAnim);
                }
                // In this branch tAnim is always set, because the two conditions together cover
                // every index.
                startAnimation(view, tAnim, translateY, i);

            }
        } else { // 奇数
            // With an odd count the middle icon stays on the start point and the others sit whole
            // steps away. For count 3 (middle 1), i=0 gets -s and i=2 gets +s, while i=1 matches
            // neither branch, has no animation, and startAnimation ignores it.
            for (int i = 0; i < count; i++) {

                final View view = actionButtonBaseLayout.getChildAt(i);
                view.clearAnimation();
                TranslateAnimation tAnim = null;
                if (i < middleIndex) { // 向上的按钮

                    translateY = -(middleIndex - i) * (iconSize + iconMargin);

                    tAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                            0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, translateY);

                    animationUpList.add(tAnim);

                } else if (i > middleIndex) {// 向下的按钮
                    translateY = (i - middleIndex) * (iconSize + iconMargin);
                    tAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                            0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, translateY);
                    animationDownList.add(tAnim);
                }
                startAnimation(view, tAnim, translateY, i);
            }
        }
    }

    /**
     * Runs a 300ms translation on view; when it ends, the icon is given a real top margin of
     * lastMarginTop so it stays where the animation left it. Expand passes each icon's offset and
     * collapse passes 0, and the end callback looks the child up again by index.
     */
    private void startAnimation(final View view, Animation animation, final int lastMarginTop, final int index) {
        if (animation != null) {
            animation.setDuration(300);
            // This replaces any earlier listener on the animation, which matters because collapse
            // reuses the Animation objects expand created, on a different icon.
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    View animaView = actionButtonBaseLayout.getChildAt(index);
                    animaView.clearAnimation();
                    LayoutParams lp = (LayoutParams) animaView.getLayoutParams();
                    lp.setMargins(0, lastMarginTop, 0, 0);

                    animaView.setLayoutParams(lp);
                    //收起动画结束
                    if (lastMarginTop == 0 && index == 0 && listener != null) {
                        // Only the collapse of index 0 ends here with a zero margin, since every
                        // expansion moves index 0 by a non-zero amount; so this fires once per
                        // collapse, and only when there are at least two icons.
                        listener.onCollapsed(type);
                    }

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.startAnimation(animation);
        }
    }

    public void startUnExpandAnim() {
        if (!isExpand) {
            return;
        }
        isExpand = false;

        startUnExpandBackgroundAnim();
        if (actionButtonBaseLayout == null) {
            return;
        }

        int count = actionButtonBaseLayout.getChildCount();

        // 偶数
        if (count % 2 == 0) {
            int middleIndex = count / 2;
            // Each icon reuses the animation of its mirror image across the middle, which has the
            // same distance and opposite sign. For count 4 the down list is [+0.5s, +1.5s], so
            // i=0, sitting at -1.5s, takes index 1 and lands on the start point, while i=3 takes
            // up[0] = -1.5s.
            for (int i = 0; i < count; i++) {

                final View view = actionButtonBaseLayout.getChildAt(i);
                view.clearAnimation();
                Animation reverseAnim = null;
                if (i < middleIndex) { // 向上的按钮
                    if (!CommonUtils.isEmpty(animationDownList)) {
                        reverseAnim = animationDownList.get(animationDownList.size() - 1 - i);
                    }

                } else if (i >= middleIndex) {// 向下的按钮
                    if (!CommonUtils.isEmpty(animationUpList)) {
                        reverseAnim = animationUpList.get(animationUpList.size() - 1 - (i - middleIndex));
                    }
                }
                // Margin 0 removes the offset that the expand end callback set.
                startAnimation(view, reverseAnim, 0, i);
            }
        } else { // 奇数
            int middleIndex = count / 2;
            // For count 3 the up list is [-s] and the down list [+s]: i=0 takes down[0], i=2 takes
            // up[1 - 1 - 0] = up[0], and the middle icon gets null and stays put.
            for (int i = 0; i < count; i++) {
                final View view = actionButtonBaseLayout.getChildAt(i);
                view.clearAnimation();
                Animation reverseAnim = null;
                if (i < middleIndex) { // 向上的按钮
                    if (!CommonUtils.isEmpty(animationDownList)) {
                        reverseAnim = animationDownList.get(animationDownList.size() - 1 - i);
                    }

                } else if (i > middleIndex) {// 向下的按钮
                    if (!CommonUtils.isEmpty(animationUpList)) {
                        reverseAnim = animationUpList.get(animationUpList.size() - 1 - ((i - middleIndex) - 1));
                    }
                }
                startAnimation(view, reverseAnim, 0, i);
            }
        }
    }

    /** 展开View背景动画 */
    private void startExpandBackgroundAnim() {
        backgroundView.clearAnimation();
        // Fraction of full height that a one-icon background would have (76dp plus one icon); for
        // three items at 1px per dp that is 131 / 291, about 0.45.
        float yChangePercent = (float) (CommonUtils.dp2pxWithContext(mContext, 76.0F) + iconSize) / backgroundViewHeight;
        // Scales vertically only, pivoting on the vertical centre so the background grows up and
        // down together, as the icons do.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1, yChangePercent, 1, Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, backgroundViewHeight / 2);
        // No fillAfter here because full height is already the view's own size.
        scaleAnimation.setDuration(250);
        backgroundView.startAnimation(scaleAnimation);

    }


    /**
     * 收起动画
     */
    private void startUnExpandBackgroundAnim() {
        backgroundView.clearAnimation();
        float yChangePercent = (float) (CommonUtils.dp2pxWithContext(mContext, 76.0F) + iconSize) / backgroundViewHeight;
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1, 1, yChangePercent, Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, backgroundViewHeight / 2);
        scaleAnimation.setDuration(300);
        // fillAfter keeps the background shrunk after collapse; without it the view would snap
        // back to full height.
        scaleAnimation.setFillAfter(true);
        backgroundView.startAnimation(scaleAnimation);
    }
}
