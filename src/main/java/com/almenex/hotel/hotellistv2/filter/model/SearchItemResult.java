package com.almenex.hotel.hotellistv2.filter.model;

import java.io.Serializable;

/**
 * /local/City/GetSearchItem/ 返回
 */
public class SearchItemResult implements Serializable {

}
