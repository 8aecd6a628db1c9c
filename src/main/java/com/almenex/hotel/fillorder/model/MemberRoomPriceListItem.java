/*
 * Describes one price entry per member level: the level, a reduction amount, per-day prices, a
 * discount string and an optional LvlUpCard, all stored as set. It only holds these values and
 * does not compute curReduceAmount from the daily prices or check that the two agree.
 */
package com.almenex.hotel.fillorder.model;

import com.almenex.new_hotel.Entity.DailyPrice;

import java.io.Serializable;
import java.util.List;

public class MemberRoomPriceListItem implements Serializable {
    private String memberLevel;
    /**
     * A float, so amounts carry binary rounding; 0.1, for example, is not held exactly.
     */
    private float curReduceAmount;
    private List<DailyPrice> dailyPriceInfo;
    private String discount;
    private LvlUpCard lvlUpCard;

    public String getMemberLevel() {
        return memberLevel;
    }

    public void setMemberLevel(String memberLevel) {
        this.memberLevel = memberLevel;
    }

    public float getCurReduceAmount() {
        return curReduceAmount;
    }

    public void setCurReduceAmount(float curReduceAmount) {
        this.curReduceAmount = curReduceAmount;
    }

    public List<DailyPrice> getDailyPriceInfo() {
        return dailyPriceInfo;
    }

    public void setDailyPriceInfo(List<DailyPrice> dailyPriceInfo) {
        this.dailyPriceInfo = dailyPriceInfo;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public LvlUpCard getLvlUpCard() {
        return lvlUpCard;
    }

    public void setLvlUpCard(LvlUpCard lvlUpCard) {
        this.lvlUpCard = lvlUpCard;
    }
}
