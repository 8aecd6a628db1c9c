/*
 * Check-in status card on the booking success page. setTags feeds status rows to a vertical list,
 * setText and setBtnTv set the label and the button text, and setImageView only stores an image
 * URL. The image is sized and loaded in the first layout pass after setTags, so setImageView must
 * be called before that pass for its URL to be used. A tap anywhere on the card opens the online
 * check-in guide for the id set by setOrderId, and does nothing while that id is empty.
 */
package com.almenex.hotel.order.bookingsuccess.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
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

import java.util.ArrayList;
import java.util.List;

/**
 * @类名: CVQuickServiceView
 * @描述: 状态view，注意数据顺序
 */
public class CVQuickServiceView extends LinearLayout {

    private Context context;

    public CVQuickServiceView(Context context) {
        super(context);
        init(context);
    }

    public CVQuickServiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVQuickServiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private CheckinTagAdapter rightAdapter;
    private RecyclerView statusRv;
    private TextView actionTv;
    private TextView statusTxt;
    private String orderId;
    private View view;
    private RoundCornerImageView imageView;
    private LinearLayout quickLin;
    private RelativeLayout container;
    /**
     * Eight dp converted to pixels in initView.
     */
    private int radius;

    private void init(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.layout_cvquickservice, this);
        initView();
    }


    private void initView() {

        statusRv = (RecyclerView) view.findViewById(R.id.layout_checkinstatusrv);
        statusTxt = (TextView) view.findViewById(R.id.layout_checkinstatustv);

        imageView = (RoundCornerImageView) view.findViewById(R.id.quickservice_image);
        container = (RelativeLayout) view.findViewById(R.id.quickservice_container);
        actionTv = (TextView) view.findViewById(R.id.onlineCheckinUnCheckinActionTv);
        quickLin = (LinearLayout) view.findViewById(R.id.quickservice_lin);

        rightAdapter = new CheckinTagAdapter(context);
        statusRv.setLayoutManager(new FullyLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        statusRv.setAdapter(rightAdapter);
        radius = DisplayUtils.dpToPx(context.getResources(), 8);

        // The listener is on the whole card, so taps on any child view that doesn't handle clicks
        // itself also open the guide.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(orderId)) {
                    return;
                }
                Intent intent = new Intent(context, ActOnlineCheckinGuide.class);
                intent.putExtra("orderId", orderId);
                context.startActivity(intent);
                // The fade-in transition is applied only when the context is an
                // AbstractBaseActivity.
                if (context instanceof AbstractBaseActivity)
                    ((AbstractBaseActivity) (context)).overridePendingTransition(R.anim.alpha_show, 0);
            }
        });

    }

    /**
     * 设置状态列表
     *
     * @param list 列表
     */
    public void setTags(List<OnlineCheckinTag> list) {

        // A null list is replaced with an empty one, so the adapter always gets a list.
        if (list == null) {
            list = new ArrayList<>();
        }

        rightAdapter.setTags(list);
        // The image height depends on the card height after the new rows are laid out, so sizing
        // waits for the next global layout.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //处理界面高度
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The listener removes itself first, so the resize runs once per setTags call.
                int newHeight = view.getHeight();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                // The image is 4dp taller than the card and 1.21 times as wide as it is tall; e.g.
                // a 200px card with 4dp = 8px gives height 208 and width (int) 251.68 = 251.
                layoutParams.height = newHeight + DisplayUtils.dpToPx(context.getResources(), 4);
                layoutParams.width = (int) (layoutParams.height * 1.21);
                imageView.setLayoutParams(layoutParams);
                // Loads only while the activity is usable, and reads the URL stored by
                // setImageView at layout time, not at setTags time; a placeholder is shown while
                // loading and the same image is shown on error.
                if (DialogHelper.isActivityUsable(context))
                    Glide.with(context).load(url).centerCrop().error(R.drawable.checkin_statusimg).placeholder(R.drawable.checkin_statusimg).crossFade(200).into(imageView);
            }
        });
    }

    /**
     * Read later by the layout callback in setTags.
     */
    String url;

    public void setImageView(String url) {
        this.url = url;
    }

    /**
     * 设置文本
     *
     * @param text 状态文字
     */
    public void setText(String text) {
        statusTxt.setText(text);
    }

    /**
     * 设置orderid
     *
     * @param orderId 订单号
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * 设置按钮文字
     *
     * @param text 按钮文字
     */
    public void setBtnTv(String text) {
        // Empty or null text keeps the layout's default button label.
        if (!TextUtils.isEmpty(text)) {
            actionTv.setText(text);
        }
    }

    private String pageNum = "";

    /**
     * Returns this so the call can be chained with other setup.
     */
    public CVQuickServiceView setPageNum(String pageNum) {
        this.pageNum = pageNum;
        return this;
    }
}
