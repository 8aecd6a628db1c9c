/*
 * Public mutable fields for an activity tag's text and icon URL, with no accessors.
 */
package com.almenex.hotel.model;

import java.io.Serializable;

public class ActivityTagsObj implements Serializable {
    public String Text;
    public String iconUrl;
}
