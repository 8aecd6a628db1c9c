/*
 * Holds the result of checking the room goods when an order is cancelled: a success flag, an error
 * type, a message and a phone number.
 */
package com.almenex.hotel.goods.model;

import java.io.Serializable;

/**
 * 取消订单时随房商品的检查结果。
 */
public class CancelGoodsInfo implements Serializable {
    private boolean IsSuccess;
    private int ErrorType;
    private String Message;
    private String Phone;

    public boolean isSuccess() {
        return IsSuccess;
    }

    public int getErrorType() {
        return ErrorType;
    }

    public String getMessage() {
        return Message;
    }

    public String getPhone() {
        return Phone;
    }
}
