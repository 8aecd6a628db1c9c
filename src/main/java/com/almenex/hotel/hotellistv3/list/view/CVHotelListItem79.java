/*
 * Binds one HotelInfo79 to a hotel-list row: its image, grade flag, price, score, service labels,
 * distance and trading-area line, comment summary and cleanliness icon. setData is the entry
 * point; it stores the hotel, returns early on null, and then fills each field before calling the
 * private helpers that build the label chips, the distance line, the comment text and the icon.
 * Most optional parts are hidden or reset before they are filled, so a reused row does not keep
 * the previous hotel's state. The overbooked flag greys out the price, currency and score, and
 * also greys the label chips through the booked argument. The screen density read in init decides
 * which image-size suffix is requested.
 */
package com.almenex.hotel.hotellistv3.list.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.almenex.hotel.hotellistv3.list.model.HotelInfo79;
import com.almenex.hotel.hotellistv3.list.model.HotelInfoTagItem;
import com.gallalia.Common.ActivityUtils;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.entity.AppEntity;
import com.gallalia.widget.flow.OneLineFlowLayout;

import java.util.List;
import java.util.Locale;

public class CVHotelListItem79 extends LinearLayout {

    public interface ItemListener {
    }

    private ItemListener itemV3Listener;
    private Context mContext;
    private ImageView hotelIv;
    private TextView newFlagTv;
    private TextView priceTv;
    private OneLineFlowLayout serviceLayout;
    private TextView hotelNameTv;
    private TextView distanceAddressTv;
    private ImageView fullFlagIv;
    private TextView marketPriceTv;
    private TextView activityNameTv;
    private View priceView;
    private TextView scoreTv;
    private TextView hoteTagsTv;
    private ImageView _360Iv;
    private TextView priceCurrencyCodeTv;
    private TextView priceQiTv;
    private TextView tradingAreaTv;
    private ImageView cleanFlagIv;
    private View addressDividerView;
    private HotelInfo79 hotelInfoData;
    /**
     * Holds 2.0 until init replaces it with the device density; that default falls in the middle
     * band of the image-size choice in setData.
     */
    private float density = 2.0f;
    private View diffentDivider;

    public CVHotelListItem79(Context context) {
        super(context);
        init(context);
    }

