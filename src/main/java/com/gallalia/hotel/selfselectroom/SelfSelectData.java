/*
 * Keeps state in static fields, so every caller in the process shares one recommended-room list,
 * one order info and one order summary. Each value lives until it is overwritten.
 */
package com.gallalia.hotel.selfselectroom;

import com.gallalia.Common.CommonUtils;
import com.gallalia.entity.OrderInfo;
import com.gallalia.entity.OrderSummary;
import com.gallalia.hotel.selfselectroom.mode.RecommendChamber;

import java.util.ArrayList;
import java.util.List;

public class SelfSelectData {

    /**
     * This list instance is never replaced, only cleared and refilled, so a reference taken from
     * getRecommendChambers sees later updates.
     */
    private static ArrayList<RecommendChamber> recommendChambers = new ArrayList<>();
    private static OrderInfo orderInfo;
    private static OrderSummary orderSummary;

    public static OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public static void setOrderInfo(OrderInfo orderInfo) {
        SelfSelectData.orderInfo = orderInfo;
    }

    public static OrderSummary getOrderSummary(){
        return orderSummary;
    }

    public static ArrayList<RecommendChamber> getRecommendChambers() {
        return recommendChambers;
    }

    /**
     * If CommonUtils.isEmpty judges the input empty, the shared list is left cleared.
     */
    public static void setRecommendChambers(List<RecommendChamber> chambers) {
        recommendChambers.clear();
        if(!CommonUtils.isEmpty(chambers)) {
            recommendChambers.addAll(chambers);
        }
    }
}
