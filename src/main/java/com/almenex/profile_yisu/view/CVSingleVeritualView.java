/*
 * Inflates its own layout and shows a tile with a top drawable on one TextView and a title on
 * another. The constructor reads the drawable, title and an integer tag from XML attributes and
 * falls back to a default drawable when none resolves. Callers can later swap the drawable for a
 * text glyph, change the title, or read the tag back through getViewTag.
 */
package com.almenex.profile_yisu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallalia.R;


public class CVSingleVeritualView extends LinearLayout {
    TextView mViewSingleveritualIv;
    TextView mViewSingleveritualTv;
    LinearLayout mViewSingleveritualLayout;
    @DrawableRes
    private int topDrawableID;
    private String titleStr;
    private View view;
    private Context context;
    private int tag;

    public CVSingleVeritualView(Context context) {
        this(context, null);
    }

    public CVSingleVeritualView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CVSingleVeritualView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates first, so the child views exist before the top drawable and title are set below.
        init(context);
        if (null != attrs) {
            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.singleverituallayout, 0, 0);
            // Attributes are read by index (0 drawable, 1 title, 2 tag), so these must match the
            // attribute order in the styleable array.
            topDrawableID = ta.getResourceId(0, R.drawable.profileright_default);
            titleStr = ta.getString(1);
            // The tag is 0 when the attribute is not set.
            tag = ta.getInteger(2, 0);
            ta.recycle();
        }
        // With no attrs the field is still 0, and an attribute that resolves to 0 ends up here
        // too; both fall back to the default drawable.
        if (0 == topDrawableID) {
            topDrawableID = R.drawable.profileright_default;
        }
        // The second argument is the top slot, so the drawable appears above the text of this
        // TextView.
        mViewSingleveritualIv.setCompoundDrawablesWithIntrinsicBounds(0, topDrawableID, 0, 0);
        setTitle(titleStr);


    }

    private void init(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.view_singleverituallayout, this);
        initView();
    }

    private void initView() {
        mViewSingleveritualIv = (TextView) view.findViewById(R.id.view_singleveritual_iv);
        mViewSingleveritualTv = (TextView) view.findViewById(R.id.view_singleveritual_tv);
        mViewSingleveritualLayout = (LinearLayout) view.findViewById(R.id.view_singleveritual_layout);

    }

    public void setTopDrawable(@StringRes int iconStr) {
        // The icon-font glyph replaces the default top drawable set in the constructor.
        mViewSingleveritualIv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mViewSingleveritualIv.setText(iconStr);
    }


    public void setTitle(String title) {
        mViewSingleveritualTv.setText(title);
    }

    public int getViewTag() {
        return tag;
    }
}
