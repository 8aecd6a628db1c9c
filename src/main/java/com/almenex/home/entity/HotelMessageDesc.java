package com.almenex.home.entity;

import java.io.Serializable;

/**
 * One titled paragraph of a hotel's description.
 */
public class HotelMessageDesc implements Serializable {
    public String MessgeDescGroup;
    public String MessageDescDesc;
}
