/*
 * Meeting-room promotion card on the hotel detail screen. init inflates the card with a 10dp top
 * margin on a gray background and keeps references to its views. setData fills in the price, loads
 * the icon and title images with Glide, stores the redirect URL that the host can read through
 * getUrl, and passes the tip strings to setTags. setTags rebuilds the LineFlowLayout with one
 * icon-prefixed text view per non-blank tip.
 */
package com.almenex.new_hotel.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.almenex.hotel.model.MeetingRoomInfoObj;
import com.almenex.widget.flowlinesize.LineFlowLayout;
import com.almenex.widget.iconfont.ICFontTextView;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.R;

import java.util.List;

public class HotelDetailConferenceRoomView extends LinearLayout {
    private Context ctx;
    private TextView lowestPriceTV, priceUnitTV, priceEndDescTV;
    private ImageView iconIV, titleIV;
    private LineFlowLayout detailFL;
    private MarginLayoutParams itemParams;
    private View view;
    private String url;

    public String getUrl() {
        return url;
    }

    public HotelDetailConferenceRoomView(Context context) {
        // The one- and two-argument constructors chain down to the three-argument one, so init
        // runs exactly once.
        this(context, null);
    }

    public HotelDetailConferenceRoomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotelDetailConferenceRoomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * LinearLayout's four-argument constructor needs API 21 or later.
     */
    public HotelDetailConferenceRoomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @SuppressWarnings("all")
    private void init(Context context) {
        this.ctx = context;
        // The layout is inflated with no root and then added with explicit params, so the 10dp top
        // margin comes from these params rather than from the layout root.
        view = View.inflate(ctx, R.layout.layout_hoteldetail_conference_room, null);
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.dp10);
        addView(view, params);
        setBackgroundColor(ContextCompat.getColor(ctx, R.color.color_f4f4f6));
        priceUnitTV = (TextView) view.findViewById(R.id.conference_room_price_unit_tv);
        lowestPriceTV = (TextView) view.findViewById(R.id.conference_room_lowest_price_tv);
        priceEndDescTV = (TextView) view.findViewById(R.id.conference_room_price_end_desc_tv);
        iconIV = (ImageView) view.findViewById(R.id.conference_room_icon_iv);
        titleIV = (ImageView) view.findViewById(R.id.conference_room_title_iv);
        detailFL = (LineFlowLayout) view.findViewById(R.id.conference_room_detail_fl);
        detailFL.setMaxColumnNumber(2);
    }

    @SuppressWarnings("all")
    public void setData(MeetingRoomInfoObj obj) {
        // Returns early on an invalid context or null data, leaving url and every view as they
        // were before.
        if (!DialogHelper.isContextValid(ctx) || obj == null) {
            return;
        }
        url = obj.getRedirectUrl();
        // A blank price hides all three price views. When a price is given but the currency is
        // blank, the currency view keeps its previous visibility.
        if (!CommonUtils.isBlank(obj.getPrice())) {
            if (!CommonUtils.isBlank(obj.getCurrencyCode())) {
                priceUnitTV.setText(obj.getCurrencyCode());
                priceUnitTV.setVisibility(VISIBLE);
            }
            lowestPriceTV.setText(obj.getPrice());
            lowestPriceTV.setVisibility(VISIBLE);
            priceEndDescTV.setVisibility(VISIBLE);
        } else {
            lowestPriceTV.setVisibility(GONE);
            priceEndDescTV.setVisibility(GONE);
            priceUnitTV.setVisibility(GONE);
        }
        // An image loads only when its URL is non-blank. Otherwise the view keeps whatever it
        // showed before.
        if (!CommonUtils.isBlank(obj.getLeftImage()) && DialogHelper.isContextValid(ctx)) {
            Glide.with(ctx).load(obj.getLeftImage()).into(iconIV);
        }
        if (!CommonUtils.isBlank(obj.getTitleImage()) && DialogHelper.isContextValid(ctx)) {
            Glide.with(ctx).load(obj.getTitleImage()).into(titleIV);
        }
        // Built once and shared by every tag view added in setTags, giving each tag a 5dp top
        // margin and a 6dp right margin.
        if (itemParams == null) {
            itemParams = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            itemParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dp5);
            itemParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.dp6);
        }
        setTags(obj.getTips());
    }

    private void setTags(List<String> tipsL) {
        // A null or empty list returns before the old tags are removed, so the previous tags stay
        // on screen.
        if (CommonUtils.isEmpty(tipsL)) {
            return;
        }
        if (detailFL.getChildCount() > 0) {
            detailFL.removeAllViews();
        }
        // The prefix is built once per call: the icon-font glyph at 8dp, followed by two spaces.
        SpannableStringBuilder sizeSpan = new SpannableStringBuilder(getResources().getString(R.string.iconfont001));
        sizeSpan.setSpan(new AbsoluteSizeSpan(8, true), 0, sizeSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sizeSpan.append("  ");
        CharSequence iconFontName = sizeSpan;
        for (String tipStr : tipsL) {
            // Blank tips are skipped, so they add no empty tag views.
            if (CommonUtils.isBlank(tipStr)) {
                continue;
            }
            ICFontTextView fontTv = new ICFontTextView(ctx);
            fontTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            fontTv.setTextColor(ContextCompat.getColor(ctx, R.color.color_666666));
            fontTv.setIconFontDefPathEnable(true);
            // Each tag gets its own copy of the prefix, with the tip appended, so appending never
            // changes the shared prefix.
            fontTv.setText(new SpannableStringBuilder(iconFontName).append(tipStr));
            detailFL.addView(fontTv, itemParams);
        }
    }
}
