/*
 * Groups the quick-filter tag list with one discount notice, both readable only through getters.
 * Either field is null if it was never assigned.
 */
package com.almenex.hotel.hotellistv3.list.model;

import com.almenex.hotel.hotellistv3.notice.model.DiscountNoticeData;
import java.io.Serializable;
import java.util.List;

/**
 * 快筛标签与优惠活动
 */
public class QuickFilterTagEntity79 implements Serializable {
    private List<QuickTagFilterItem79> quickTags;
    /**
     * This field is not transient, so DiscountNoticeData must itself be serializable for this
     * entity to serialize.
     */
    private DiscountNoticeData discountNotice;

    public List<QuickTagFilterItem79> getQuickTags() {
        return quickTags;
    }

    public DiscountNoticeData getDiscountNotice() {
        return discountNotice;
    }
}
