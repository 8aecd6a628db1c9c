/*
 * Serializable flight search result: flight groups plus the policy rules that accompany them.
 */
package com.almenex.traval.entity;

import java.io.Serializable;
import java.util.List;

public class FlightSearchResponseBody implements Serializable {
    public List<FlightListGroup> FlightListGroupList;
    public List<PolicyRule> PolicyRuleList;
}
