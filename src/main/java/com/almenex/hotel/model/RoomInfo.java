/*
 * Describes one room type with its photos, facility strings and its price options in Activities,
 * plus Cheapest as a separate ActivityPrice. Rooms sort by Rank.
 */
package com.almenex.hotel.model;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

public class RoomInfo implements Serializable, Comparable<RoomInfo> {
    public RoomInfo() {
    }

    public String ResvType;
    public String Id;
    public String Name;
    public double LowestPrice;
    public double LowestMarketPrice;
    public String Currency;
    public List<String> Photos;
    public boolean IsShowDetail;
    public String Photo;
    public List<ActivityPrice> Activities;
    public ActivityPrice Cheapest;
    public int Rank;
    public String Window;
    public String Floor;
    public String AddBed;
    public String BedSize;
    public String Bed;
    public String Wifi;
    public String Smoke;
    public String Area;
    public String People;
    public boolean HasLived;
    public List<PriceListObj> LowestPriceList;
    public boolean IsStockLittle;
    public String Remark;
    public String StockType;

    /**
     * Ascending by Rank, as ActivityPrice does: a room with Rank 1 against one with Rank 4 gives
     * -3 and sorts first.
     */
    @Override
    public int compareTo(@NonNull RoomInfo roomInfo) {
        return this.Rank - roomInfo.Rank;
    }
}
