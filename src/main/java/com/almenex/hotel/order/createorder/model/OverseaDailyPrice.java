/*
 * Adds a list of OverseaPriceItem entries to whatever BaseDailyPrice holds.
 */
package com.almenex.hotel.order.createorder.model;

import com.almenex.new_hotel.Entity.BaseDailyPrice;
import java.io.Serializable;
import java.util.List;

public class OverseaDailyPrice extends BaseDailyPrice implements Serializable {

    public List<OverseaPriceItem> Prices;
}
