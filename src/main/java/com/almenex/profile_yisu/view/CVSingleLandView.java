/*
 * Single-row item with a left icon, a title, a notice text and a right element. It is configured
 * from XML attributes at construction or from setters afterwards. The left icon is applied as a
 * view background rather than an image source.
 */
package com.almenex.profile_yisu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallalia.R;

public class CVSingleLandView extends LinearLayout {
    private Context context;
    private View view;
    ImageView mViewSingleLeftiv;
    TextView mViewSingleTitletv, mViewSingleNoticetv, mViewSingleRightiv;
    private @DrawableRes
    int leftDrawableID;
    private String titleStr;

    public CVSingleLandView(Context context) {
        this(context, null);
    }

    public CVSingleLandView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors chain here. Styleable indexes 0 to 2 give the left
     * drawable (default icon_arrow_up), the title, and a show-left flag (default true). Without
     * attrs, leftDrawableID stays 0 and setBackgroundResource(0) clears the icon, while the title
     * stays null and shows as empty text.
     */
    public CVSingleLandView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        boolean isShowLeft = true;
        if (null != attrs) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.singlelinearlayout, 0, 0);
            leftDrawableID = typedArray.getResourceId(0, R.drawable.icon_arrow_up);
            titleStr = typedArray.getString(1);
            isShowLeft = typedArray.getBoolean(2, true);
            // The typed array is recycled once the three values are copied into fields.
            typedArray.recycle();
        }
        // init must run before setLeftDrawable and setTitle, because those use the views it looks
        // up.
        init(context);
        if (isShowLeft) {
            setLeftDrawable(leftDrawableID);
        } else {
            mViewSingleLeftiv.setVisibility(GONE);
        }
        setTitle(titleStr);

    }

    private void init(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.view_singlelandlayout, this);
        initView();
        initData();
    }

    private void initView() {
        mViewSingleLeftiv = view.findViewById(R.id.view_single_leftiv);
        mViewSingleTitletv = view.findViewById(R.id.view_single_titletv);
        mViewSingleNoticetv = view.findViewById(R.id.view_single_noticetv);
        mViewSingleRightiv = view.findViewById(R.id.view_single_rightiv);
    }

    private void initData() {

    }

    public void setLeftDrawable(@DrawableRes int left) {
        mViewSingleLeftiv.setBackgroundResource(left);
    }

    public void setTitle(String titleStr) {
        mViewSingleTitletv.setText(titleStr);
    }

    public void setNotice(String noticeStr) {
        mViewSingleNoticetv.setText(noticeStr);
    }

    /**
     * Hides the icon with GONE rather than INVISIBLE, so the row's layout closes up the space it
     * took.
     */
    public void setLeftVisibilty(boolean b) {
        mViewSingleLeftiv.setVisibility(b ? VISIBLE : GONE);
    }
}
