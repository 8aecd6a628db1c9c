/*
 * Bottom banner on the booking success page that offers a member card. It inflates its layout
 * straight into this RelativeLayout and keeps the text and image child views. All three
 * constructors go through init, so the view is built the same way from code or from XML.
 */
package com.almenex.hotel.order.bookingsuccess.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallalia.R;

/**
 * @类名: CVIsBuyMemberCardBanner
 * @包名: com.almenex.hotel.order.bookingsuccess.view
 * @描述: 预定成功页底部开通会员banner
 **/
public class CVIsBuyMemberCardBanner extends RelativeLayout {

    private ImageView memberCardImage;
    private TextView memberCardText;
    private Context context;

    public CVIsBuyMemberCardBanner(Context context) {
        super(context);
        init(context);
    }

    public CVIsBuyMemberCardBanner(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVIsBuyMemberCardBanner(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.context = context;

        // Passing this as root attaches the layout's children to the banner itself, so the lookups
        // below find them.
        View v = LayoutInflater.from(context).inflate(R.layout.is_buy_member_card_banner,this);
        memberCardText = (TextView) v.findViewById(R.id.memberCardText);
        memberCardImage = (ImageView) v.findViewById(R.id.memberCardImage);
    }
}
