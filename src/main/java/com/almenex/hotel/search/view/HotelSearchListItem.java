/*
 * A search-result row that inflates its own layout and fills it from one HotelInfo through
 * setData. The constructors bind the child views and read the screen density in init. setData then
 * loads the photo, with a density-based size suffix for URLs that AppEntity accepts, and picks the
 * bookable or unavailable colours. It also fills the prices, score, name, trading area and tags.
 * Each optional view it toggles is hidden first and shown only when its data is present, so a
 * reused row drops what the previous hotel showed.
 */
package com.almenex.hotel.search.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.entity.AppEntity;
import com.gallalia.entity.HotelInfo;

/**
 * 酒店搜索结果的item
 */

public class HotelSearchListItem extends LinearLayout {
    private Context mContext;
    private TextView hotelNameTv;
    private ImageView hotelIv;
    private TextView newFlagTv;
    private TextView priceTv;
    private ImageView cleanFlagIv;
    private HotelInfo hotelInfoData;
    private ImageView fullFlagIv;
    /**
     * Overwritten in init by the device density, which picks the image size suffix in setData.
     */
    private float density = 2.0f;
    private TextView hoteTagsTv;
    private TextView marketPriceTv;
    private View priceView;
    private TextView priceCurrencyCodeTv;
    private TextView scoreTv;
    private TextView activityNameTv;
    private TextView priceQiTv;
    private TextView tradingAreaTv;

    public HotelSearchListItem(Context context) {
        super(context);
        init(context);
    }