    public CVHotelListItem79(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHotelListItem79(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setItemV3Listener(ItemListener itemV3Listener) {
        this.itemV3Listener = itemV3Listener;
    }

    private void init(Context context) {
        this.mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_hotel_list_v3_hotel, this);
        hotelIv = view.findViewById(R.id.hotelListLeftImgV3HotelIv);
        newFlagTv = view.findViewById(R.id.hotelListLeftImgV3FlagTv);
        priceTv = view.findViewById(R.id.hotelListLeftImgV3PriceTv);
        serviceLayout = view.findViewById(R.id.hotelListServiceTagLayout);

        hotelNameTv = view.findViewById(R.id.hotelListLeftImgV3HoteNameTv);
        distanceAddressTv = view.findViewById(R.id.hotelListLeftImgV3HoteAddressTv);
        fullFlagIv = view.findViewById(R.id.hotelListLeftImgV3FullFlagIv);
        marketPriceTv = view.findViewById(R.id.hotelListLeftImgV3MarketPriceTv);
        activityNameTv = view.findViewById(R.id.hotelListLeftImgV3ActivityNameTv);
        priceView = view.findViewById(R.id.hotelListLeftImgV3PriceView);
        scoreTv = view.findViewById(R.id.hotelListLeftImgV3ScoreTv);
        hoteTagsTv = view.findViewById(R.id.hotelListLeftImgV3HotelTagsTv);
        _360Iv = view.findViewById(R.id.hotelListLeftImgV3360Iv);
        priceCurrencyCodeTv = view.findViewById(R.id.hotelListLeftImgV3CurrencyCodeTv);
        priceQiTv = view.findViewById(R.id.hotelListLeftImgV3QiTv);
        tradingAreaTv = view.findViewById(R.id.hotelListLeftImgV3TradingAreaTv);
        cleanFlagIv = view.findViewById(R.id.hotelListLeftImgV3CleanFlagIv);
        addressDividerView = view.findViewById(R.id.hotelListLeftImgV3AddressDivider);

        density = DisplayUtils.getDensity(mContext);

        diffentDivider = view.findViewById(R.id.cvHotelListItemV3DifferentDivider);
    }

    /**
     * When getWidthTag is true, the different-style divider is hidden. A null hotel is stored as
     * null and nothing else changes, so the row keeps its previous content.
     */
    public void setData(HotelInfo79 hotel, boolean getWidthTag) {
        this.hotelInfoData = hotel;
        if (null == hotel) return;
        diffentDivider.setVisibility(getWidthTag ? GONE : VISIBLE);
        // The image loads only when the activity is not finishing and the URL is non-empty;
        // otherwise the row falls back to the default drawable.
        if (!ActivityUtils.isActivityFinishing(mContext) && !CommonUtils.isEmpty(hotel.getImage())) {
            String imageUrl = hotel.getImage();
            // A size suffix is appended only when AppEntity reports the URL as belonging to its
            // domain list. Density 3.0 or above takes the first branch, 1.5 or below takes the
            // second, and a value such as 2.0 takes the last.
            if (AppEntity.GetInstance() != null && AppEntity.GetInstance().isPhoteInDomainList(imageUrl)) {
                if (density >= 3.0) {
                    imageUrl = hotel.getImage() + ".265-265.jpg";//265*265
                } else if (density <= 1.5) {
                    imageUrl = hotel.getImage() + ".88-88.jpg"; //88*88
                } else {
                    imageUrl = hotel.getImage() + ".250-240.jpg";//250*240
                }
            }
            Glide.with(mContext).load(imageUrl)
                    .placeholder(R.drawable.bg_default_h)
                    .error(R.drawable.bg_default_h)
                    .dontAnimate().centerCrop().crossFade().into(hotelIv);
        } else {
            hotelIv.setImageResource(R.drawable.bg_default_h);
        }

        newFlagTv.setVisibility(GONE);
        if (!CommonUtils.isEmpty(hotel.getSpecialGrade())) {
            newFlagTv.setVisibility(VISIBLE);
            newFlagTv.setText(hotel.getSpecialGrade());
        }

        activityNameTv.setVisibility(GONE);

        // An overbooked hotel shows the full flag and greys the currency, price and score. It also
        // passes booked as false to setHotelLabel so the chips are greyed as well.
        if (hotel.isOverBooked()) {
            fullFlagIv.setVisibility(VISIBLE);
            priceCurrencyCodeTv.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.color_a7a7a7, null));
            priceTv.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.color_a7a7a7, null));
            scoreTv.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.color_a7a7a7, null));
        } else {
            fullFlagIv.setVisibility(GONE);
            priceCurrencyCodeTv.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.color_common_organe_v2, null));
            priceTv.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.color_common_organe_v2, null));
            scoreTv.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.color_common_organe, null));
        }

        marketPriceTv.setVisibility(GONE);

        // The price stays 0 when the low price is empty or cannot be parsed, and any value of 0 or
        // less hides the whole price view.
        float price = 0;
        if (!CommonUtils.isEmpty(hotel.getLowPrice())) {
            try {
                price = Float.parseFloat(hotel.getLowPrice());
            } catch (Exception e) {

            }
        }

        if (price > 0) {
            priceView.setVisibility(VISIBLE);
            // When the hotel has no currency, the currency falls back to the string resource
            // str_rmb.
            priceCurrencyCodeTv.setText(CommonUtils.isEmpty(hotel.getCurrency()) ? mContext.getResources().getString(R.string.str_rmb) : hotel.getCurrency());
            // The price is rounded to a whole number, so "299.5" shows as 300 and "299.4" as 299.
            priceTv.setText(String.valueOf(Math.round(price)));
        } else {
            priceView.setVisibility(GONE);
        }
        scoreTv.setVisibility(GONE);
        // The score is shown only when present, with a fixed suffix appended to the raw score
        // string.
        if (!CommonUtils.isEmpty(hotel.getScore())) {
            scoreTv.setVisibility(VISIBLE);
            scoreTv.setText(hotel.getScore() + "分");
        }

        setHotelLabel(hotel.getTags(), serviceLayout, !hotel.isOverBooked());
        hotelNameTv.setText(hotel.getName());

        setDistanceAndCommercialArea(hotel);
        setHotelTags(hotel);

        setCleanFlagIv(hotel);
    }


    /**
     * 设置清洁指数
     */
    private void setCleanFlagIv(HotelInfo79 hotelInfo) {
        // Levels 1 to 3 each choose their own drawable. Any other value, including 0 or a level
        // above 3, leaves resId at 0, which clears the icon.
        int resId = 0;

        if (hotelInfo.getCleanLevel() > 0) {
            if (hotelInfo.getCleanLevel() == 1) {
                resId = R.drawable.cleanlylevel1;
            } else if (hotelInfo.getCleanLevel() == 2) {
                resId = R.drawable.cleanlylevel2;
            } else if (hotelInfo.getCleanLevel() == 3) {
                resId = R.drawable.cleanlylevel3;
            }
        }
        cleanFlagIv.setImageResource(resId);
    }

    /**
     * 设置距离、商圈
     */
    private void setDistanceAndCommercialArea(HotelInfo79 hotelInfo) {
        // getDistance returns null when the distance is 0 or less, and that null takes the
        // no-distance branch below.
        String distance = getDistance(hotelInfo);
        boolean isTradingAreaShow = true;

        if (CommonUtils.isEmpty(distance)) {//无距离
            distanceAddressTv.setVisibility(GONE);
        } else {//有距离
            StringBuffer address = new StringBuffer();
            // With an empty distance name, the address line shows the distance alone.
            if (!CommonUtils.isEmpty(hotelInfo.getDistanceName())) {
                // When the distance name equals the str_464 resource (ignoring case), the text is
                // str_432, then the name, then the distance, and the trading area stays visible.
                // For any other name the distance comes first, followed by str_432 and the name,
                // and the trading area text is cleared.
                if (getResources().getString(R.string.str_464).equalsIgnoreCase(hotelInfo.getDistanceName())) {
                    address.append(String.format("%s%s%s", mContext.getResources().getString(R.string.str_432), hotelInfo.getDistanceName(), distance));
                } else {
                    isTradingAreaShow = false;
                    address.append(String.format("%s%s%s", distance, mContext.getResources().getString(R.string.str_432), hotelInfo.getDistanceName()));
                }
            } else {
                address.append(distance);
            }

            distanceAddressTv.setVisibility(VISIBLE);
            distanceAddressTv.setText(address);
        }

        // The divider is shown only when both a distance and at least one area exist.
        addressDividerView.setVisibility(GONE);
        if (!isTradingAreaShow) {
            tradingAreaTv.setText("");
        } else {
            String areasDesc = "";
            if (!CommonUtils.isEmpty(hotelInfo.getAreas())) {
                if (!CommonUtils.isEmpty(distance)) {
                    addressDividerView.setVisibility(VISIBLE);
                }
                int areaSize = hotelInfo.getAreas().size();
                // Areas are joined with single spaces and no trailing space, so ["A","B","C"]
                // becomes "A B C".
                for (int i = 0; i < areaSize; i++) {
                    areasDesc += hotelInfo.getAreas().get(i);
                    if (i != (areaSize - 1)) {
                        areasDesc += " ";
                    }
                }
            }

            tradingAreaTv.setText(areasDesc);
        }
    }

    private void setHotelTags(HotelInfo79 hotelInfo) {
        // A comment amount is prefixed with "/", and the comment text follows after a space. For
        // example, amount "120" with text "good" gives "/120 good", while text alone gives " good"
        // with a leading space.
        String tagsStr = "";
        if (!CommonUtils.isEmpty(hotelInfo.getCommentAmount())) {
            tagsStr += "/" + hotelInfo.getCommentAmount();
        }
        if (!CommonUtils.isEmpty(hotelInfo.getCommentText())) {
            tagsStr = tagsStr + " " + hotelInfo.getCommentText();
        }
        hoteTagsTv.setText(tagsStr);
    }

    private String getDistance(HotelInfo79 hotel) {
        String distanceStr = null;
        float distance = hotel.getDistance();
        // Distances above 1000 are formatted in km with one decimal and Locale.CHINA, so 2500
        // becomes "2.5km ". Values up to and including 1000 are truncated to whole metres, so
        // 350.7 becomes "350m " and 1000 becomes "1000m ". Both forms keep a trailing space.
        if (distance > 0) {
            if (distance > 1000) {
                distanceStr = String.format(Locale.CHINA, "%.1fkm ", distance / 1000.0f);
            } else {
                distanceStr = (int) distance + "m ";
            }
        }

        return distanceStr;
    }

    /**
     * 设置酒店标签
     */
    private void setHotelLabel(List<HotelInfoTagItem> hotelLabelList, OneLineFlowLayout layout, boolean booked) {
        // Old chips are removed first so that rebinding a reused row does not add them up.
        layout.removeAllViews();
        if (hotelLabelList != null && hotelLabelList.size() > 0) {
            // One LayoutParams instance is reused for every chip. It gets a 15dp height, and from
            // the second chip onward it gets an 8dp right margin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            HotelInfoTagItem hotelLabel;
            for (int i = 0; i < hotelLabelList.size(); i++) {
                hotelLabel = hotelLabelList.get(i);
                TextView textView = new TextView(mContext);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);

                int color;
                // A color string that is missing or cannot be parsed falls back to a fixed
                // default; the background color is handled the same way below.
                try {
                    color = Color.parseColor(hotelLabel.getColor());
                } catch (Exception e) {
                    color = Color.parseColor("#2196F3");
                }
                // When booked is false, the parsed colors are overridden by the color_cccccc
                // resource for the text and a fixed light fill for the background.
                if (!booked) {
                    color = mContext.getResources().getColor(R.color.color_cccccc);
                }
                textView.setTextColor(color);
                textView.setMaxLines(1);
                textView.setBackgroundResource(R.drawable.hotel_service_label_light_blue_bg);

                // mutate() lets each chip change its fill color without changing the drawable
                // shared by other views loaded from the same resource. The cast requires that the
                // background resource is a GradientDrawable.
                GradientDrawable gradientDrawable =  (GradientDrawable) textView.getBackground().mutate();
                int bcolor;
                try {
                    bcolor = Color.parseColor(hotelLabel.getBackcolor());
                } catch (Exception e) {
                    bcolor = Color.parseColor("#0F2196F3");
                }
                if (!booked) {
                    bcolor = Color.parseColor("#f0f0f0");
                }

                gradientDrawable.setColor(bcolor);

                textView.setText(hotelLabel.getText());

                if (i != 0)
                    params.rightMargin = CommonUtils.dp2pxWithContext(mContext, 8);
                params.height = CommonUtils.dp2pxWithContext(mContext, 15);


                layout.addView(textView, params);
            }

        }
    }
}
