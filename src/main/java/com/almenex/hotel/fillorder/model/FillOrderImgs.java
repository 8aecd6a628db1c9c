/*
 * Empty Serializable class that declares nothing beyond the marker interface.
 */
package com.almenex.hotel.fillorder.model;

import java.io.Serializable;

public class FillOrderImgs implements Serializable {
}
