/*
 * Serializable id-and-name pair that FacilityInfoEntity refers to as its type.
 */
package com.gallalia.entity;

import java.io.Serializable;

public class FacilityTypeEntity  implements Serializable{

	private static final long serialVersionUID = 3115179728050674889L;

	public int ID;
	
	public String Name;
}
