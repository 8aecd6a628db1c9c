/*
 * Adds nothing to HotelStyleH5, so it carries only that class's image and link fields.
 */
package com.almenex.hotel.hotellistv3.list.model;

import com.almenex.hotel.model.HotelStyleH5;

public class HotelStyleH5Item79 extends HotelStyleH5 {

}
