/*
 * Serializable pair of a TID and its Source string.
 */
package com.gallalia.entity;

import java.io.Serializable;

public class ThirdParty implements Serializable{

	private static final long serialVersionUID = -6854323493513657970L;
	public String TID;
	public String Source;
}
