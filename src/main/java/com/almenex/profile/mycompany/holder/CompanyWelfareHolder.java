/*
 * View holder for one company right row in the company info dialog. It finds its image, text and
 * container views, and bind sets only the description text.
 */
package com.almenex.profile.mycompany.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almenex.base.BaseViewHolder;
import com.almenex.profile.mycompany.model.UserCompanyRightModel;
import com.gallalia.R;

/**
 * 公司附属信息
 *
 */
public class CompanyWelfareHolder extends BaseViewHolder<UserCompanyRightModel> {
    /**
     * The image and container are public because UserCompanyRightsAdapter sets their backgrounds
     * itself.
     */
    public ImageView image;
    TextView text;
    public RelativeLayout container;

    public CompanyWelfareHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.item_dialog_companywelfare_image);
        text = itemView.findViewById(R.id.item_dialog_companywelfare_txt);
        container = itemView.findViewById(R.id.item_dialog_companywelfare_rea);
    }

    /**
     * Writes only the description; backgrounds come from the adapter.
     */
    public void bind(Context context, UserCompanyRightModel item) {
        text.setText(item.getRightsDesc());
    }
}
