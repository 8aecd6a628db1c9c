/*
 * Serializable type with no fields, so it carries no data itself.
 */
package com.almenex.hotel.order.createorder.model;

import java.io.Serializable;

public class DigitalInvoiceDesc implements Serializable {
}
