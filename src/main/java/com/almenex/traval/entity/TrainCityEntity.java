/*
 * Serializable type that declares no fields or methods of its own.
 */
package com.almenex.traval.entity;

import java.io.Serializable;

public class TrainCityEntity implements Serializable {
}
