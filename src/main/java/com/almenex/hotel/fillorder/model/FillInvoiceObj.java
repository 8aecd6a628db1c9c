/*
 * Empty Serializable type with no declared fields or methods.
 */
package com.almenex.hotel.fillorder.model;

import java.io.Serializable;

public class FillInvoiceObj implements Serializable {
}
