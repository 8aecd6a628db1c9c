/*
 * Shows a member-rights row: a title, a login prompt and up to four rights grade names laid out as
 * small labels in a one-line flow. The owner fills it through setMemberRight or
 * setMemberRightOverSea, which differ in label size and color, the isInternational flag and
 * whether the arrow is made visible; both keep the title, subtitle and list that a later tap
 * reads. Tapping the row opens HotelMemberDialogFragment with that list when DisplayUtils reports
 * a login, and otherwise calls the LoginRequiredListener. onDestory empties the list and drops the
 * flow layout, so neither setter should be called after it.
 */
package com.almenex.new_hotel.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.hotel.model.MemberRight;
import com.almenex.new_hotel.dialogfragment.HotelMemberDialogFragment;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.widget.flow.OneLineFlowLayout;

import java.util.List;

public class HotelDetailRightView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private View view;

    private HotelMemberDialogFragment rightdialogFragment;

    private TextView membertitle, memberlogin;
    private LinearLayout memberlin;
    private OneLineFlowLayout memberflow;
    private View rightArrow;
    private String pageNumStr;

    public void setPageNumStr(String pageNumStr) {
        this.pageNumStr = pageNumStr;
    }

    /**
     * Set only by the non-empty branch of a setter; the empty branch leaves older values in place
     * but disables the row, so a tap cannot read them.
     */
    private String rightTitle;
    private String subTitle;
    private List<MemberRight> rightsEntities;

    // Notified when the member rights entry is tapped while not logged in
    public interface LoginRequiredListener {
        void onLoginRequired();
    }

    private LoginRequiredListener listener;
    private boolean isInternational;

    public void setListener(LoginRequiredListener listener) {
        this.listener = listener;
    }

    public HotelDetailRightView(Context context) {
        super(context);
        init(context);
    }

    public HotelDetailRightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HotelDetailRightView(Context context, @Nullable AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Passing this as the root attaches the layout to this view, so view is this view and the
        // lookups below search the inflated children.
        view = View.inflate(this.context, R.layout.layout_hoteldetail_hotelright, this);
        membertitle = view.findViewById(R.id.layout_hotelmsg_membertitle);
        memberlogin = view.findViewById(R.id.layout_hotelmsg_memberlogin);
        memberlin = view.findViewById(R.id.layout_hotelmsg_memberlin);
        memberflow = view.findViewById(R.id.layout_hotelmsg_memberflow);
        rightArrow = view.findViewById(R.id.layout_hotelmsg_rightarrow);
        // Runs before any data arrives: a logged-out user sees a fixed title and the login prompt,
        // while a logged-in user keeps the layout's defaults until a setter runs.
        initData();
        initListener();
    }

    private void initListener() {
        // Only the row listens; onClick's switch handles that one id.
        memberlin.setOnClickListener(this);
    }

    private void initData() {
        if (!DisplayUtils.isLogin()) {
            membertitle.setText("华住会员尊享礼遇");
            memberlogin.setVisibility(VISIBLE);
            memberlogin.setText("登录查看");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_hotelmsg_memberlin:
                gotoMemberRight();
                break;
        }
    }

    public void setMemberRightOverSea(String rightTitle, String subTitle, List<MemberRight> rightListEntities) {
        isInternational = true;
        // A non-empty list enables the row and shows the arrow and labels; otherwise the row stays
        // visible but disabled, showing only the title.
        if (!CommonUtils.isEmpty(rightListEntities)) {
            memberlin.setEnabled(true);
            memberlin.setVisibility(VISIBLE);
            rightArrow.setVisibility(VISIBLE);
            memberflow.setVisibility(VISIBLE);
            this.rightTitle = rightTitle;
            rightsEntities = rightListEntities;
            this.subTitle = subTitle;

            membertitle.setText(rightTitle);
            // Hidden here and set again after the labels by the login check, so its final state
            // follows DisplayUtils.isLogin() alone.
            memberlogin.setVisibility(GONE);
            // Clears the labels from an earlier call so repeated calls do not stack them.
            memberflow.removeAllViews();
            // One params object is shared by every label; margins are in pixels, so each label
            // gets 20px on its right.
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 20, 0);
            int showsize = 0;
            // At most four labels: six rights give showsize 4, two give 2; the full list is still
            // stored for the dialog.
            if (rightListEntities.size() > 4) {
                showsize = 4;
            } else {
                showsize = rightListEntities.size();
            }
            for (int i = 0; i < showsize; i++) {
                TextView tv = new TextView(context);
                tv.setLayoutParams(params);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                tv.setText(rightListEntities.get(i).RightsGradeName);
                tv.setTextColor(context.getResources().getColor(R.color.tran_32));
                memberflow.addView(tv);
            }
            if (DisplayUtils.isLogin()) {
                memberlogin.setVisibility(GONE);
            } else {
                memberlogin.setVisibility(VISIBLE);
                memberlogin.setText("登录查看");
            }
        } else {
            memberflow.setVisibility(GONE);
            memberlin.setVisibility(VISIBLE);
            memberlin.setEnabled(false);
            // Uses the argument title; the rightTitle field is not updated in this branch.
            membertitle.setText(rightTitle);
            memberlogin.setVisibility(GONE);
            rightArrow.setVisibility(GONE);
        }
    }

    /**
     * Domestic variant: same flow but 11dip text in color_999999. Unlike the overseas variant, the
     * non-empty branch never shows the arrow.
     */
    public void setMemberRight(String rightTitle, String subTitle, List<MemberRight> rightListEntities) {
        isInternational = false;
        if (!CommonUtils.isEmpty(rightListEntities)) {
            memberlin.setEnabled(true);
            memberlin.setVisibility(VISIBLE);
            memberflow.setVisibility(VISIBLE);
            this.rightTitle = rightTitle;
            rightsEntities = rightListEntities;
            this.subTitle = subTitle;

            membertitle.setText(rightTitle);
            memberlogin.setVisibility(GONE);
            memberflow.removeAllViews();
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 20, 0);
            int showsize = 0;
            if (rightListEntities.size() > 4) {
                showsize = 4;
            } else {
                showsize = rightListEntities.size();
            }
            for (int i = 0; i < showsize; i++) {
                TextView tv = new TextView(context);
                tv.setLayoutParams(params);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                tv.setText(rightListEntities.get(i).RightsGradeName);
                tv.setTextColor(context.getResources().getColor(R.color.color_999999));
                memberflow.addView(tv);
            }
            if (DisplayUtils.isLogin()) {
                memberlogin.setVisibility(GONE);
            } else {
                memberlogin.setVisibility(VISIBLE);
                memberlogin.setText("登录查看");
            }
        } else {
            memberflow.setVisibility(GONE);
            memberlin.setVisibility(VISIBLE);
            memberlin.setEnabled(false);
            membertitle.setText(rightTitle);
            memberlogin.setVisibility(GONE);
            rightArrow.setVisibility(GONE);
        }
    }

    private void gotoMemberRight() {
        // Logged in: the dialog opens only with a non-empty stored list, otherwise the tap does
        // nothing. Logged out: the listener is told, and nothing happens if none was set.
        if(DisplayUtils.isLogin()){
            if (rightsEntities != null && rightsEntities.size() > 0) {
                rightdialogFragment = HotelMemberDialogFragment.newInstance(subTitle, rightsEntities);
                // The cast requires the view's context to be an AbstractBaseActivity; a new
                // fragment is created and shown on each qualifying tap.
                rightdialogFragment.show(((AbstractBaseActivity) context).getSupportFragmentManager(), "rightdialog");
            }
        }else{
            if(listener!=null){
                listener.onLoginRequired();
            }
        }
    }

    /**
     * Changes only the row, not this whole view; pass a View visibility constant such as VISIBLE
     * or GONE.
     */
    public void setRightViewVisible(int visible) {
        if (memberlin != null) {
            memberlin.setVisibility(visible);
        }
    }

    public void onDestory() {
        // rightsEntities is the same list object the setter received, so clearing it also empties
        // the caller's list.
        if (rightsEntities != null && rightsEntities.size() > 0) {
            rightsEntities.clear();
        }
        if (memberflow != null) {
            memberflow.removeAllViews();
            // memberflow is null from here on and both setters dereference it, so this must be the
            // last call on the view.
            memberflow = null;
        }
    }
}
