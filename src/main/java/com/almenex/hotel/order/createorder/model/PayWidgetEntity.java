/*
 * Holds a single public string named pricePreTag.
 */
package com.almenex.hotel.order.createorder.model;

import java.io.Serializable;

public class PayWidgetEntity implements Serializable {

    public String pricePreTag;
}
