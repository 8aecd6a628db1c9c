/*
 * Centered dialog that lists hotel tags in a recycler. Unlike the other centered dialogs here, it
 * returns a non-zero height ratio of 0.6 next to the 0.84 width ratio. newInstance stores the tag
 * list, and onViewCreated builds a HotelTagAdapter over it and attaches a
 * FullyLinearLayoutManager.
 */
package com.almenex.new_hotel.dialogfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.almenex.new_hotel.Entity.hotelbasicinfo.HotelBasicInfoTagEntity;
import com.almenex.new_hotel.adapter.HotelTagAdapter;
import com.almenex.widget.dialogfragment.BaseCenterDialogFragment;
import com.almenex.widget.layoutmanager.FullyLinearLayoutManager;
import com.gallalia.R;

import java.util.List;

/**
 * <p>
 * desc :酒店标签弹出框
 * </p>
 */
public class HotelTagDialogFragment extends BaseCenterDialogFragment {

    private RecyclerView tagRecycler;
    private HotelTagAdapter tagAdapter;

    private List<HotelBasicInfoTagEntity> tags;

    @Override
    public float getWidthRatio() {
        return 0.84f;
    }

    @Override
    public float getHeightRatio() {
        return 0.6f;
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.hotel_detailtagview;
    }

    /**
     * The list is kept in a field and is only handed to the adapter once the view exists.
     */
    public static HotelTagDialogFragment newInstance(List<HotelBasicInfoTagEntity> tags) {
        HotelTagDialogFragment instance = new HotelTagDialogFragment();
        instance.tags = tags;
        return instance;
    }

    @Override
    public void onViewCreated(View rootView, LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        tagRecycler = (RecyclerView)rootView.findViewById(R.id.hotel_detail_tagrec);
        // A new adapter and layout manager are created on every view creation, each over the same
        // stored list.
        tagAdapter = new HotelTagAdapter(context, tags);
        tagRecycler.setLayoutManager(new FullyLinearLayoutManager(context));
        tagRecycler.setAdapter(tagAdapter);
    }
}
