/*
 * Serializable contact channels: email, fax and a second mobile phone number.
 */
package com.almenex.traval.order.entity;

import java.io.Serializable;

public class ContactInfo implements Serializable {
    public String ContactEmail, ContactFax, MobilePhone2;
}
