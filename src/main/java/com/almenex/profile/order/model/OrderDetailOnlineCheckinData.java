/*
 * Serializable class with no fields or methods, so its instances carry no data.
 */
package com.almenex.profile.order.model;

import java.io.Serializable;

public class OrderDetailOnlineCheckinData implements Serializable {
}
