/*
 * Serializable traveler record of birthday, confirm style, gender, ID data, nationality, names and
 * traveler category.
 */
package com.almenex.traval.order.entity;

import java.io.Serializable;

public class Traveler implements Serializable {
    public String Birthday, ConfirmStyle, Gender, IDCardNo, IDCardType, Nationality, PersonName, PersonNameEn, TravelerCategory;
}
