/*
 * A top bar whose white background fades in as a scroll view moves, while its title, right text
 * and left icon darken from white toward black. setBuild must run first: it stores the
 * CommonBarLayoutInfo, converts its maxHeight to pixels, chooses which parts show and takes the
 * click listener. attachScrollView then routes each scroll offset to setScollview. That method
 * turns the offset into a fraction of maxHeight minus the toolbar height and uses it to set the
 * text colour, the background alpha and the divider line. The isbottom flag makes the fully opaque
 * state past maxHeight apply once until the offset comes back.
 */
package com.almenex.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almenex.model.CommonBarLayoutInfo;
import com.almenex.widget.iconfont.ICFontTextView;
import com.almenex.widget.scrollview.CommonScrollView;
import com.almenex.widget.scrollview.ScrollChangedListener;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

public class CommonBarView extends LinearLayout {

    RelativeLayout actionBar;
    public ICFontTextView leftImg;
    public TextView title;
    private TextView rightTv;
    private View lineView;
    private View view;
    private Context context;
    private int toolbarheight;
    private boolean isbottom = false;
    private int currentColor, groundColor;
    private OnCommonBarListener listener;
    private CommonBarLayoutInfo info;

    public CommonBarView(Context context) {
        super(context);
        init(context);
    }

    public CommonBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        view = inflate(context, R.layout.layout_commonbar, this);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        actionBar = view.findViewById(R.id.homebar_actionbar);
        title = view.findViewById(R.id.commonbar_titletv);
        leftImg = view.findViewById(R.id.commonbar_leftimg);
        rightTv = view.findViewById(R.id.commonbar_righttv);
        lineView = view.findViewById(R.id.commonbar_blowline);
        // Alpha 0 keeps the bar fully transparent until the first scroll update.
        actionBar.setBackgroundColor(Color.argb(0, 255, 255, 255));
    }

    private void initData() {
        // setScollview subtracts toolbarheight from maxHeight, so full opacity is reached one bar
        // height before the offset equals maxHeight.
        toolbarheight = DisplayUtils.dpToPx(getResources(), 45);
    }

    private void initListener() {
        // Without a listener the click does nothing.
        leftImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });
        rightTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });
        title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTitleClick();
                }
            }
        });
    }


    public void setBuild(CommonBarLayoutInfo info) {
        this.info = info;
        // The passed info is changed in place: its maxHeight becomes the pixel value that
        // setScollview compares raw scroll offsets against.
        info.maxHeight = DisplayUtils.dpToPx(context.getResources(), info.getMaxHeight());
        if (info.leftShow) {
            if (!CommonUtils.isBlank(info.leftRs)) {
                leftImg.setText(info.leftRs);
            }
            // The icon starts white to suit the transparent starting background; setScollview
            // darkens it later.
            leftImg.setTextColor(Color.WHITE);
            leftImg.setVisibility(VISIBLE);
        } else {
            leftImg.setVisibility(GONE);
        }
        if (info.centerShow) {
            // A null or empty title falls back to the fixed default text.
            if (!TextUtils.isEmpty(info.title)) {
                title.setText(info.title);
            } else {
                title.setText("晨光旅舍");
            }
            title.setVisibility(VISIBLE);
        } else {
            title.setVisibility(GONE);
        }
        if (info.rightShow) {
            if (!TextUtils.isEmpty(info.rightStr)) {
                rightTv.setText(info.rightStr);
            }
            rightTv.setVisibility(VISIBLE);
        } else {
            rightTv.setVisibility(GONE);
        }
        // The click handlers from initListener read this field on each click, so the listener from
        // info takes effect without rebinding.
        listener = info.getListener();
        // This only hides the line; setScollview sets its visibility again on every scroll update.
        if (info.isLineShow()) {
            lineView.setVisibility(GONE);
        }
    }

    /**
     * 设置伴随滑动
     *
     * @param view
     */

    public void attachScrollView(final CommonScrollView view) {
        view.setOnScrollChangedListener(new ScrollChangedListener() {
            @Override
            public void onScrolled(int l, int t) {
                setScollview(l);
            }
        });
    }


    /**
     * Needs setBuild to have run, since info is read here. With maxHeight 400 px, toolbarheight 90
     * px and endAlpha 255, an offset of 155 gives percent 155/310 = 0.5. That makes currentColor
     * 127 and the text rgb(128,128,128). An offset of 320 gives a percent above 1, which is
     * clamped to 1 and yields black text on an opaque white background.
     */
    public void setScollview(int scrollvalue) {
        if (scrollvalue <= info.maxHeight) {
            isbottom = false;
            float percent = scrollvalue * 1.0f / (info.maxHeight - toolbarheight);
            // Negative fractions are clamped to zero; values of 1 or more skip this calculation,
            // because the branch below uses endAlpha and full white directly.
            if (percent < 1) {
                if (percent < 0) {
                    percent = 0;
                }
                currentColor = (int) (info.endAlpha * percent);
                groundColor = (int) (info.getEndGroundColor() * percent);
            } else {
                percent = 1;
            }
            if (percent >= 1) {
                setImageDrawable(info.endAlpha);//整个设置0-255 透明度
                actionBar.setBackgroundColor(Color.argb(255, 255, 255, 255));//白底色
                if (info.isLineShow()) {
                    lineView.setVisibility(VISIBLE);
                } else {
                    lineView.setVisibility(GONE);
                }
            } else {
                setImageDrawable(currentColor);//整个设置0-255 透明度
                actionBar.setBackgroundColor(Color.argb(groundColor, 255, 255, 255));//白底色
                lineView.setVisibility(GONE);
            }
        } else if (!isbottom) {
            isbottom = true;
            // Past maxHeight the text goes fully black, whatever endAlpha is.
            setImageDrawable(255);
            actionBar.setBackgroundColor(Color.argb(255, 255, 255, 255));//白底色
            if (info.isLineShow()) {
                lineView.setVisibility(VISIBLE);
            } else {
                lineView.setVisibility(GONE);
            }
        }
    }

    /**
     * Inverts alpha into a grey level, so 0 gives white and 255 gives black; hidden views keep
     * their current colour.
     */
    public void setImageDrawable(int alpha) {
        if (title.getVisibility() == VISIBLE) {
            title.setTextColor(Color.rgb(255 - alpha, 255 - alpha, 255 - alpha));//更改颜色0-255
        }
        if (rightTv.getVisibility() == VISIBLE) {
            rightTv.setTextColor(Color.rgb(255 - alpha, 255 - alpha, 255 - alpha));//更改颜色0-255
        }
        if (leftImg.getVisibility() == VISIBLE) {
            leftImg.setTextColor(Color.rgb(255 - alpha, 255 - alpha, 255 - alpha));//更改颜色0-255
        }


    }

    public interface OnCommonBarListener {

        void onLeftClick();

        void onRightClick();

        void onTitleClick();
    }
}
