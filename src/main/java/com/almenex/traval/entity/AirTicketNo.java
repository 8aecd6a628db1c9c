/*
 * Serializable record of a passenger name, ticket number, integer status and onClick flag.
 */
package com.almenex.traval.entity;

import java.io.Serializable;

public class AirTicketNo implements Serializable {
    public String PassengerName, TicketNo;
    public int Status;
    public boolean onClick;
}
