package com.almenex.home.entity;

import java.io.Serializable;

/**
 * A base-service icon of a hotel's description.
 */
public class HotelMessageIcon implements Serializable {
}
