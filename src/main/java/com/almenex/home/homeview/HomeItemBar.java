/*
 * A header row for a home-screen section: it inflates a layout holding a title text, a right-hand
 * text and a clickable button area, then offers setters for those parts. The two-argument
 * constructor runs init before reading styled attributes, so the inflated views exist before the
 * title, right text and button visibility are applied. Clicks on the button area go to the
 * OnHomeItemBarListener set through setHomeItemBarListener, unless setBtnListener later replaces
 * that click handler.
 */
package com.almenex.home.homeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallalia.R;

/**
 * 更多的标题条
 */
public class HomeItemBar extends RelativeLayout {

    private TextView home_title_bar_name;
    private LinearLayout home_title_bar_btn;
    private TextView title_Right;

    /**
     * Built from code, so no attributes are read and the button area keeps whatever visibility the
     * inflated layout gives it.
     */
    public HomeItemBar(Context context) {
        super(context);
        init(context);
    }

    public HomeItemBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

        //获得这个控件对应的属性。
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HomeItemBar);
        //获得属性值
        String title = a.getString(0);
        // Attributes are read by index: 0 is the title, 2 the right-hand text and 1, read below
        // with default false, the button visibility. An empty or missing string leaves the
        // layout's own text in place.
        String txtRight = a.getString(2);
        if (!TextUtils.isEmpty(title)) {
            setTextViewTitleName(title);
        }
        if (!TextUtils.isEmpty(txtRight)) {
            setTextViewRightName(txtRight);
        }
        setBtnIsShow(a.getBoolean(1, false));
        // The TypedArray must be recycled once all values are read, and must not be read after
        // this point.
        a.recycle();
    }

    private Context context;

    private void init(Context context) {
        // Inflating with this bar as root attaches the layout's views directly, so the
        // findViewById calls below find them inside this bar.
        LayoutInflater.from(context).inflate(R.layout.home_item_bar, this);
        home_title_bar_name = (TextView) findViewById(R.id.home_title_bar_name);
        home_title_bar_btn = (LinearLayout) findViewById(R.id.home_title_bar_btn);
        title_Right = (TextView) findViewById(R.id.title_Right);
        title_Right.setTextColor(getResources().getColor(R.color.color_hint));
        // This default handler forwards to homeItemBarListener, which is read at click time, so
        // the listener may be set before or after construction.
        home_title_bar_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeItemBarListener != null) {
                    homeItemBarListener.onBarClick();
                }
            }
        });
    }
    
    /**
     * 设置标题文字
     */
    public void setTextViewTitleName(String text) {
        home_title_bar_name.setText(text);
    }
    
    /**
     * 设置右边文字
     */
    public void setTextViewRightName(String text) {
        title_Right.setText(text);
    }
    
    /**
     * 是否显示箭头
     */
    public void setBtnIsShow(boolean isShow) {
        if (isShow) {
            home_title_bar_btn.setVisibility(View.VISIBLE);
        } else {
            home_title_bar_btn.setVisibility(View.GONE);
        }
    }
    
    /**
     * 设置右侧按钮点击事件
     */
    public void setBtnListener(OnClickListener listener, String tag) {
        // Replaces the click handler installed in init, so after this call an
        // OnHomeItemBarListener no longer receives clicks; the tag lets one shared listener tell
        // bars apart.
        home_title_bar_btn.setTag(tag);
        home_title_bar_btn.setOnClickListener(listener);
    }
    
    /**
     * 隐藏标签左侧文字
     */
    public void setHomeTitleBarGone() {
        home_title_bar_name.setVisibility(GONE);
    }
    
    /**
     * Returns the title as plain text, and null only when the TextView reports null text.
     */
    public String getTitleStr() {
        return (home_title_bar_name.getText() != null ? home_title_bar_name.getText().toString() : null);
    }

    public interface OnHomeItemBarListener {
        void onBarClick();
    }
    
    private OnHomeItemBarListener homeItemBarListener;

    public void setHomeItemBarListener(OnHomeItemBarListener homeItemBarListener) {
        this.homeItemBarListener = homeItemBarListener;
    }
}
