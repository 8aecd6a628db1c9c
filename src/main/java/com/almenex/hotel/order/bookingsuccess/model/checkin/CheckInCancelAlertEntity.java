/*
 * Empty serializable type that holds no fields or behaviour.
 */
package com.almenex.hotel.order.bookingsuccess.model.checkin;

import java.io.Serializable;

public class CheckInCancelAlertEntity implements Serializable {
}
