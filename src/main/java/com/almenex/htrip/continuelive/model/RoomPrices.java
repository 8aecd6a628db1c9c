/*
 * Wraps a list of RoomPrice entries; the field named list is read and written as result through
 * getResult and setResult.
 */
package com.almenex.htrip.continuelive.model;

import com.gallalia.entity.RoomPrice;

import java.io.Serializable;
import java.util.List;

public class RoomPrices implements Serializable {

	private List<RoomPrice> list;

	public List<RoomPrice> getResult() {
		return list;
	}

	public void setResult(List<RoomPrice> list) {
		this.list = list;
	}
	
}
