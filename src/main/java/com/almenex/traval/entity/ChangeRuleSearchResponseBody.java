/*
 * Serializable pair of text fields holding change-ticket and refund-ticket rule info.
 */
package com.almenex.traval.entity;

import java.io.Serializable;

public class ChangeRuleSearchResponseBody implements Serializable {
    public String ChangeTicketRuleInfo, RefundTicketRuleInfo;
}
