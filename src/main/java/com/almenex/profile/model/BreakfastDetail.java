/*
 * Plain serializable record pairing a breakfast ticket type code with its price.
 */
package com.almenex.profile.model;

import java.io.Serializable;

/**
 * 早餐刊登模型
 */

public class BreakfastDetail implements Serializable {
    public int TicketType;
    public int Price;
}
