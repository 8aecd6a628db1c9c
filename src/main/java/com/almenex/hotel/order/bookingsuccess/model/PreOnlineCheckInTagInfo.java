/*
 * Serializable type with no fields, so instances carry no data of their own.
 */
package com.almenex.hotel.order.bookingsuccess.model;

import java.io.Serializable;

public class PreOnlineCheckInTagInfo implements Serializable {
}
