/*
 * A clickable row for the profile page's member-rights list that shows an icon and a text and
 * works in one of two modes. setData puts it in entitlement mode, where a tap opens a dialog with
 * the entitlement's description. setMoreIcon puts it in "more" mode, where a tap opens the stored
 * link through WebPageLauncher. The single click listener set during construction reads
 * isMoreItem, rightEntity and moreRightsLink when the tap happens, so whichever setter ran last
 * decides what a tap does.
 */
package com.almenex.widget.memberRight;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.almenex.common.dialog.DialogHelper;
import com.almenex.profile.model.MemberRightEntity;
import com.almenex.utils.WebPageLauncher;
import com.gallalia.Common.ActivityUtils;
import com.gallalia.R;

/**
 * 我的主页会员权益-child-demo
 */

public class CVProfileMemberRightItemView extends LinearLayout {
    private Context context;
    private View view;
    private TextView contentTv;
    private ImageView icon;
    /**
     * Last non-null entity passed to setData, kept so the click handler can read its description.
     */
    private MemberRightEntity rightEntity;
    private boolean isMoreItem = false;
    private String moreRightsLink;

    public CVProfileMemberRightItemView(Context context) {
        super(context);
        init(context);
    }

    public CVProfileMemberRightItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVProfileMemberRightItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.item_cvprofilememberright, this);
        initView();
    }

    private void initView() {
        icon = (ImageView) view.findViewById(R.id.item_cvprofilememberright_img);
        contentTv = (TextView) view.findViewById(R.id.item_cvprofilememberright_content);
        // One listener serves the row for its whole lifetime; it checks the mode at tap time
        // rather than being replaced by the setters.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMoreItem) {
                    WebPageLauncher.openPage(CVProfileMemberRightItemView.this.context, moreRightsLink);
                } else {
                    // With no entity set, or an empty description, the tap does nothing.
                    if (rightEntity != null && !TextUtils.isEmpty(rightEntity.getRightsDesc())) {
                        //点击权益弹窗
                        DialogHelper.getInstance().showTitledDialog(context, null, null, rightEntity.getRightsDesc(), -1, Gravity.CENTER).show();
                    }
                }
            }
        });
    }

    public void setData(MemberRightEntity rightEntity) {
        // The mode is reset first so a row used earlier as the "more" item goes back to showing
        // dialogs. A null entity still resets the mode but keeps the previous entity, text and
        // icon.
        isMoreItem = false;
        if (rightEntity != null) {
            this.rightEntity = rightEntity;
            contentTv.setText(rightEntity.getText());
            // The image is requested only while ActivityUtils reports the context usable; if the
            // load fails, the default rights drawable is shown instead.
            if (ActivityUtils.isActivityUsable(context)) {
                Glide.with(context).load(rightEntity.getImgUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.profileright_default).into(icon);
            }

        }
    }

    public void setMoreIcon(String link) {
        contentTv.setText("更多权益");
        isMoreItem = true;
        // The local drawable also goes through Glide, so it replaces any image request still
        // pending on this icon.
        Glide.with(context).load(Integer.valueOf(R.drawable.icon_profile_more)).into(icon);
        moreRightsLink = link;
    }

    public boolean isMoreItem() {
        return isMoreItem;
    }
}
