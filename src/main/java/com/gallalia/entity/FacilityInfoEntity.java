/*
 * Serializable facility record with id, numeric type, name, sort value and a FacilityTypeEntity
 * object.
 */
package com.gallalia.entity;

import java.io.Serializable;

public class FacilityInfoEntity  implements Serializable{

	private static final long serialVersionUID = 8961988167617199961L;

	public int ID;
	
	public int FacilityType;
	
	public String Name;
	
	public int SortValue;
	
	public FacilityTypeEntity FacilityTypeEntity;
	
}
