/*
 * Serializable room-lock result handed to onRoomLocked: two title/content pairs, a selection flag
 * and a payment field.
 */
package com.almenex.selfselectroom;

import java.io.Serializable;

/**
 * 选房结果
 */

public class SelectRoomResultResp implements Serializable {
    public String title1;
    public String content1;
    public String title2;
    public String content2;
    public boolean ActuallySelected;
    public String IsPayed;
}
