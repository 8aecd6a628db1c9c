/*
 * Binds one category card of the found page: either a default placeholder text block or a cover
 * image, plus title, summary and read, like and share counts. The constructor looks up all views
 * once, and bindInfo sets visibility and text from the info on each call, loading images through
 * Glide only while the activity is usable. The praise icon, count and layout fields are public so
 * code outside the holder can reach them.
 */
package com.almenex.home.adapter.found;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.almenex.base.BaseViewHolder;
import com.almenex.found.model.FoundCategoryInfo;
import com.almenex.new_hotel.view.widget.HotelDetailImageView;
import com.gallalia.Common.DialogHelper;
import com.gallalia.R;

public class FoundCategoryHolder extends BaseViewHolder<FoundCategoryInfo> {
    View itemView;
    public ImageView readIcon, praiseIcon, shareIcon;
    HotelDetailImageView coverImage;
    TextView titleText, contentText, readNumText, groupTitleText;
    public TextView praiseNumText, shareNumText;
    private LinearLayout defaultTextLayout, defaultShowLayout;
    public FrameLayout praiseLayout;

    public FoundCategoryHolder(View itemView) {
        super(itemView);
        // Holds the same view as the inherited itemView, under a field of the same name.
        this.itemView = itemView;
        coverImage = itemView.findViewById(R.id.foundTopImgIv);
        titleText = itemView.findViewById(R.id.foundTopImgTitleTv);
        readNumText = itemView.findViewById(R.id.foundTopImgReadNumTv);
        praiseNumText = itemView.findViewById(R.id.foundTopImgPraiseNumTv);
        groupTitleText = itemView.findViewById(R.id.foundTopImgGroupTitleTv);
        contentText = itemView.findViewById(R.id.foundTopImgContentTv);
        shareNumText = itemView.findViewById(R.id.foundTopImgshareNumTv);
        praiseIcon = itemView.findViewById(R.id.foundTopImgPraiseNumimage);
        readIcon = itemView.findViewById(R.id.foundTopImgReadNumimage);
        shareIcon = itemView.findViewById(R.id.foundTopImgshareNumimage);
        defaultTextLayout = itemView.findViewById(R.id.foundTopImgdefaulttxt);
        defaultShowLayout = itemView.findViewById(R.id.foundTopdefaultshow);
        praiseLayout = itemView.findViewById(R.id.foundTopImgPraiseNumfl);
    }

    public void bindInfo(Context context, FoundCategoryInfo info) {
        // A default card hides the normal block and skips the cover load entirely.
        if (info.isDefault) {
            defaultShowLayout.setVisibility(View.GONE);
            defaultTextLayout.setVisibility(View.VISIBLE);
        } else {
            defaultShowLayout.setVisibility(View.VISIBLE);
            defaultTextLayout.setVisibility(View.GONE);
            if (DialogHelper.isActivityUsable(context)) {
                // The cover is drawn with a corner radius of 8; when the activity is not usable
                // the image view keeps whatever it showed before.
                coverImage.setRadiusImageView(info.getImgUrl(),8);
            }
        }
        if (!TextUtils.isEmpty(info.getTitle())) {
            // An empty or null title hides the text; visibility is only changed when it differs.
            if (titleText.getVisibility() != View.VISIBLE) {
                titleText.setVisibility(View.VISIBLE);
            }
            titleText.setText(info.getTitle());
        } else {
            titleText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(info.getSummary())) {
            if (contentText.getVisibility() != View.VISIBLE) {
                contentText.setVisibility(View.VISIBLE);
            }
            contentText.setText(info.getSummary());
        } else {
            contentText.setVisibility(View.GONE);
        }
        // Counts become decimal text through string concatenation; setText with a bare int would
        // be read as a resource id.
        readNumText.setText("" + info.getRead());
        praiseNumText.setText("" + info.getLike());
        shareNumText.setText("" + info.Share);
        // The praised look needs both a non-zero like count and the liked flag, so a liked item
        // with 0 likes shows the normal look. The text colour is set even when the icon load is
        // skipped.
        if (info.getLike() != 0 && info.IsLike) {
            praiseNumText.setTextColor(context.getResources().getColor(R.color.color_763e82));
            if (DialogHelper.isActivityUsable(context)) {
                Glide.with(context).load(Integer.valueOf(R.drawable.icon_found_praised)).into(praiseIcon);
            }
        } else {
            praiseNumText.setTextColor(context.getResources().getColor(R.color.color_737b91));
            if (DialogHelper.isActivityUsable(context)) {
                Glide.with(context).load(Integer.valueOf(R.drawable.icon_found_praise)).into(praiseIcon);
            }
        }
    }
}
