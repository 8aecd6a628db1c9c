/*
 * Holds one guest's names, mobile and email for saving an order, plus an integer GuestIndex.
 */
package com.almenex.hotel.order.createorder.model;

import java.io.Serializable;

public class SaveOrderGuestInfo implements Serializable {
    public String FirstName;
    public String MiddleName;
    public String LastName;
    public String Name;
    public String Mobile;
    public String Email;
    public int GuestIndex;
}
