/*
 * Empty Serializable class that declares no fields or behaviour at all.
 */
package com.almenex.hotel.fillorder.model;

import java.io.Serializable;

public class BenefitsListItem implements Serializable {
}
