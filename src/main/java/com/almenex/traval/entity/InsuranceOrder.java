/*
 * Serializable record holding only a passenger name for an insurance order.
 */
package com.almenex.traval.entity;

import java.io.Serializable;

public class InsuranceOrder implements Serializable {
    public String PassengerName;
}
