/*
 * Serializable line item with public fields: a name, an int count and a float price.
 */
package com.almenex.profile.model;

import java.io.Serializable;

public class ProductDetail implements Serializable {
    public String Name;
    public int Count;
    public float Price;
}
