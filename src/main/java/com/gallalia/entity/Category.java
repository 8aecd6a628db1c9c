/*
 * Serializable category holding only a code and a name.
 */
package com.gallalia.entity;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Category implements Serializable{
	private static final long serialVersionUID = 8042571507503244208L;
	public String categoryCode;
	public String categoryName;
}