    public HotelSearchListItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HotelSearchListItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from every constructor. Inflating with this as the root attaches the layout's children
     * to this row, so the returned view is the row itself. All view fields stay null until this
     * completes.
     */
    private void init(Context context) {
        this.mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_hotel_search_list_item,
                this);
        hotelIv = (ImageView) view.findViewById(R.id.hotelListLeftImgV3HotelIv);
        newFlagTv = (TextView) view.findViewById(R.id.hotelListLeftImgV3FlagTv);
        priceTv = (TextView) view.findViewById(R.id.hotelListLeftImgV3PriceTv);
        hotelNameTv = (TextView) view.findViewById(R.id.hotelListLeftImgV3HoteNameTv);
        fullFlagIv = (ImageView) view.findViewById(R.id.hotelListLeftImgV3FullFlagIv);
        marketPriceTv = (TextView) view.findViewById(R.id.hotelListLeftImgV3MarketPriceTv);
        activityNameTv = (TextView) view.findViewById(R.id.hotelListLeftImgV3ActivityNameTv);
        priceView = view.findViewById(R.id.hotelListLeftImgV3PriceView);
        scoreTv = (TextView) view.findViewById(R.id.hotelListLeftImgV3ScoreTv);
        hoteTagsTv = (TextView) view.findViewById(R.id.hotelListLeftImgV3HotelTagsTv);
        priceCurrencyCodeTv = (TextView) view.findViewById(R.id.hotelListLeftImgV3CurrencyCodeTv);
        priceQiTv = (TextView) view.findViewById(R.id.hotelListLeftImgV3QiTv);
        tradingAreaTv = (TextView) view.findViewById(R.id.hotelListLeftImgV3TradingAreaTv);
        cleanFlagIv = (ImageView) view.findViewById(R.id.hotelListLeftImgV3CleanFlagIv);
        density = DisplayUtils.getDensity(context);
    }

    public void setData(HotelInfo hotelInfoData) {
        this.hotelInfoData = hotelInfoData;
        // A null HotelInfo is stored but leaves every view showing whatever it had before.
        if (hotelInfoData != null) {
            //设置酒店列表的图片
            if (!DialogHelper.isActivityFinishing(mContext) && !CommonUtils.isEmpty(hotelInfoData.RoomPhoto)) {
                String url = hotelInfoData.RoomPhoto;
                // Only URLs that AppEntity lists as in its photo domains get a size suffix; other
                // URLs load unchanged. For example, density 3.0 gives ".265-265.jpg", 1.5 gives
                // ".88-88.jpg", and 2.0 falls to ".250-240.jpg".
                if (AppEntity.GetInstance() != null && AppEntity.GetInstance().isPhoteInDomainList(url)) {
                    if (density >= 3) {
                        url = hotelInfoData.RoomPhoto + ".265-265.jpg";
                    } else if (density <= 1.5) {
                        url = hotelInfoData.RoomPhoto + ".88-88.jpg";
                    } else {
                        url = hotelInfoData.RoomPhoto + ".250-240.jpg";
                    }
                }

                // The placeholder shows while loading and the error drawable on failure;
                // centerCrop fills the square image view.
                Glide.with(mContext).load(url)
                        .placeholder(R.drawable.bg_default_i)
                        .error(R.drawable.bg_default_i_error)
                        .dontAnimate().centerCrop().crossFade()
                        .into(hotelIv);
            } else {
                hotelIv.setImageResource(R.drawable.bg_default_i);
            }
            activityNameTv.setVisibility(View.GONE);
            // 只有 resvFlag 为 "1" 或其他未知值时按可预订样式显示
            int resvFlagInt = 1;
            // A null or unrecognised resvFlag matches none of these strings and keeps the default
            // 1.
            if ("0".equals(hotelInfoData.resvFlag)) {
                resvFlagInt = 0;
            } else if ("-1".equals(hotelInfoData.resvFlag)) {
                resvFlagInt = -1;
            } else if ("2".equals(hotelInfoData.resvFlag)) {
                resvFlagInt = 2;
            }
            // Both branches set the flag and all three text colours, so a recycled row never keeps
            // the previous hotel's styling.
            switch (resvFlagInt) {
                case 0:
                case -1:
                case 2:
                    fullFlagIv.setVisibility(View.VISIBLE);
                    priceCurrencyCodeTv.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.color_a7a7a7, null));
                    priceTv.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.color_a7a7a7, null));
                    scoreTv.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.color_a7a7a7, null));
                    break;
                default:
                    fullFlagIv.setVisibility(View.GONE);
                    priceCurrencyCodeTv.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.color_common_organe_v2, null));
                    priceTv.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.color_common_organe_v2, null));
                    scoreTv.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.color_common_organe, null));
                    break;
            }
            // Hidden by default; shown only below when there is a positive lowest price and the
            // original price is higher.
            marketPriceTv.setVisibility(View.GONE);
            // A lowest price of zero or less hides the whole price block. Otherwise an empty
            // currency code falls back to the RMB string resource.
            if (hotelInfoData.lowestPrice > 0) {
                priceView.setVisibility(VISIBLE);
                priceCurrencyCodeTv.setText(CommonUtils.isEmpty(hotelInfoData.CurrencyCode)?mContext.getResources().getString(R.string.str_rmb):hotelInfoData.CurrencyCode);
                // Prices are rounded to whole units, e.g. 299.5 becomes "300".
                priceTv.setText(String.valueOf(Math.round(hotelInfoData.lowestPrice)));
                if (hotelInfoData.OriginalPrice > hotelInfoData.lowestPrice) {
                    marketPriceTv.setVisibility(View.VISIBLE);
                    marketPriceTv.setText(String.valueOf(Math.round(hotelInfoData.OriginalPrice)));
                    // setFlags replaces every paint flag with strike-through, so anti-aliasing has
                    // to be switched back on right after.
                    marketPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    marketPriceTv.getPaint().setAntiAlias(true);
                }
            } else {
                priceView.setVisibility(GONE);
            }
            scoreTv.setVisibility(View.GONE);
            // A score of zero or less keeps the score hidden; otherwise it is shown with "分"
            // appended, e.g. 4.6 gives "4.6分".
            if (hotelInfoData.commentScore > 0) {
                scoreTv.setVisibility(View.VISIBLE);
                scoreTv.setText(hotelInfoData.commentScore + "分");
            }
            hotelNameTv.setText(hotelInfoData.hotelName);
            //设置商圈
            setDistanceAndCommercialArea(hotelInfoData);
            //设置酒店标签
            setHotelTags(hotelInfoData);
        }
    }

    /**
     * 设置清洁标签<相关>
     */
    private void setCleanFlagIv(HotelInfo hotelInfo) {
        // Only levels 1 to 3 have a drawable; any other level keeps resource 0, which leaves the
        // ImageView without an image.
        int cleanFlagIvRes = 0;
        if (hotelInfo.CleanLevel > 0) {
            if (hotelInfo.CleanLevel == 1) {
                cleanFlagIvRes = R.drawable.cleanlylevel1;
            } else if (hotelInfo.CleanLevel == 2) {
                cleanFlagIvRes = R.drawable.cleanlylevel2;
            } else if (hotelInfo.CleanLevel == 3) {
                cleanFlagIvRes = R.drawable.cleanlylevel3;
            }
        }
        cleanFlagIv.setImageResource(cleanFlagIvRes);
    }

    /**
     * 设置商圈<相关>
     */
    private void setDistanceAndCommercialArea(HotelInfo hotelInfo) {
        // Trading-area entries are joined with single spaces, e.g. ["A", "B"] gives "A B". With no
        // trading areas, NearByArea is used instead. With neither, the empty string clears the old
        // text.
        String hotelTradingArea = "";
        if (!CommonUtils.isEmpty(hotelInfo.CommercialArea)) {
            int size = hotelInfo.CommercialArea.size();
            for (int i = 0; i < size; i++) {
                hotelTradingArea += hotelInfo.CommercialArea.get(i);
                if (i != size - 1) {
                    hotelTradingArea += " ";
                }
            }
        } else if (!CommonUtils.isEmpty(hotelInfo.NearByArea)) {
            hotelTradingArea += hotelInfo.NearByArea;
        }
        tradingAreaTv.setText(hotelTradingArea);
    }

    /**
     * 设置酒店标签<相关>
     */
    private void setHotelTags(HotelInfo hotelInfo) {
        // Builds a comment count followed by the top comment segment. A count of 12 with segment
        // "好" gives " / 12条评论 好"; a count of 0 gives " 好". With neither present, the empty string
        // clears the view.
        String hotelTags = "";
        if(hotelInfo.commentCount>0){
            hotelTags = " / "+hotelInfo.commentCount+"条评论";
        }
        if(!CommonUtils.isEmpty(hotelInfo.MaxCommentsSeg)){
            hotelTags += " "+hotelInfo.MaxCommentsSeg;
        }
            hoteTagsTv.setText(hotelTags);
    }

}
