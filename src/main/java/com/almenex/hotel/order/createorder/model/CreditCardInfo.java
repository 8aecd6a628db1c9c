/*
 * Card entry: a card code and a card name, both public strings.
 */
package com.almenex.hotel.order.createorder.model;

import java.io.Serializable;

public class CreditCardInfo implements Serializable {

    public String CardCode;
    public String CardName;
}
