/*
 * Serializable type that declares no fields or methods of its own.
 */
package com.almenex.traval.request.entity;

import java.io.Serializable;

public class CreateDeliveryEntity implements Serializable {
}
