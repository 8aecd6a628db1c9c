/*
 * Centered dialog that shows one notice text. newInstance keeps the text in a field and
 * onViewCreated writes it into the layout's text view, so the dialog shows exactly the text passed
 * at creation.
 */
package com.almenex.new_hotel.dialogfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almenex.widget.dialogfragment.BaseCenterDialogFragment;
import com.gallalia.R;

/**
 * <p>
 * desc :温馨提示弹出框
 * </p>
 */
public class HotelNoticeDialogFragment extends BaseCenterDialogFragment {

    private TextView noticeView;

    private String notice;

    @Override
    public float getWidthRatio() {
        return 0.84f;
    }

    @Override
    public float getHeightRatio() {
        return 0;
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.hotel_detailnoticeview;
    }

    /**
     * The notice is held only in this instance's field until onViewCreated reads it.
     */
    public static HotelNoticeDialogFragment newInstance(String notice) {
        HotelNoticeDialogFragment instance = new HotelNoticeDialogFragment();
        instance.notice = notice;
        return instance;
    }

    @Override
    public void onViewCreated(View rootView, LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The view is looked up and filled on each view creation, so a recreated view shows the
        // same stored notice again.
        noticeView = (TextView)rootView.findViewById(R.id.hotel_detail_noticerec);
        noticeView.setText(notice);
    }
}
