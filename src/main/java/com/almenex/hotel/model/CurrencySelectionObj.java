/*
 * Public mutable pair of a currency code and its display name, with no accessors.
 */
package com.almenex.hotel.model;

import java.io.Serializable;

public class CurrencySelectionObj implements Serializable {
    public String CurrencyCode;
    public String CurrencyName;
}
