/*
 * Callback contract with one method that receives a list of YKFCustomerNeeds.
 */
package com.almenex.customerneed.callback;

import com.vellavan.model.YKFCustomerNeeds;

import java.util.List;

/**
 * 需求批量操作结果回传
 */
public interface CustomerNeedsCallback {
    void onNeedsBatchResult(List<YKFCustomerNeeds> batch);
}
