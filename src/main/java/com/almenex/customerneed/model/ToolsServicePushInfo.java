/*
 * Serializable holder for one batch of customer-need records, kept as a public list.
 */
package com.almenex.customerneed.model;

import com.vellavan.model.YKFCustomerNeeds;

import java.io.Serializable;
import java.util.List;

public class ToolsServicePushInfo implements Serializable {

    public List<YKFCustomerNeeds> batch;

}
