/*
 * Serializable wrapper holding a list of alert strings for ticket detail.
 */
package com.almenex.traval.entity;

import java.io.Serializable;
import java.util.List;

public class QueryOrderTicketDetailEntity implements Serializable {
    public List<String> AlertList;
}
