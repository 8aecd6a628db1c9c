/*
 * Shows the card for a completed online check-in: a title, a subtitle, a button label and the
 * checked-in names laid out in a FlowLayout. setData stores the order id that the button click
 * later passes to ActOnlineCheckinGuide. After filling the names, setData posts a pass that trims
 * the flow once its layout is known. init runs from every constructor and must come before
 * setData, since setData uses the views it finds.
 */
package com.almenex.hotel.onlinecheckin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.hotel.onlinecheckin.model.OnlineCheckInModule;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;
import com.gallalia.memberCenter.MemberCenterWebViewActivity;
import com.gallalia.widget.flow.FlowLayout;

/**
 * 在线值机 值机成功卡片
 */
public class CVCardOnlineCheckinSuccess extends LinearLayout {
    private OnlineCheckInModule onlineCheckInData;
    private TextView titleTv;
    private TextView subTitleTv;
    private TextView moreTv;
    private FlowLayout personNameLayout;
    private Context mContext;
    private String orderId;

    private String pageNumStr;

    public CVCardOnlineCheckinSuccess(Context context) {
        super(context);
        init(context);
    }

    public CVCardOnlineCheckinSuccess(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVCardOnlineCheckinSuccess(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        // Padding is 16 dp left, 8 dp top, 0 right and 13 dp bottom.
        setPadding(CommonUtils.dp2pxWithContext(context,16),
                CommonUtils.dp2pxWithContext(context,8),
                0,
                CommonUtils.dp2pxWithContext(context,13));
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.cv_card_online_checkin_success, this);
        this.titleTv = (TextView) rootView.findViewById(R.id.onLineCheckinSuccessTitleTv);
        this.moreTv = (TextView) rootView.findViewById(R.id.onLineCheckinSuccessMoreTv);
        this.subTitleTv = (TextView)rootView.findViewById(R.id.onLineCheckinSuccessSubTitleTv);
        this.personNameLayout = (FlowLayout) rootView.findViewById(R.id.onLineCheckinSuccessNameLayout);

        moreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // orderId is read when the click happens, not when the listener is made, so it
                // holds the value from the latest setData call, or null before any call.
                Intent intent = new Intent(mContext,ActOnlineCheckinGuide.class);
                intent.putExtra("orderId",orderId);
                mContext.startActivity(intent);
                // The fade-in transition can only be overridden on an Activity, so other contexts
                // start the guide with the default animation.
                if(mContext instanceof Activity){
                    ((Activity)mContext).overridePendingTransition(R.anim.alpha_show,0);
                }
            }
        });
    }

    public void setData( OnlineCheckInModule onlineCheckInData ,String orderId,int maxLines,String pageNumStr){
        // The fields are stored before the null check, so a null module still updates the order id
        // and page string used later.
        this.orderId = orderId;
        this.onlineCheckInData = onlineCheckInData;
        this.pageNumStr = pageNumStr;
        if(onlineCheckInData == null){
            return;
        }

        String title = onlineCheckInData.getTitle();
        titleTv.setText(title);

        String subTitle = onlineCheckInData.getSubText();
        subTitleTv.setText(subTitle);

        moreTv.setText(onlineCheckInData.getButtonText());
        personNameLayout.removeAllViews();
        // Zero or a negative value keeps the flow's current line limit rather than setting a new
        // one.
        if(maxLines > 0){
            personNameLayout.setMaxLines(maxLines);
        }

        if(!CommonUtils.isEmpty(onlineCheckInData.getPeoples())){
            // One MarginLayoutParams instance is shared by every name view added below.
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (String s: onlineCheckInData.getPeoples()){
                TextView textView = new TextView(mContext);
                textView.setText(s);
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                textView.setPadding(0,
                        CommonUtils.dp2pxWithContext(mContext,3),
                        CommonUtils.dp2pxWithContext(mContext,10),
                        CommonUtils.dp2pxWithContext(mContext,3));
                personNameLayout.addView(textView,layoutParams);
            }

            // Posted to the flow's message queue, so the trimming runs after this call returns and
            // after the added names have gone through layout.
            personNameLayout.post(new Runnable() {
                @Override
                public void run() {
                    // Trims only when getChildViewTotalNum is below the number of names. Example:
                    // 6 names with a total of 4 give a count of 6; the child at index 3 is set to
                    // show "...", and the loop removes indexes 5 and 4, leaving 4 views.
                    if(personNameLayout.getChildViewTotalNum() < onlineCheckInData.getPeoples().size()){
                        int count = personNameLayout.getChildCount(); //总child数量
                        if(personNameLayout.getChildViewTotalNum() <= count){
                            int nameCount = personNameLayout.getChildViewTotalNum();
                            View lastNameView = personNameLayout.getChildAt(nameCount-1);//找到最后一个可显示的item
                            if(lastNameView instanceof TextView){
                                ((TextView) lastNameView).setText("...");// set为...展示
                            }

                            //剩余的item不让其显示
                            for (int j=count-1; j>= personNameLayout.getChildViewTotalNum();j--){
                                // Removes from the end backwards, so each remaining index still
                                // points at the view it named before the earlier removals.
                                personNameLayout.removeViewAt(j);
                            }

                        }

                    }
                }
            });

        }

    }

    /**
     * Opens the web page activity with the URL, this card's page string as prePageNumStr, and the
     * web fragment kind.
     */
    void gotoH5Page(String url) {
        Intent intent = new Intent(mContext,MemberCenterWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("URL",url);
        bundle.putString("prePageNumStr",pageNumStr);
        intent.putExtras(bundle);
        intent.putExtra("FragmentKind", MemberCenterWebViewActivity.FRAGMENT_KIND_WEB);
        mContext.startActivity(intent);
    }


}
