/*
 * Serializable result holding a single integer ResultStatus field.
 */
package com.almenex.traval.entity;

import java.io.Serializable;

public class ReturnOrderSignEntity implements Serializable {
    public int ResultStatus;
}
