/*
 * Row view that inflates its own layout and fills the name, address, score, price and a 360-view
 * icon from a HotelInfo. Tapping the icon hands that hotel's 360 URL to the registered listener.
 */
package com.almenex.hotel.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallalia.R;
import com.gallalia.entity.HotelInfo;
import com.gallalia.entity.HotelQueryEntity;

/**
 * 酒店列表行（HotelInfo），收藏、地图卡片共用
 */
public class CVHotelListItemV3 extends LinearLayout {

    public interface HotelItemV3Listener {
        void onUrlClick(String url);
    }

    /**
     * May stay null; the icon click then does nothing.
     */
    private HotelItemV3Listener itemV3Listener;
    private TextView hotelNameTv;
    private TextView addressTv;
    private TextView scoreTv;
    private TextView priceTv;
    private ImageView _360Iv;

    public CVHotelListItemV3(Context context) {
        this(context, null);
    }

    public CVHotelListItemV3(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with this view as the root, so the layout's children attach directly to this
        // LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.cv_hotel_list_v3_hotel, this);
        hotelNameTv = view.findViewById(R.id.hotelListLeftImgV3HoteNameTv);
        addressTv = view.findViewById(R.id.hotelListLeftImgV3HoteAddressTv);
        scoreTv = view.findViewById(R.id.hotelListLeftImgV3ScoreTv);
        priceTv = view.findViewById(R.id.hotelListLeftImgV3PriceTv);
        _360Iv = view.findViewById(R.id.hotelListLeftImgV3360Iv);
    }

    public void setItemV3Listener(HotelItemV3Listener itemV3Listener) {
        this.itemV3Listener = itemV3Listener;
    }

    public void setData(final HotelInfo hotel, HotelQueryEntity queryEntity) {
        // A null hotel returns early and leaves the previously bound texts in place.
        if (hotel == null) return;
        // Uses the short name, falling back to the full name when the short one is empty.
        hotelNameTv.setText(TextUtils.isEmpty(hotel.hotelShortName) ? hotel.hotelName : hotel.hotelShortName);
        addressTv.setText(hotel.address);
        // The score is shown only when positive; for example, 4.6 gives "4.6分". Zero or a negative
        // score clears the text.
        scoreTv.setText(hotel.commentScore > 0 ? hotel.commentScore + "分" : "");
        // The price is truncated to an int, so 358.9 shows "358". A non-positive price gives empty
        // text.
        priceTv.setText(hotel.lowestPrice > 0 ? String.valueOf((int) hotel.lowestPrice) : "");
        _360Iv.setVisibility(TextUtils.isEmpty(hotel.Hotel360ViewUrl) ? GONE : VISIBLE);
        // The listener is set again on every bind, even when the icon is hidden. The lambda
        // captures this hotel, so a reused row opens the URL of the hotel bound last.
        _360Iv.setOnClickListener(v -> {
            if (itemV3Listener != null) {
                itemV3Listener.onUrlClick(hotel.Hotel360ViewUrl);
            }
        });
    }
}
