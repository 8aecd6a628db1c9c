package com.almenex.base;

import java.io.Serializable;

/**
 * One picture of a hotel's detail.
 */
public class HotelImageNew implements Serializable {
}
