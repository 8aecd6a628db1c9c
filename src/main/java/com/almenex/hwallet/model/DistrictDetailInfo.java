/*
 * Serializable holder of a single district name, with no behaviour.
 */
package com.almenex.hwallet.model;

import java.io.Serializable;

/**
 * 城市下的区县。
 */
public class DistrictDetailInfo implements Serializable {
    public String districtName;
}
