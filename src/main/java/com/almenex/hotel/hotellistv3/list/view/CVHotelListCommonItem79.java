/*
 * Binds one hotel record to a list row: a thumbnail loaded with Glide, a lowest price, a score,
 * service tag chips, the name with a cleanliness icon, a distance and business area line, and a
 * review count. setData is the entry point; it stores the record in a field and then fills each
 * part in turn, handing the address line, the review count and the tag chips to private helpers.
 * Overbooked records turn the row's texts and chips gray, use gray cleanliness icons and show the
 * full flag, while other records get the normal palette. A click anywhere on the row is passed to
 * the ItemV3Listener when one is set.
 */
package com.almenex.hotel.hotellistv3.list.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.almenex.hotel.hotellistv3.list.model.HotelInfo79;
import com.almenex.hotel.hotellistv3.list.model.HotelInfoTagItem;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.entity.AppEntity;
import com.gallalia.widget.flow.OneLineFlowLayout;

import java.util.List;
import java.util.Locale;

/**
 * 功能 酒店列表通用Item
 */
public class CVHotelListCommonItem79 extends LinearLayout {

    private ImageView oneImageView;
    private Context mContext;
    private TextView priceTv, hotelNameTv, distanceAddressTv, scoreTv, hoteTagsTv, priceCurrencyCodeTv, priceQiTv, tradingAreaTv, comingUpTv;
    private ImageView fullFlagIv;
    private OneLineFlowLayout serviceLayout;
    /**
     * Record from the latest setData call, null before the first call or after a null one;
     * setHotelLabel reads this field, not its list argument, to choose chip colors.
     */
    private HotelInfo79 hotelInfoData;
    private ItemV3Listener itemV3Listener;
    /**
     * Screen density, 2 until init reads the device value; setData compares it with 3 and 1.5 to
     * choose an image size suffix.
     */
    private float density = 2f;
    private View priceView;
    private LinearLayout addressLin;
    /**
     * Pixel sizes of 2 dp (dp1) and 4 dp (dp2), computed once in init and used as the tag chips'
     * padding.
     */
    private int dp1, dp2;

    /**
     * May be called at any time, because the click handler reads the field on each click; passing
     * null stops clicks from being forwarded.
     */
    public void setItemV3Listener(ItemV3Listener itemV3Listener) {
        this.itemV3Listener = itemV3Listener;
    }

    /**
     * All three constructors run init, so the row inflates the same layout whether it is built in
     * code or from XML.
     */
    public CVHotelListCommonItem79(Context context) {
        super(context);
        init(context);
    }

