/*
 * A serializable holder whose single public field carries the returned form as a string.
 */
package com.gallalia.pay.model;

import java.io.Serializable;

/**
 * 酒店-战行表单响应model
 */

public class HotelPayZhanHangFormInfo implements Serializable {
    public String Form;
}
