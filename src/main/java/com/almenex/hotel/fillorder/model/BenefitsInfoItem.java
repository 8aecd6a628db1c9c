/*
 * Read-only benefit entry with tips text and an int type; contained is a boxed Boolean, so it can
 * be null.
 */
package com.almenex.hotel.fillorder.model;

import java.io.Serializable;

public class BenefitsInfoItem implements Serializable {

    private Boolean contained;
    private String tips;
    private int type;


    public Boolean getContained() {
        return contained;
    }

    public String getTips() {
        return tips;
    }

    public int getType() {
        return type;
    }
}
