/*
 * Shows one room's details in a bottom dialog: a title, a photo gallery or a placeholder image, a
 * two-column grid of the room's non-blank attributes, and an optional remark. setData must be
 * called before the view is built, because initView only hides the header and stops when roomInfo
 * is null. addRoomItems fills the grid through addItemRow, passing along the row that still has a
 * free right-hand slot.
 */
package com.almenex.hotel.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.hotel.model.RoomInfo;
import com.almenex.widget.dialogfragment.BaseBottomDialogFragment;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;
import com.gallalia.biz.DownloadUrlProvider;
import com.gallalia.entity.AppEntity;
import com.gallalia.widget.LinearImagesGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：房型详情弹出框
 */

public class FMHotelDetailRoomTypeInfoBottomDialog extends BaseBottomDialogFragment {

    /**
     * Set only through setData; read when the view is built, so changes made after that don't
     * reach the screen.
     */
    private RoomInfo roomInfo;
    /**
     * Picks which placeholder drawable is shown when there are no photos.
     */
    private boolean isOutland;

    public void setData(RoomInfo roomInfo, boolean isOutland) {
        this.roomInfo = roomInfo;
        this.isOutland = isOutland;
    }

    @Override
    public float getHeightRatio() {
        return 0;
    }

    @Override
    public int getMinHeight() {
        return 0;
    }

    @Override
    public int getMaxHeight() {
        return 0;
    }

    @Override
    public float getMinHeightRatio() {
        return 0.3f;
    }

    @Override
    public float getMaxHeightRatio() {
        return 0.7f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.hotel_roomtype_detail_fragment;
    }

    @Override
    public View getContentView() {
        return null;
    }

