/*
 * A title bar that starts with a transparent background and turns white once the page scrolls.
 * Construction inflates the layout, finds the child views, clears the background with
 * setLLAplha(0.0f) and reads pixel sizes. The host then passes scroll offsets to
 * setOrderDetailScollview, which switches the background and shows the name text once the offset
 * passes dp220. Clicks on the back area and the right text go to the OnAlphaBarListener given to
 * setListener.
 */
package com.almenex.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

public class CommonAlphaBarView extends LinearLayout implements View.OnClickListener {
    private TextView backImag;
    private TextView rightIv;
    private TextView hotelname;
    private LinearLayout barlin;
    private RelativeLayout rl;
    private View view, lineView;
    private Context context;
    private int imageheight;
    private int toolbarheight;
    private int startPosition;
    private int currentColor = 255;
    private int backgroungcolor = 0;
    private int backgroungalphacolor = 0;
    private boolean isbottom;
    private OnAlphaBarListener listener;
    int dp220 = 0;//有滑动的高度，显示酒店名
    boolean isChange = false;
    private LinearLayout leftlin;

    /**
     * 点击回调接口
     */
    public interface OnAlphaBarListener {
        /**
         * 返回
         */
        void onBackClick();

        /**
         * 右边第一个点击
         */
        void onRightClick();
    }

    public CommonAlphaBarView(Context context) {
        super(context);
        init(context);
    }

    public CommonAlphaBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonAlphaBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        //初始化
        this.context = context;
        // Inflating with this as root attaches the layout to the bar itself, so view is the bar
        // and findViewById searches its children.
        view = inflate(context, R.layout.layout_commondetailbarview, this);
        initView();
        initData();
    }

    private void initView() {
        barlin = view.findViewById(R.id.hotelDetailbarlin);
        hotelname = view.findViewById(R.id.hotelDetailTopHotelNameTV);
        leftlin = view.findViewById(R.id.hotelDetailBackBtnIVlin);
        backImag = view.findViewById(R.id.hotelDetailBackBtnIV);
        rightIv = view.findViewById(R.id.hotelDetailRightBtnIV1);
        lineView = view.findViewById(R.id.hotelDetailbarline);
        rl = view.findViewById(R.id.hotelDetailbarrela);
        setLLAplha(0.0f);
    }

    private void initData() {
        leftlin.setOnClickListener(this);
        rightIv.setOnClickListener(this);
        // imageheight and dp220 both start from DisplayUtils.dpToPx of 220; only imageheight can
        // be changed later, and setOrderDetailScollview compares against dp220.
        imageheight = DisplayUtils.dpToPx(getResources(), 220);
        toolbarheight = DisplayUtils.dpToPx(getResources(), 45);
        dp220 = DisplayUtils.dpToPx(getResources(), 220);
    }

    /**
     * 这个指定滚动多少开始滚动
     *
     * @param startPosition
     */
    public void setSartPosition(int startPosition) {
        // Negative values are ignored, so the previous start position (zero by default) is kept.
        if (startPosition >= 0) {
            this.startPosition = startPosition;
        }
    }

    /**
     * 设置图片的高度
     *
     * @param imageheight
     */
    public void setImageheight(int imageheight) {
        // Zero or negative heights are ignored, so the 220-based default stays.
        if (imageheight > 0) {
            this.imageheight = imageheight;
        }
    }

    /**
     * Any offset above zero gives the white background, and zero or less restores transparency. If
     * dp220 were 440, an offset of 500 shows the name, 300 hides it, and 0 clears the background
     * but leaves the name as it was.
     */
    public void setOrderDetailScollview(int scrollvalue) {
        if (scrollvalue > 0) {
            setLLAplha(1.0f);
            if (scrollvalue > dp220) {
                if (hotelname.getVisibility() == View.GONE) {
                    hotelname.setVisibility(View.VISIBLE);
                }
            } else {
                hotelname.setVisibility(View.GONE);
            }
        } else {
            setLLAplha(0.0f);
        }
    }


    @Override
    public void onClick(View view) {
        // Dispatches by view id; with no listener set the click does nothing.
        switch (view.getId()) {
            case R.id.hotelDetailBackBtnIVlin:
                if (listener != null) {
                    listener.onBackClick();
                }
                break;
            case R.id.hotelDetailRightBtnIV1:
                if (listener != null) {
                    listener.onRightClick();
                }
                break;
        }
    }


    public void setImageDrawable(int alpha) {
    }


    public void setRightImageDrawable(@StringRes int showStr) {
        rightIv.setText(showStr);
    }


    private void setDrawBackground(int alpha) {
        leftlin.getBackground().setAlpha(alpha);
        backImag.getBackground().setAlpha(alpha);
    }


    public CommonAlphaBarView setListener(final OnAlphaBarListener listener) {
        this.listener = listener;
        return this;

    }


    public void setLLAplha(float alpha) {
         // Exact comparison: only 1.0f gives white, and any other value, such as 0.5f, gives the
         // transparent resource.
         if (alpha == 1.0f) {
            rl.setBackgroundResource(R.color.white);
        } else {
            rl.setBackgroundResource(R.color.trans);
        }
    }

    /**
     * New text starts hidden and reappears only when setOrderDetailScollview sees an offset beyond
     * dp220.
     */
    public void setHotelname(String name) {
        hotelname.setText(name);
        hotelname.setVisibility(View.GONE);
    }

    /**
     * Reads the view alpha of rl, which setLLAplha does not change because it only swaps the
     * background resource.
     */
    public float getLLAplha() {
        return rl.getAlpha();
    }

    /**
     * Returns true when the name text is null or empty, not the text itself.
     */
    public boolean getTxtStr() {
        return TextUtils.isEmpty(hotelname.getText());
    }
}
