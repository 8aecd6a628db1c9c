/*
 * Serializable hotel image entry: URL, type, name and description.
 */
package com.gallalia.entity;

import java.io.Serializable;

public class HotelImage  implements Serializable{

	private static final long serialVersionUID = 1116119759748498966L;
	
	public String ImageURL;
	public String Type;
	public String ImageName;
	public String Desc;
}
