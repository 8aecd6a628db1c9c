/*
 * Wrapper whose single public field, named List, holds the welfare items.
 */
package com.almenex.hotel.order.bookingsuccess.model;

import java.io.Serializable;
import java.util.List;

public class CVAlmenexWelfareItems implements Serializable {

    public List<CVAlmenexWelfareItem> List;
}
