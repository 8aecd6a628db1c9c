/*
 * Shows the quick-service card of the check-in flow. It holds a vertical list of check-in tags fed
 * through CheckinTagAdapter, a status text, an action label and a rounded image loaded with Glide.
 * A tap on the card opens ActOnlineCheckinGuide for the order id, and only after setOrderId has
 * stored a non-empty id. setHripTags also changes the layout params of the container and the image
 * in place, so sizes and margins set by one call stay in effect for later calls.
 */
package com.almenex.hotel.order.bookingsuccess.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.almenex.hotel.onlinecheckin.ActOnlineCheckinGuide;
import com.almenex.hotel.onlinecheckin.model.OnlineCheckinTag;
import com.almenex.hotel.order.bookingsuccess.adapter.CheckinTagAdapter;
import com.almenex.widget.imageview.RoundCornerImageView;
import com.almenex.widget.layoutmanager.FullyLinearLayoutManager;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

import java.util.List;

/**
 * 入住链——快捷服务视图
 */

public class CVHripQuickServiceView extends LinearLayout{

    private Context context;
    private View view;
    private RecyclerView statusRv;
    private TextView statusTxt,actionTv;
    private RoundCornerImageView imageView;
    private CheckinTagAdapter rightAdapter;
    private RelativeLayout container;
    private View lineView;
    /**
     * Set only through setOrderId. While it is null or empty, a tap on the card does nothing.
     */
    private String orderId;

    public CVHripQuickServiceView(Context context) {
        super(context);
        init(context);
    }

    public CVHripQuickServiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHripQuickServiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        // View.inflate with this as the root attaches the layout to this view, and the returned
        // view is used for the child lookups.
        view =  View.inflate(context,R.layout.layout_cvhripquickservice,this);
        initView();
    }


    private void initView(){
        statusRv = (RecyclerView) view.findViewById(R.id.layout_checkinstatusrv);
        statusTxt = (TextView) view.findViewById(R.id.layout_checkinstatustv);
        imageView = (RoundCornerImageView) view.findViewById(R.id.quickservice_image);
        container = (RelativeLayout) view.findViewById(R.id.quickservice_container);
        lineView = view.findViewById(R.id.quickservice_lineimage);
        actionTv = (TextView) view.findViewById(R.id.onlineCheckinUnCheckinActionTv);

        rightAdapter = new CheckinTagAdapter(context);
        statusRv.setLayoutManager(new FullyLinearLayoutManager(context,FullyLinearLayoutManager.VERTICAL,false));
        statusRv.setAdapter(rightAdapter);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
              // An empty or null order id means no order to check in, so the click is ignored.
              if(TextUtils.isEmpty(orderId)){

              }else {

                  Intent goCheckin = new Intent(context,ActOnlineCheckinGuide.class);
                  goCheckin.putExtra("orderId",orderId);
                  context.startActivity(goCheckin);
                  // The fade-in transition is applied only when the context is an
                  // AbstractBaseActivity. Other contexts get the default animation.
                  if(context instanceof AbstractBaseActivity){
                      ((AbstractBaseActivity) context).overridePendingTransition(R.anim.alpha_show, 0);
                  }
              }
            }
        });

    }


    /**
     * Passes the tags to the adapter, then sizes the container and the image. When goCheckinStatus
     * is true, the list's size is read, so the list must not be null. The last two flags only
     * change the image margins and corners when goCheckinStart is true.
     */
    public void setHripTags(List<OnlineCheckinTag> checkinHotList ,boolean goCheckinStart,boolean goCheckinComplete ,boolean goCheckinStatus){
        rightAdapter.setTags(checkinHotList);
        LinearLayout.LayoutParams lp =  (LayoutParams) container.getLayoutParams();
        if(goCheckinStatus){
            // Container height grows by 16dp per tag on a 120dp base. For example, 3 tags give 120
            // + 48 = 168dp.
            lp.height = DisplayUtils.dipToPx(context.getResources(),120 + (checkinHotList.size() * 16));
            lp.topMargin = -DisplayUtils.dipToPx(context.getResources(),10);
            lp.bottomMargin = DisplayUtils.dipToPx(context.getResources(),9);
        }
        // Layout params are reapplied even when unchanged, so the view is laid out again with any
        // in-place edits.
        container.setLayoutParams(lp);

        RelativeLayout.LayoutParams imgLp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // The image width is 40% of the screen width on every call. For example, a 1080px screen
        // gives 432px.
        imgLp.width = (int) (DisplayUtils.getScreenWidth(context) * 0.4f);

        // Margins are only set when goCheckinStart is true. Otherwise, margins from the layout or
        // from an earlier call remain.
        if(goCheckinStart){
            if(goCheckinComplete) {
                imgLp.bottomMargin = DisplayUtils.dipToPx(context.getResources(), 12);

            }else {
                imgLp.bottomMargin = DisplayUtils.dipToPx(context.getResources(), 18);
                imgLp.rightMargin = DisplayUtils.dipToPx(context.getResources(), 4);
            }
        }
        imageView.setLayoutParams(imgLp);

        // With a status shown, both right corners are rounded and the line view is hidden. Without
        // one, only the bottom-right corner is rounded.
        if(goCheckinStart){
            if(goCheckinStatus) {
                imageView.setRightRadius(DisplayUtils.dipToPx(context.getResources(), 4));
                lineView.setVisibility(GONE);
            }else {
                imageView.setRightBottomRadius(DisplayUtils.dipToPx(context.getResources(), 4));
            }
        }
    }

    public void setHripImageView(String imageUrl){

        // Image loading is skipped when DialogHelper reports the context as unavailable.
        if(!DialogHelper.isContextAvailable(context))
            return;

        // Loads through Glide using the application context rather than the view's own context.
        Glide.with(context.getApplicationContext())
                .load(imageUrl)
                .error(R.drawable.checkin_statusimg)
                .placeholder(R.drawable.checkin_statusimg)
                .dontAnimate()
                .centerCrop()
                .into(imageView);
    }

    public void setText(String content){
        statusTxt.setText(content);
    }
    public void setOrderId(String orderNo){
        orderId = orderNo;
    }

    /**
     * Empty text keeps the label currently shown on the action view.
     */
    public void setBtnTv(String text){
        if(!TextUtils.isEmpty(text)){
            actionTv.setText(text);
        }
    }

}
