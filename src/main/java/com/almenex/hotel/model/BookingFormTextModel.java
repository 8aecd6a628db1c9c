/*
 * Declares no fields or methods and carries only the Serializable marker.
 */
package com.almenex.hotel.model;

import java.io.Serializable;

public class BookingFormTextModel implements Serializable {

}
