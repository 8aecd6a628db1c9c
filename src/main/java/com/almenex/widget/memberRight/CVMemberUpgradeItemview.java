/*
 * A compound LinearLayout row that shows one upgrade entitlement as a name, an optional tag label
 * and an image. Each constructor runs the same init, which inflates a fixed layout into this view
 * and caches its three child views. setData then fills those views from a
 * MemberUpgradeLayerRightEntity and can be called again to refill the row.
 */
package com.almenex.widget.memberRight;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.almenex.profile.model.MemberUpgradeLayerRightEntity;
import com.gallalia.R;

/**
 * 会员升级独立组件-item-带标识的文字图片
 */

public class CVMemberUpgradeItemview extends LinearLayout {
    private Context context;
    private View view;
    TextView mItemCvmemberupgradeTagtv;//标识文字
    TextView mItemCvmemberupgradeName;//权益名称
    private ImageView mItemCvmemberupgradeImage;//权益图片

    public CVMemberUpgradeItemview(Context context) {
        super(context);
        init(context);
    }

    public CVMemberUpgradeItemview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVMemberUpgradeItemview(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // With this view as root, the layout's children are attached directly under this
        // LinearLayout and the returned view is this layout, so initView's lookups search it.
        view = View.inflate(context, R.layout.item_cvmemberupgradeview, this);
        initView();
    }

    private void initView() {
        mItemCvmemberupgradeTagtv = (TextView) view.findViewById(R.id.item_cvmemberupgrade_tagtv);
        mItemCvmemberupgradeName = (TextView) view.findViewById(R.id.item_cvmemberupgrade_name);
        mItemCvmemberupgradeImage = (ImageView) view.findViewById(R.id.item_cvmemberupgrade_img);
    }

    public void setData(MemberUpgradeLayerRightEntity memberRightsInfo) {
        // A null entity changes nothing, so the row keeps whatever text and image an earlier call
        // set.
        if (memberRightsInfo != null) {
            mItemCvmemberupgradeName.setText(memberRightsInfo.getText2());
            // The tag label appears only when the entity's text is non-empty; otherwise GONE hides
            // it and frees its space in the row.
            if (!TextUtils.isEmpty(memberRightsInfo.getText())) {
                mItemCvmemberupgradeTagtv.setVisibility(VISIBLE);
                mItemCvmemberupgradeTagtv.setText(memberRightsInfo.getText());
            } else {
                mItemCvmemberupgradeTagtv.setVisibility(GONE);
            }
            // Glide loads the image asynchronously, and DiskCacheStrategy.ALL caches it on disk so
            // reused rows need not fetch it again.
            Glide.with(context).load(memberRightsInfo.getImgUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(mItemCvmemberupgradeImage);
        }

    }
}
