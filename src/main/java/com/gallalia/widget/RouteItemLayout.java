/*
 * Collapsible route row with a title bar that shows an address and a distance, and a frame below
 * it that holds a view supplied by the caller. setContent fills in the texts, appends the content
 * view and sets whether the row starts expanded. Releasing a touch on the title then toggles the
 * frame, and clicking the frame shows a copy tip with the route description taken from this view's
 * tag. The expanded flag, frame visibility and arrow icon change together only in
 * showOrHideContent.
 */
package com.gallalia.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.entity.HotelRoute;

/**
 * 路线item布局 带收缩功能
 */
public class RouteItemLayout extends LinearLayout {

    private Context mContext;
    private TextView txtAddress, txtDistance;
    private RelativeLayout titleLay;
    private ImageView arrow;

    private FrameLayout contentLay;
    private boolean isShowContent;
    private LayoutInflater inflater;


    public RouteItemLayout(Context context) {
        super(context);
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        inflater.inflate(R.layout.route_item_lay, this, true);
        inits();
    }

    /**
     * 界面控件初始化
     */
    private void inits() {

        txtAddress = (TextView) findViewById(R.id.txtAddress);
        txtDistance = (TextView) findViewById(R.id.txtDistance);
        arrow = (ImageView) findViewById(R.id.arrow);
        titleLay = (RelativeLayout) findViewById(R.id.titleLay);
        contentLay = (FrameLayout) findViewById(R.id.contentLay);
        /**
         * 点击出现复制的气泡
         */
        contentLay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int[] location = new int[2];
                contentLay.getLocationInWindow(location);
                // The tag must be a HotelRoute or null. Any other tag type fails this cast, and
                // null falls back to an empty description.
                HotelRoute hr = (HotelRoute) RouteItemLayout.this.getTag();

                // location[1] is the frame's top edge in window coordinates, passed on as the
                // vertical position of the tip.
                DisplayUtils.showCopiedTip(mContext, hr == null ? "" : hr.RouteDesc, "已复制路线", location[1]);
            }
        });
        titleLay.setClickable(true);
        titleLay.setFocusable(true);
        titleLay.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The row expands only when it is collapsed and the frame has at least one child.
                // Every other release collapses it, so an empty frame never opens.
                if (!isShowContent && contentLay.getChildCount() > 0) {
                    showOrHideContent(true);
                } else {
                    showOrHideContent(false);
                }
            }
            // Returning false leaves the event unconsumed, so the title's normal press and click
            // handling still runs.
            return false;
        });
    }

    /**
     * 设置标题以及内容布局
     *
     * @param title
     * @param distance
     * @param contentView
     */
    public void setContent(String title, String distance, View contentView) {
        // The content starts collapsed.
        setContent(title, distance, contentView, false);
    }

    /**
     * 设置是否展开路线
     *
     * @param isShow
     */
    private void showOrHideContent(boolean isShow) {
        if (isShow) {
            contentLay.setVisibility(View.VISIBLE);
            arrow.setImageResource(R.drawable.moreshou);
            isShowContent = true;
        } else {
            isShowContent = false;
            contentLay.setVisibility(View.GONE);
            arrow.setImageResource(R.drawable.more_arrow);
        }
    }

    /**
     * 设置标题 内容以及标题上的状态
     *
     * @param title
     * @param distance
     * @param contentView
     * @param isShow
     */
    public void setContent(String title, String distance, View contentView, boolean isShow) {

        txtAddress.setText(title);
        txtDistance.setText(distance);
        if (contentView != null) {
            // Views are appended, not replaced, so each call with a non-null view adds another
            // child to the frame. With a null view, the expanded state and arrow stay as they
            // were.
            contentLay.addView(contentView);
            showOrHideContent(isShow);
        }
    }
}
