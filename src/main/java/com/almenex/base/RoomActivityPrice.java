/*
 * Holds one date's list of RoomPrice entries for a rate plan.
 */
package com.almenex.base;

import java.io.Serializable;
import java.util.List;

public class RoomActivityPrice
        implements Serializable {
    public String Date;
    public List<RoomPrice> Prices;

    /**
     * Compares TaxAmount for each index pair j < k of Prices; with null or fewer than two prices
     * no comparison runs.
     */
    public void getHotelRoomLowPrice() {
        if (this.Prices != null) {
            int i = this.Prices.size();
            for (int j = 0; j < i - 1; j++) {
                for (int k = j + 1; ; k++) {
                    if (k >= i)
                        break;
                    if (this.Prices.get(j).TaxAmount < this.Prices.get(k).TaxAmount) {
                        float f = this.Prices.get(j).TaxAmount;
                    }
                }
            }
        }
    }
}
