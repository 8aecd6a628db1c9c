/*
 * Displays one share result row: a thin divider on top, then the member's name, mobile, share
 * status, an optional card line and a share button. newInstance builds the view in code and
 * chooses whether the divider is inset, while the XML constructors build it without inset. setData
 * fills the texts each time the row is bound and prepares share content, which the share button
 * sends through ShareApiUtils only when all of it was supplied.
 */
package com.almenex.hotel.order.shareorder.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.hotel.order.shareorder.model.ShareResultItemModel;
import com.gallalia.Common.UserSession;
import com.gallalia.R;
import com.gallalia.auth.ShareApiUtils;

public class CVShareOrderResultListItem extends LinearLayout {
    private Context ctx;
    private ShareApiUtils.ShareContent shareContent = null;
    private TextView shareOrderNameTV;
    private TextView shareOrderResultItemMobileTV;
    private TextView shareOrderResultItemVipTV;
    private TextView shareOrderResultItemStatusTV;
    private TextView shareOrderResultItemWxTV;
    private ShareResultItemModel itemModel;
    private String pageNumStr = null;
    private View segmentationLine;

    /**
     * This constructor skips init so newInstance can run init with its own margin choice; a view
     * made with it alone has no children.
     */
    public CVShareOrderResultListItem(Context context) {
        super(context);
    }

    public CVShareOrderResultListItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, false);
    }

    public CVShareOrderResultListItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, false);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CVShareOrderResultListItem(Context ctx, AttributeSet attrs, int defStyle,
                                      int defBGColor) {
        super(ctx, attrs, defStyle, defBGColor);
        init(ctx, false);
    }

    public static CVShareOrderResultListItem newInstance(Context ctx, boolean withLeftMargin) {
        CVShareOrderResultListItem itemView = new CVShareOrderResultListItem(ctx);
        itemView.init(ctx, withLeftMargin);
        return itemView;

    }

    private void init(Context ctx, boolean withLeftMargin) {
        setOrientation(VERTICAL);
        setBackgroundColor(ContextCompat.getColor(ctx, android.R.color.white));
        this.ctx = ctx;
        // Inflated without a parent and added after the divider, so in this vertical layout the
        // divider sits above the row content.
        View view = View.inflate(ctx, R.layout.item_share_order_list_result, null);
        shareOrderNameTV = (TextView) view.findViewById(R.id.shareOrderResultItemNameTV);
        shareOrderResultItemMobileTV = (TextView) view.findViewById(R.id
                .shareOrderResultItemMobileTV);
        shareOrderResultItemVipTV = (TextView) view.findViewById(R.id.shareOrderResultItemVipTV);
        shareOrderResultItemStatusTV = (TextView) view.findViewById(R.id.shareOrderResultItemStatusTV);
        shareOrderResultItemWxTV = (TextView) view.findViewById(R.id.shareOrderResultItemWxTV);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams
                .MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen
                .dp_dot5));
        // With the flag the divider starts at the common padding instead of the left edge.
        if(withLeftMargin){
            params.leftMargin=getResources().getDimensionPixelSize(R.dimen.common_padding);
        }
        segmentationLine = new View(this.ctx);
        segmentationLine.setBackgroundColor(ContextCompat.getColor(this.ctx, R.color.color_e0e0e0));
        this.addView(segmentationLine, params);
        this.addView(view);

    }

    /**
     * A null model hides the whole row. Share content is built only when title, image, text and
     * URL are all non-empty, and is otherwise reset to null so a reused row does not share the
     * previous model's content. The card line, prefixed by an icon glyph, is shown only when the
     * card text is non-empty.
     */
    public void setData(String pageNumStr, ShareResultItemModel itemModel) {
        this.pageNumStr = pageNumStr;
        this.itemModel = itemModel;
        if (itemModel == null) {
            setVisibility(GONE);
        } else {
            if (!TextUtils.isEmpty(itemModel.getShareTitle())
                    && !TextUtils.isEmpty(itemModel.getShareImage())
                    && !TextUtils.isEmpty(itemModel.getShareText())
                    && !TextUtils.isEmpty(itemModel.getShareUrl())) {
                shareContent = new ShareApiUtils.ShareContent(itemModel.getShareTitle(), itemModel.getShareText(), itemModel.getShareImage(), itemModel.getShareUrl());
            } else {
                shareContent = null;
            }
            shareOrderNameTV.setText(itemModel.getMemberName());
            shareOrderResultItemMobileTV.setText(itemModel.getMemberMobile());
            shareOrderResultItemStatusTV.setText(itemModel.getShareStatus());
            if (!TextUtils.isEmpty(itemModel.getCardInfoText())) {
                shareOrderResultItemVipTV.setText(ctx.getString(R.string.iconfont001)+" "+itemModel.getCardInfoText());
                shareOrderResultItemVipTV.setVisibility(VISIBLE);
            } else {
                shareOrderResultItemVipTV.setVisibility(GONE);
            }
            shareOrderResultItemWxTV.setOnClickListener(weiXinNotifyClick);
            setVisibility(VISIBLE);
        }
    }

    public void setLineVisible(boolean visible){
        segmentationLine.setVisibility(visible?VISIBLE:GONE);
    }

    OnClickListener weiXinNotifyClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Rapid repeat taps are dropped.
            if (UserSession.isFastDoubleClick()) {
                return;
            }
            // Taps do nothing while shareContent is null.
            shareByWeiXinFriend();
        }
    };
    /**
     * The context is cast to Activity, so this view needs an Activity context for sharing;
     * pageNumStr from the last setData call is passed along with the share content.
     */
    private void shareByWeiXinFriend() {
        if (shareContent != null) {
            new ShareApiUtils().setShareData((Activity) ctx, shareContent, "共享订单", pageNumStr)
                    .sharePlatform(0);
        }
    }
}
