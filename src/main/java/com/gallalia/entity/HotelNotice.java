/*
 * Serializable notice text paired with the IsAboutResv boolean flag.
 */
package com.gallalia.entity;

import java.io.Serializable;

public class HotelNotice implements Serializable{

	private static final long serialVersionUID = 9052071395246886108L;
	 public boolean IsAboutResv;
	 public String Description;       //info.

}