    /**
     * Fills every section from roomInfo; dismissal goes through the close text view, not the
     * hidden header.
     */
    @Override
    public void initView(View view, LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The common views are set up and the header hidden before the null check, so the header
        // stays hidden even when the method returns early.
        initCommonViews();
        headerView.setVisibility(View.GONE);
        if (view == null || roomInfo == null) {
            return;
        }

        ImageView emptyImageView = (ImageView) view.findViewById(R.id.emptyImageRL);
        if (isOutland)
            emptyImageView.setImageResource(R.drawable.icon_hoteldetail_roomnotpicture_outland);
        else
            emptyImageView.setImageResource(R.drawable.icon_hoteldetail_roomdetail_notpicture);
        LinearImagesGroup imageGroup = (LinearImagesGroup) view.findViewById(R.id.roomTypeDetailImageGroup);
        LinearLayout detailLayout = (LinearLayout) view.findViewById(R.id.roomTypeDetailLL);
        LinearLayout remarkLayout = (LinearLayout) view.findViewById(R.id.roomTypeDetailRemarkLL);
        TextView remarkText = (TextView) view.findViewById(R.id.roomTypeDetailRemarkTV);

        TextView titleRightIcon = (TextView) view.findViewById(R.id.roomTypeDetail_cancel);
        titleRightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss lets the dialog close even after the host state is
                // saved, where a plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });
        TextView titleText = (TextView) view.findViewById(R.id.roomTypeDetail_roomname);
        titleText.setText(roomInfo.Name);

        if (!CommonUtils.isEmpty(roomInfo.Photos)) {
            List<DownloadUrlProvider> list = new ArrayList<>();
            for (final String url : roomInfo.Photos) {
                // When AppEntity exists and reports the URL as in its domain list, a sized suffix
                // is appended, so "x.jpg" becomes "x.jpg.1024-768.jpg"; any other URL is used
                // unchanged.
                String ur = url;
                if (AppEntity.GetInstance() != null && AppEntity.GetInstance().isPhoteInDomainList(ur))
                    ur += ".1024-768.jpg";

                // The anonymous provider needs an effectively final copy, because ur may be
                // reassigned above.
                String finalUr = ur;
                list.add(new DownloadUrlProvider() {
                    @Override
                    public String getDownLoadUrl() {
                        return finalUr;
                    }
                });
            }

            imageGroup.setHeight(0.45f);
            if (list.size() > 0) {
                emptyImageView.setVisibility(View.GONE);
                // The gallery gets every built URL, with the count equal to the list size.
                imageGroup.setData(list, list.size(), true);
            } else {
                imageGroup.setVisibility(View.GONE);
                emptyImageView.setVisibility(View.VISIBLE);
            }
        } else {
            imageGroup.setVisibility(View.GONE);
            emptyImageView.setVisibility(View.VISIBLE);
        }

        addRoomItems(detailLayout, inflater);

        // isBlank is used, so a remark made only of whitespace also hides the remark block.
        if (CommonUtils.isBlank(roomInfo.Remark)) {
            remarkLayout.setVisibility(View.GONE);
        } else {
            remarkText.setText(roomInfo.Remark);
            remarkLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Each non-blank field, in a fixed order, goes into the next free slot; itemView holds the row
     * whose right slot is still empty. With Area, People and Floor set, row one gets Area and
     * People and returns null, then row two gets Floor and is returned. The leftover row then has
     * its second slot hidden. With an even count nothing is left over and nothing is hidden.
     */
    private void addRoomItems(LinearLayout detailLayout, LayoutInflater inflater) {
        View itemView = null;
        if (!CommonUtils.isBlank(roomInfo.Area))
            itemView = addItemRow(inflater, R.string.str_510, roomInfo.Area, null, detailLayout);
        if (!CommonUtils.isBlank(roomInfo.People))
            itemView = addItemRow(inflater, R.string.str_511, roomInfo.People, itemView, detailLayout);
        if (!CommonUtils.isBlank(roomInfo.Floor))
            itemView = addItemRow(inflater, R.string.str_512, roomInfo.Floor, itemView, detailLayout);
        if (!CommonUtils.isBlank(roomInfo.Bed))
            itemView = addItemRow(inflater, R.string.str_513, roomInfo.Bed, itemView, detailLayout);
        if (!CommonUtils.isBlank(roomInfo.Window))
            itemView = addItemRow(inflater, R.string.str_514, roomInfo.Window, itemView, detailLayout);
        if (!CommonUtils.isBlank(roomInfo.AddBed))
            itemView = addItemRow(inflater, R.string.str_515, roomInfo.AddBed, itemView, detailLayout);
        if (!CommonUtils.isBlank(roomInfo.Wifi))
            itemView = addItemRow(inflater, R.string.str_516, roomInfo.Wifi, itemView, detailLayout);
        if (!CommonUtils.isBlank(roomInfo.Smoke))
            itemView = addItemRow(inflater, R.string.str_517, roomInfo.Smoke, itemView, detailLayout);
        if (itemView != null) {
            itemView.findViewById(R.id.hotelRoomTypeDetailItemLL2).setVisibility(View.GONE);
        }
    }

    // 每行放两项：返回仍有空位的行，行已填满时返回null
    private View addItemRow(LayoutInflater inflater, int titleId, String content, View itemView, LinearLayout detailLayout) {
        // A null row means a new row is inflated, its left slot filled and the row added to the
        // layout. Otherwise the right slot of the given row is filled and null is returned, so the
        // next field starts a new row.
        if (itemView == null) {
            // Inflated with no parent; addView then attaches it to detailLayout.
            itemView = inflater.inflate(R.layout.hotel_roomtype_detail_roomitem_fragment, null);
            TextView titleTV = (TextView) itemView.findViewById(R.id.hotelRoomTypeDetailItemTitleTV1);
            TextView contentTV = (TextView) itemView.findViewById(R.id.hotelRoomTypeDetailItemContentTV1);
            titleTV.setText(titleId);
            contentTV.setText(content);
            detailLayout.addView(itemView);
        } else {
            TextView titleTV = (TextView) itemView.findViewById(R.id.hotelRoomTypeDetailItemTitleTV2);
            TextView contentTV = (TextView) itemView.findViewById(R.id.hotelRoomTypeDetailItemContentTV2);
            titleTV.setText(titleId);
            contentTV.setText(content);
            itemView = null;
        }
        return itemView;
    }

}
