/*
 * Serializable pair of strings holding a rights grade name and its icon URL.
 */
package com.almenex.hotel.model;

import java.io.Serializable;

public class MemberRight implements Serializable {
    public String RightsGradeName;
    public String RightsGradeIconUrl;
}
