/*
 * Empty Serializable class that declares no fields or methods of its own.
 */
package com.almenex.hotel.fillorder.model;

import java.io.Serializable;

public class BenefitsInfosText implements Serializable {
}
