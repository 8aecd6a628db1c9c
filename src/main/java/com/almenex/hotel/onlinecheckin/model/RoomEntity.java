/*
 * Serializable room entry: a name and an isAdd flag, both public and mutable.
 */
package com.almenex.hotel.onlinecheckin.model;

import java.io.Serializable;

public class RoomEntity implements Serializable {

    public String RoomName;
    public boolean isAdd;
}