    public CVHotelListCommonItem79(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHotelListCommonItem79(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // Inflating with this row as the root attaches the layout's views to it, so each
        // findViewById below finds this row's own views.
        View mainContainerView = LayoutInflater.from(mContext).inflate(R.layout.item_hotellistview, this);
        oneImageView = (ImageView) mainContainerView.findViewById(R.id.imageRootOneView);
        priceTv = (TextView) mainContainerView.findViewById(R.id.hotelListLeftImgV3PriceTv);
        serviceLayout = (OneLineFlowLayout) mainContainerView.findViewById(R.id.hotelListServiceTagLayout);
        hotelNameTv = (TextView) mainContainerView.findViewById(R.id.hotelListLeftImgV3HoteNameTv);
        distanceAddressTv = (TextView) mainContainerView.findViewById(R.id.hotelListLeftImgV3HoteAddressTv);
        fullFlagIv = (ImageView) mainContainerView.findViewById(R.id.hotelListLeftImgV3FullFlagIv);
        priceView = mainContainerView.findViewById(R.id.hotelListLeftImgV3PriceView);
        scoreTv = (TextView) mainContainerView.findViewById(R.id.hotelListLeftImgV3ScoreTv);
        hoteTagsTv = (TextView) mainContainerView.findViewById(R.id.hotelListLeftImgV3HotelTagsTv);
        priceCurrencyCodeTv = (TextView) mainContainerView.findViewById(R.id.hotelListLeftImgV3CurrencyCodeTv);
        priceQiTv = (TextView) mainContainerView.findViewById(R.id.hotelListLeftImgV3QiTv);
        tradingAreaTv = (TextView) mainContainerView.findViewById(R.id.hotelListLeftImgV3TradingAreaTv);
        comingUpTv = (TextView) mainContainerView.findViewById(R.id.hotelListLeftImgV3_comingup);
        addressLin = (LinearLayout) mainContainerView.findViewById(R.id.hotelListLeftImgV3HoteAddresslin);
        density = DisplayUtils.getDensity(mContext);
        dp2 = DisplayUtils.dpToPx(mContext.getResources(), 4);
        dp1 = DisplayUtils.dpToPx(mContext.getResources(), 2);
        // The whole item is the click target. The click reaches the listener only if one has been
        // set.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemV3Listener) {
                    itemV3Listener.onItemClick();
                }
            }
        });
    }

    /**
     * Fills every part of the row from hotelInfoData; a null record is stored and the call returns
     * at once, leaving the earlier content on screen.
     */
    public void setData(HotelInfo79 hotelInfoData, boolean hotelHasPromotion) {
        this.hotelInfoData = hotelInfoData;
        if (null == hotelInfoData) {
            return;
        }
        // Stays empty when there is neither a main image nor a first big image, or when the
        // activity behind mContext is not usable.
        String imgUrl = "";
        if (!TextUtils.isEmpty(hotelInfoData.getImage())) {
            if (DialogHelper.isActivityUsable(mContext)) {
                imgUrl = hotelInfoData.getImage();
                // Only URLs that AppEntity lists in its domains get a size suffix: density 3 adds
                // .265-265.jpg, density 2 adds .250-240.jpg and density 1.5 adds .88-88.jpg; other
                // URLs are used as they are.
                if (null != AppEntity.GetInstance() && AppEntity.GetInstance().isPhoteInDomainList(imgUrl)) {
                    if (density >= 3) {
                        imgUrl = hotelInfoData.getImage() + ".265-265.jpg";
                    } else if (density <= 1.5) {
                        imgUrl = hotelInfoData.getImage() + ".88-88.jpg";
                    } else {
                        imgUrl = hotelInfoData.getImage() + ".250-240.jpg";
                    }
                }
            }
        } else {
            // With no main image, the first entry of the big image list is used under the same
            // suffix rule; a null or empty list keeps imgUrl empty.
            if (null != hotelInfoData.getBigImages()) {
                if (hotelInfoData.getBigImages().size() > 0) {
                    if (DialogHelper.isActivityUsable(mContext)) {
                        imgUrl = hotelInfoData.getBigImages().get(0);
                        if (null != AppEntity.GetInstance() && AppEntity.GetInstance().isPhoteInDomainList(imgUrl)) {
                            if (density >= 3) {
                                imgUrl = imgUrl + ".265-265.jpg";
                            } else if (density <= 1.5) {
                                imgUrl = imgUrl + ".88-88.jpg";
                            } else {
                                imgUrl = imgUrl + ".250-240.jpg";
                            }
                        }
                    }
                }
            }
        }
        // When the activity is not usable Glide is not called, so the image view keeps whatever it
        // showed before.
        if (DialogHelper.isActivityUsable(mContext)) {
            Glide.with(mContext).load(imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().dontAnimate().crossFade()
                    .placeholder(R.drawable.bg_default_h)//本地的占位图
                    .error(R.drawable.bg_default_h)//本地失败的占位图
                    .into(oneImageView);
        }

        // A missing or unparsable lowPrice leaves price at 0, which hides the whole price block;
        // for example "299.6" shows 300 after Math.round, and "abc" hides the price.
        float price = 0f;
        if (!CommonUtils.isEmpty(hotelInfoData.getLowPrice())) {
            try {
                price = Float.parseFloat(hotelInfoData.getLowPrice());
            } catch (Exception e) {
            }
        }
        if (price > 0) {
            priceView.setVisibility(View.VISIBLE);
            // An empty currency falls back to the str_rmb string resource.
            priceCurrencyCodeTv.setText(CommonUtils.isEmpty(hotelInfoData.getCurrency()) ? mContext.getResources().getString(R.string.str_rmb) : hotelInfoData.getCurrency());
            priceTv.setText(String.valueOf(Math.round(price)));
        } else {
            priceView.setVisibility(View.GONE);
        }
        // Hidden first and shown only for a non-empty score, so a repeat call with a record that
        // has no score hides the earlier score.
        scoreTv.setVisibility(View.GONE);
        if (!CommonUtils.isEmpty(hotelInfoData.getScore())) {
            scoreTv.setVisibility(View.VISIBLE);
            scoreTv.setText(hotelInfoData.getScore() + "分");
        }
        setHotelLabel(hotelInfoData.getTags(), serviceLayout, hotelInfoData.isOverBooked() ? false : true);
        hotelNameTv.setText(hotelInfoData.getName());
        setDistanceAndCommercialArea(hotelInfoData);
        setHotelTags(hotelInfoData);
        // Both branches set every color and the name's right-hand icon, so a repeat call keeps no
        // styling from the previous record.
        if (hotelInfoData.isOverBooked()) {
            fullFlagIv.setVisibility(View.VISIBLE);
            priceCurrencyCodeTv.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.tran_32, null));
            priceTv.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.tran_32, null));
            scoreTv.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.tran_32, null));
            scoreTv.setBackgroundResource(R.drawable.bg_noleftbottom_corner_tran10);
            hotelNameTv.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.tran_32, null));
            distanceAddressTv.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.tran_32, null));
            priceQiTv.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.tran_32, null));
            tradingAreaTv.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.tran_32, null));
            hoteTagsTv.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.tran_32, null));
            try {
                Drawable drawable = null;
                // Clean levels 1 to 3 map to the gray icons; any other value leaves drawable null,
                // which clears the name's right-hand icon.
                if (hotelInfoData.getCleanLevel() > 0) {
                    if (hotelInfoData.getCleanLevel() == 1) {
                        drawable = ContextCompat.getDrawable(mContext, R.drawable.cleanlylevel1_gray);
                    } else if (hotelInfoData.getCleanLevel() == 2) {
                        drawable = ContextCompat.getDrawable(mContext, R.drawable.cleanlylevel2_gray);
                    } else if (hotelInfoData.getCleanLevel() == 3) {
                        drawable = ContextCompat.getDrawable(mContext, R.drawable.cleanlylevel3_gray);
                    }
                }

                if (drawable != null) {
                    // setCompoundDrawables draws a drawable only within its bounds, so they are
                    // set to its minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    hotelNameTv.setCompoundDrawables(null, null, drawable, null);
                } else {
                    hotelNameTv.setCompoundDrawables(null, null, null, null);
                }

            } catch (Exception e) {
            }
        } else {
            fullFlagIv.setVisibility(View.GONE);
            priceCurrencyCodeTv.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.color_f5623d, null));
            priceTv.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.color_f5623d, null));
            scoreTv.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.color_273261, null));
            scoreTv.setBackgroundResource(R.drawable.bg_noleftbottom_corner_233261);
            hotelNameTv.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.color_80030303, null));
            distanceAddressTv.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.color_tran_56, null));
            priceQiTv.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.color_tran_56, null));
            tradingAreaTv.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.color_tran_56, null));
            hoteTagsTv.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.color_tran_56, null));
            try {
                Drawable drawable = null;
                // Same level-to-icon mapping as the overbooked branch, but with the colored icons.
                if (hotelInfoData.getCleanLevel() > 0) {
                    if (hotelInfoData.getCleanLevel() == 1) {
                        drawable = ContextCompat.getDrawable(mContext, R.drawable.cleanlylevel1);
                    } else if (hotelInfoData.getCleanLevel() == 2) {
                        drawable = ContextCompat.getDrawable(mContext, R.drawable.cleanlylevel2);
                    } else if (hotelInfoData.getCleanLevel() == 3) {
                        drawable = ContextCompat.getDrawable(mContext, R.drawable.cleanlylevel3);
                    }
                }
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    hotelNameTv.setCompoundDrawables(null, null, drawable, null);
                } else {
                    hotelNameTv.setCompoundDrawables(null, null, null, null);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Writes the distance line and, in most cases, the business areas. isKM stays true when there
     * is no distance, no distance name, or a name equal to str_464 ignoring case; only in those
     * cases are the areas shown.
     */
    private void setDistanceAndCommercialArea(HotelInfo79 hotelInfoData) {
        boolean isKM = true;
        // Made visible first so that an earlier call which hid it does not keep it hidden; it is
        // hidden again at the end only when both texts are empty.
        addressLin.setVisibility(View.VISIBLE);
        String distanceContent = getDistance(hotelInfoData);
        if (CommonUtils.isEmpty(distanceContent)) {
            distanceAddressTv.setVisibility(View.GONE);
        } else {
            StringBuffer sbSpannableStr = new StringBuffer();
            if (!CommonUtils.isEmpty(hotelInfoData.getDistanceName())) {
                // A name equal to str_464 gives the str_432 text, then the name, then the
                // distance; any other name gives the distance, then str_432, then the name, and
                // sets isKM to false.
                if (getResources().getString(R.string.str_464).equalsIgnoreCase(hotelInfoData.getDistanceName())) {
                    sbSpannableStr.append(String.format("%s%s%s", mContext.getResources().getString(R.string.str_432),
                            hotelInfoData.getDistanceName(), distanceContent));//起点名称 //距离内容
                } else {
                    sbSpannableStr.append(String.format("%s%s%s", distanceContent, mContext.getResources().getString(R.string.str_432),//距离内容
                            hotelInfoData.getDistanceName()));//起点名称
                    isKM = false;
                }
            } else {
                sbSpannableStr.append(distanceContent);
            }
            distanceAddressTv.setVisibility(View.VISIBLE);
            distanceAddressTv.setText(sbSpannableStr);
        }
        // With isKM false the area text is cleared, but tradingAreaTv's visibility and addressLin
        // keep the states set earlier in this call or in a previous one.
        if (!isKM) {
            tradingAreaTv.setText("");
        } else {
            String strBusinessCircle = "";
            // Areas are joined with single spaces, so a list of A and B gives "A B".
            if (!CommonUtils.isEmpty(hotelInfoData.getAreas())) {
                int areaSize = hotelInfoData.getAreas().size();
                for (int i = 0; i < areaSize; i++) {
                    strBusinessCircle += hotelInfoData.getAreas().get(i);
                    if (i != areaSize - 1) {
                        strBusinessCircle += " ";
                    }
                }
            }
            if (!TextUtils.isEmpty(strBusinessCircle)) {
                tradingAreaTv.setVisibility(View.VISIBLE);
                // A full-width comma is added only when the distance text is present and visible,
                // so "A B" becomes "A B，".
                if (!TextUtils.isEmpty(distanceAddressTv.getText()) && distanceAddressTv.getVisibility() == View.VISIBLE) {
                    tradingAreaTv.setText(strBusinessCircle + "，");
                } else {
                    tradingAreaTv.setText(strBusinessCircle);
                }
            } else {
                tradingAreaTv.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(tradingAreaTv.getText()) && TextUtils.isEmpty(distanceAddressTv.getText())) { // 商圈和距离都为空时隐藏地址布局
                addressLin.setVisibility(GONE);
            }
        }
    }

    /**
     * Shows the comment amount after one leading space, or sets an empty text when there is no
     * amount so no earlier count remains.
     */
    private void setHotelTags(HotelInfo79 hotelInfoData) {
        String nameStr = "";
        if (!CommonUtils.isEmpty(hotelInfoData.getCommentAmount())) {
            nameStr = " " + hotelInfoData.getCommentAmount();
        }
        hoteTagsTv.setText(nameStr);
    }

    /**
     * Returns null for a distance of 0 or less. Above 1000 it formats kilometres with one decimal
     * under Locale.CHINA, so the separator is a dot: 1500 gives "1.5km ". Up to 1000 it truncates
     * to whole metres: 1000 gives "1000m " and 820.7 gives "820m ".
     */
    private String getDistance(HotelInfo79 hotelInfoData) { // 格式化距离
        String strDistance = null;
        if (hotelInfoData.getDistance() > 0) {
            float distance = hotelInfoData.getDistance();
            if (distance > 1000) {
                strDistance = String.format(Locale.CHINA, "%.1fkm ", distance / 1000);
            } else {
                strDistance = (int) distance + "m ";
            }
        }
        return strDistance;
    }

    /**
     * 服务标签
     *
     * @param list
     */
    private void setHotelLabel(List<HotelInfoTagItem> list, OneLineFlowLayout layout, boolean isFlgBorder) {
        // Chips from an earlier call are removed before new ones are added; the layout starts
        // visible and is hidden when the list is null or empty.
        layout.removeAllViews();
        layout.setVisibility(VISIBLE);
        if (null != list && list.size() > 0) {
            // One params object is passed to every chip, and from the second chip on its
            // rightMargin is set to 8 dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < list.size(); i++) {
                HotelInfoTagItem hotelLabelModel = list.get(i);
                TextView textView = new TextView(mContext);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                textView.setGravity(Gravity.CENTER);
                // Padding is dp2 (4 dp) on the left, right and bottom and dp1 (2 dp) on top; the
                // text is 10 dp on a single line.
                textView.setPadding(dp2, dp1, dp2, dp2);
                textView.setMaxLines(1);
                // The overbooked check reads the field stored by setData, so setData must store
                // the record before calling this method.
                if (null != hotelInfoData && hotelInfoData.isOverBooked()) {
                    textView.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.tran_32, null));
                    textView.setBackgroundResource(R.drawable.stoke_273261);
                } else {
                    textView.setBackgroundResource(R.drawable.stoke_714b17);
                    textView.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.color_f85f3d, null));
                }
                String textViewText = hotelLabelModel.getText();
                textView.setText(textViewText);
                if (i > 0) {
                    params.rightMargin = CommonUtils.dp2pxWithContext(mContext, 8);
                }
                layout.addView(textView, params);
            }
            if (layout.getChildCount() == 0) {
                layout.setVisibility(GONE);
            }
        } else {
            layout.setVisibility(GONE);
        }
    }

    /**
     * Implemented by whoever owns the row to receive clicks on the whole item; the callback
     * carries no data, so the owner must track which record the row shows.
     */
    public interface ItemV3Listener {
        void onItemClick();
    }
}
