/*
 * Serializable holder of a list of image strings, without an explicit serialVersionUID.
 */
package com.gallalia.entity;

import java.io.Serializable;
import java.util.List;

public class HotelMediaList implements Serializable
{
	public List<String> imgs;
	
	
}
