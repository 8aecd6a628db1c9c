/*
 * Serializable price record with two integer prices and a double rate.
 */
package com.almenex.traval.entity;

import java.io.Serializable;

public class PriceInfo implements Serializable {
    public int Price, HZPrice;
    public double Rate;
}
