/*
 * Serializable contact person with confirm style, gender, name and nested ContactInfo.
 */
package com.almenex.traval.order.entity;

import java.io.Serializable;

public class ContactPerson implements Serializable {
    public String ConfirmStyle, Gender, PersonName;
    public ContactInfo ContactInfo;
}
