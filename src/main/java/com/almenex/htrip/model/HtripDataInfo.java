/*
 * Empty Serializable type with no fields or methods.
 */
package com.almenex.htrip.model;

import java.io.Serializable;

public class HtripDataInfo implements Serializable {
}
