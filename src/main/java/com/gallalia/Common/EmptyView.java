/*
 * A placeholder view for empty content. It inflates empty_view into itself and shows an image, a
 * title, an optional subtitle and an optional button. The two-argument constructor reads styleable
 * indices 0 to 5 for title, image, title colour, background, subtitle and button text, and hides
 * the subtitle or button when its text is empty. A button click goes to the OnEmptyClickListener
 * set through setListener.
 */
package com.gallalia.Common;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallalia.R;

public class EmptyView extends LinearLayout {

    private ImageView image = null;
    private TextView title = null;
    private TextView btn;//按钮
    private TextView subTitle;//副标题
    private String titletxt;
    private String subString;
    private String btnString;
    private int titleColor;
    private int backgroundColor;

    private OnEmptyClickListener listener;

    public EmptyView(Context context) {
        super(context);
        Init(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init(context);
        TypedArray appearance = context.obtainStyledAttributes(attrs, R.styleable.EmptyView);
        // Attributes are read by position in the EmptyView styleable; the title colour defaults to
        // color_cccccc and the background to white.
        int imageResourceId = appearance.getResourceId(1, 0);
        if (imageResourceId != 0) {
            image.setImageResource(imageResourceId);
        }
        titletxt = appearance.getString(0);
        titleColor = appearance.getColor(2, ContextCompat.getColor(context, R.color.color_cccccc));
        backgroundColor = appearance.getColor(3, ContextCompat.getColor(context, R.color.white));
        subString = appearance.getString(4);
        btnString = appearance.getString(5);
        if (!TextUtils.isEmpty(titletxt)) {
            title.setText(titletxt);
        }
        title.setTextColor(titleColor);
        setBackgroundColor(backgroundColor);
        appearance.recycle();
        if (TextUtils.isEmpty(subString)) {
            subTitle.setVisibility(View.GONE);
        } else {
            setSubTitle(subString);
        }

        if (TextUtils.isEmpty(btnString)) {
            btn.setVisibility(View.GONE);
        } else {
            setBtnTitle(btnString);
        }
    }

    /**
     * This constructor only inflates, so no attributes are applied and the subtitle and button
     * keep the visibility set in the layout.
     */
    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Init(context);
    }

    /**
     * Null or empty text is ignored, so the title keeps its current text.
     */
    public void setTitle(String string) {
        if (!TextUtils.isEmpty(string) && title != null) {
            title.setText(string);
        }
    }

    /**
     * The subtitle is shown only for non-empty text; empty input leaves it as it was, hidden if
     * the constructor hid it.
     */
    public void setSubTitle(String string) {
        if (!TextUtils.isEmpty(string) && subTitle != null) {
            subTitle.setText(string);
            subTitle.setVisibility(View.VISIBLE);
        }
    }

    public void setBtnTitle(String string) {
        if (!TextUtils.isEmpty(string) && btn != null) {
            btn.setText(string);
            btn.setVisibility(View.VISIBLE);
            // The listener field is read when the button is clicked, so setListener works whether
            // it is called before or after this.
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onButtonClick();
                    }
                }
            });
        }
    }

    public void setImage(@DrawableRes int imageResourceId) {
        if (imageResourceId != 0) {
            image.setImageResource(imageResourceId);
        }
    }

    /**
     * Must run before any setter, since they all use the child views found here; each constructor
     * calls it first.
     */
    private void Init(Context context) {
        LayoutInflater.from(context)
                .inflate(R.layout.empty_view, this);

        image = (ImageView) findViewById(R.id.image);
        title = (TextView) findViewById(R.id.title);
        subTitle = (TextView) findViewById(R.id.emptyview_subtitle);
        btn = (TextView) findViewById(R.id.emptyview_btn);
    }

    public void setTitleColor(int color) {
        title.setTextColor(color);
    }

    public void setListener(OnEmptyClickListener listener) {
        this.listener = listener;
    }

    public interface OnEmptyClickListener {
        void onButtonClick();
    }
}
