/*
 * One occupant to submit: a name and a certificate number.
 */
package com.almenex.hotel.order.bookingsuccess.model.checkin;

import java.io.Serializable;

public class CheckInPeopleSubmitEntity implements Serializable {

    public String Name;
    public String CertificateNo;
}
