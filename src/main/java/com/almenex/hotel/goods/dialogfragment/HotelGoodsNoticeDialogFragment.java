/*
 * Shows a centered notice dialog with an image above a text, both passed into newInstance. The
 * image height is set in initViews from the screen width, so it scales with the device.
 */
package com.almenex.hotel.goods.dialogfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.widget.dialogfragment.BaseCenterDialogFragment;
import com.almenex.widget.imageview.SmallCommonRoundImageView;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

public class HotelGoodsNoticeDialogFragment extends BaseCenterDialogFragment {

    private SmallCommonRoundImageView imageView;
    private TextView textView;

    public String imageUrl;

    public String content;

    /**
     * Stores the values in public fields rather than in fragment arguments; initViews reads them.
     */
    public static HotelGoodsNoticeDialogFragment newInstance(String imageUrl, String content) {
        HotelGoodsNoticeDialogFragment dialogFragment = new HotelGoodsNoticeDialogFragment();
        dialogFragment.imageUrl = imageUrl;
        dialogFragment.content = content;
        return dialogFragment;
    }

    @Override
    public float getWidthRatio() {
        // The same 0.84 factor is used for dialogWidth in initViews.
        return 0.84f;
    }

    @Override
    public float getHeightRatio() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialogfragment_hotelgoods;
    }

    @Override
    public void initViews(View view, LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        imageView = (SmallCommonRoundImageView) view.findViewById(R.id.dialogfragment_hotelgoods_img);
        textView = (TextView) view.findViewById(R.id.dialogfragment_hotelgoods_tv);

        int width = DisplayUtils.getScreenWidth(context);
        int topRadius = 5;
        int bottomRadius = 0;
        int leftRadius = 5;
        int rightRadius = 0;
        // Example: on a 1080-pixel-wide screen, dialogWidth is 907 and pictureHeight is 907 × 8 /
        // 11 = 659 after integer division, an 11:8 image.
        int dialogWidth = (int) (width * 0.84f);
        int pictureHeight = dialogWidth * 8 / 11;


        // The cast assumes the image's parent in the layout is a LinearLayout; any other parent
        // type would throw ClassCastException here.
        LinearLayout.LayoutParams imgLayoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        imgLayoutParams.height = pictureHeight;
        imageView.setLayoutParams(imgLayoutParams);
        imageView.setImageView(imageUrl, topRadius, bottomRadius, leftRadius, rightRadius);
        textView.setText(content);

    }

    @Override
    public View getContentView() {
        return null;
    }
}
