/*
 * Serializable passenger record with ID card number, ID card type description and name.
 */
package com.almenex.traval.entity;

import java.io.Serializable;

public class Passenger implements Serializable {
    public String IDCardNo, IDCardTypeDesc, PassengerName;
}
