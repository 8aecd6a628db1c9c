/*
 * Serializable set of four id strings: agent, company, main order and member.
 */
package com.almenex.traval.entity;

import java.io.Serializable;

public class FlightOrderInfo implements Serializable {
    public String AgentNo, CompanyNo, MainOrderId, MemberId;
}
