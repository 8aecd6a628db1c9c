/*
 * Shows one member-level price row, inflated from item_myvip_pricelist into this LinearLayout: a
 * level label with its background, a price and a discount. When the view is built from XML, the
 * type and discount attributes are read first and applied during inflation. Callers can later set
 * the level, price and discount, or clear and hide the row.
 */
package com.almenex.htrip.continuelive.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.profile.mycompany.model.CompanyMemEntity;
import com.almenex.utils.CompanyMemberConfig;
import com.gallalia.R;

public class MemberVipItemView extends LinearLayout {

    private Context mContext;

    private TextView typeTxt;
    private TextView priceTxt;
    private TextView discountTxt;
    private String type;
    private String discount;

    public MemberVipItemView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Only this constructor reads XML attributes, and it must do so before init, which applies
     * type and discount; the other two constructors leave both fields null, so init skips them.
     */
    public MemberVipItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initArr(context,attrs);
        init(context);
    }

    public MemberVipItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    private void initArr(Context context, AttributeSet attrs){
        // Indexes 0 and 1 follow the attribute order in the membervipitem styleable and are read
        // as type and then discount.
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.membervipitem);
        if (null != ta) {
            type = ta.getString(0);
            discount = ta.getString(1);
            ta.recycle();
        }
    }

    private void init(Context context) {
        mContext = context;
        View voew = LayoutInflater.from(context).inflate(R.layout.item_myvip_pricelist, this, true);
        typeTxt = (TextView) voew.findViewById(R.id.item_vip_image);
        priceTxt = (TextView) voew.findViewById(R.id.item_vip_price);
        discountTxt = (TextView) voew.findViewById(R.id.item_vip_discount);
        if(!TextUtils.isEmpty(type)){
            setVipView(type);
        }
        if(!TextUtils.isEmpty(discount)){
            discountTxt.setText(discount);
        }
    }

    /**
     * 设价格
     * @param price
     */
    public void setPrice(String price){
        priceTxt.setText(price);
    }

    /**
     * 设折扣
     * @param discount
     */
    public void setDiscountTxt(String discount){
        discountTxt.setText(discount);
    }

    /**
     * 设置会员图标
     * @param type
     */
    @SuppressLint("ResourceType")
    public void setVipView(String type) {
        // type must not be null because of trim, and a level missing from memberLevels leaves the
        // label and background unchanged. The parameter shadows the field, so getType keeps the
        // XML value.
        CompanyMemEntity memEntity = CompanyMemberConfig.memberLevels.get(type.trim());
        if (memEntity != null) {
            typeTxt.setText(memEntity.name);
            typeTxt.setBackground(mContext.getResources().getDrawable(memEntity.color.intValue()));
        }
    }

    public TextView getTypeTxt() {
        return typeTxt;
    }

    public TextView getPriceTxt() {
        return priceTxt;
    }

    public TextView getDiscountTxt() {
        return discountTxt;
    }

    public String getType() {
        return type;
    }

    /**
     * Hides the whole row and empties the price and discount, but leaves the level label and
     * background as they were set.
     */
    public void clearData(){
        priceTxt.setText("");
        discountTxt.setText("");
        setVisibility(GONE);
    }
}
