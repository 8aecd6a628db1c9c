/*
 * Serializable holder for one public integer payment flag, isPayOK.
 */
package com.almenex.selfselectroom;

import java.io.Serializable;

/**
 * 支付
 */

public class H5SelectedRoomPayResult implements Serializable {
    public int isPayOK;
}
