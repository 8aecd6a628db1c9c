/*
 * Member level option with its level code, level name, float price and discount. Only the linked
 * MemberRoomPriceListItem can be changed after the other fields are filled, and it stays null
 * until setMemberRoomPriceListItem is called.
 */
package com.almenex.hotel.fillorder.model;

import java.io.Serializable;

public class MemberTypeListItem implements Serializable {

    private String memberLevel;
    private String memberLevelName;
    private float price;
    private float discount;
    private MemberRoomPriceListItem memberRoomPriceListItem;


    public String getMemberLevel() {
        return memberLevel;
    }

    public String getMemberLevelName() {
        return memberLevelName;
    }

    public float getPrice() {
        return price;
    }

    public float getDiscount() {
        return discount;
    }

    public MemberRoomPriceListItem getMemberRoomPriceListItem() {
        return memberRoomPriceListItem;
    }

    public void setMemberRoomPriceListItem(MemberRoomPriceListItem memberRoomPriceListItem) {
        this.memberRoomPriceListItem = memberRoomPriceListItem;
    }
}
