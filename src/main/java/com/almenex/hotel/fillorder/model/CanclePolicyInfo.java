/*
 * Public-field pair of a title and trailing text, with no accessors.
 */
package com.almenex.hotel.fillorder.model;

import java.io.Serializable;

public class CanclePolicyInfo implements Serializable {

    public String title;
    public String trailing;
}
