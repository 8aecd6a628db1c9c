/*
 * Holds one benefit group: its name, its icon, the coupons it contains and how many of them are
 * selected, with a copy constructor that duplicates the coupons as well.
 */
package com.almenex.hotel.coupons.model;

import com.gallalia.Common.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BenefitGroupItem implements Serializable {

    private String Name;// 权益组名称
    private String Icon;// 权益组图标 
    private List<EcouponItem77> BenefitList;// 组内各权益
    private String SelectedText;// 已签单情况下权益使用展示
    private int selectVoucherNum;

    public BenefitGroupItem() {
    }

    public BenefitGroupItem(BenefitGroupItem copyItem) {
        this.Name = copyItem.getName();
        this.Icon = copyItem.getIcon();
        // The copy always gets a new list filled with new EcouponItem77 copies, so editing a
        // copied coupon leaves the source group's coupons unchanged; an empty source list yields
        // an empty, non-null list.
        this.BenefitList = new ArrayList<>();
        if(!CommonUtils.isEmpty(copyItem.getBenefitList())) {
            for(EcouponItem77 benefitItem : copyItem.getBenefitList()) {
                EcouponItem77 voucherCopy = new EcouponItem77(benefitItem);
                this.BenefitList.add(voucherCopy);
            }
        }
        this.SelectedText = copyItem.getSelectedText();
        this.selectVoucherNum = copyItem.getSelectVoucherNum();
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public List<EcouponItem77> getBenefitList() {
        return BenefitList;
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setBenefitList(List<EcouponItem77> benefitList) {
        BenefitList = benefitList;
    }

    public int getSelectVoucherNum() {
        return selectVoucherNum;
    }

    public void setSelectVoucherNum(int selectVoucherNum) {
        // Negative counts are clamped, so setSelectVoucherNum(-2) stores 0 and the adapter hides
        // the badge.
        this.selectVoucherNum = selectVoucherNum < 0 ? 0 : selectVoucherNum;
    }

    public String getSelectedText() {
        return SelectedText;
    }

    public void setSelectedText(String selectedText) {
        SelectedText = selectedText;
    }
}
