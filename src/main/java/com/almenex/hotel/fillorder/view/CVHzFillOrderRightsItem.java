/*
 * A single benefit entry inside the rights panel: an icon loaded from a URL, a title, and an
 * optional description line. setBaseData is the main entry point. It stores the benefit type,
 * loads the icon with Glide, and sets the title. The placeholder and error images depend on
 * whether the benefit is contained. setDesStr toggles the description line separately.
 */
package com.almenex.hotel.fillorder.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.R;

public class CVHzFillOrderRightsItem extends LinearLayout {
    private Context mContext;
    private ImageView iconIv;
    private TextView titleTv;
    private TextView desTv;
    private OrderRightsItemListener orderRightsItemListener;
    /**
     * Stays 0 until setBaseData or setType assigns it.
     */
    private int type = 0;

    public CVHzFillOrderRightsItem(Context context) {
        super(context);
        init(context);
    }

    public CVHzFillOrderRightsItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHzFillOrderRightsItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setOrderRightsItemListener(OrderRightsItemListener orderRightsItemListener) {
        this.orderRightsItemListener = orderRightsItemListener;
    }


    public interface OrderRightsItemListener {

    }

    private void init(Context context) {
        this.mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.cv_hz_fill_order_rights_item, this);
        iconIv = (ImageView) view.findViewById(R.id.cvHzFillOrderRightIconIv);
        titleTv = (TextView) view.findViewById(R.id.cvHzFillOrderRightContentTv);
        desTv = (TextView) view.findViewById(R.id.cvHzFillOrderRightDesTv);
    }

    /**
     * 会员权益内容设置
     */
    public void setBaseData(String iconUrl, String tip, int type, Boolean isContained) {
        this.type = type;
        // When the context's activity is not usable, no image load is started. The icon keeps
        // whatever it showed before, but the title below is still set.
        if (DialogHelper.isActivityUsable(mContext)) {
            try {
                // true uses the confirm drawable and false uses the deny drawable, for both the
                // placeholder and the error image. null loads the URL with no fallback image at
                // all.
                if (isContained != null) {
                    if (isContained) {
                        Glide.with(mContext)
                                .load(iconUrl)
                                .centerCrop()
                                .crossFade()
                                .placeholder(R.drawable.icon_yisu_comfirmimg)
                                .error(R.drawable.icon_yisu_comfirmimg)
                                .into(iconIv);
                    } else {
                        Glide.with(mContext)
                                .load(iconUrl)
                                .centerCrop()
                                .crossFade()
                                .placeholder(R.drawable.icon_yisu_denyimg)
                                .error(R.drawable.icon_yisu_denyimg)
                                .into(iconIv);
                    }
                } else {
                    Glide.with(mContext)
                            .load(iconUrl)
                            .centerCrop()
                            .crossFade()
                            .into(iconIv);

                }
            } catch (Exception e) {
                Glide.with(mContext)
                        .load(iconUrl)
                        .centerCrop()
                        .crossFade()
                        .into(iconIv);
            }
        }
        titleTv.setText(tip);
    }

    /**
     * An empty or null string hides the description line with GONE, so it takes no space. Any
     * other text shows the line.
     */
    public void setDesStr(String desStr) {
        if (!CommonUtils.isEmpty(desStr)) {
            desTv.setVisibility(VISIBLE);
            desTv.setText(desStr);
        } else {
            desTv.setVisibility(GONE);
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
