/*
 * One welfare card entry: title, content text, image URL and link URL.
 */
package com.almenex.hotel.order.bookingsuccess.model;

import java.io.Serializable;

public class CVAlmenexWelfareItem implements Serializable {

    public String Title;
    public String Content;
    public String ImgUrl;
    public String LinkUrl;
}
