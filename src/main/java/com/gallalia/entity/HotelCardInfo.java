/*
 * Serializable pair of a card image name and card name.
 */
package com.gallalia.entity;

import java.io.Serializable;

public class HotelCardInfo  implements Serializable{

	private static final long serialVersionUID = 1698933691845441880L;
	
	public String CardImgName;
	
	public String  	CardName;
}
