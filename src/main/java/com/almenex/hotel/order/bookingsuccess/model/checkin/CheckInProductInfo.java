/*
 * Product section for check-in: title, text, fill text, icon and the product list, which
 * CheckInEditActivity hands whole to CheckInProductAdapter.
 */
package com.almenex.hotel.order.bookingsuccess.model.checkin;

import java.io.Serializable;
import java.util.List;

public class CheckInProductInfo implements Serializable {

    public String Title;
    public String Text;
    public String FillText;
    public String Icon;
    public List<CheckInProductEntity> Products;
}
