/*
 * Serializable bundle for the front page that groups event entries, Promotions entries and one
 * FrontPageWeather object.
 */
package com.gallalia.entity;

import java.io.Serializable;
import java.util.List;

public class FrontPageInfo    implements Serializable{

	private static final long serialVersionUID = 246871128164687332L;
	public   List<FrontPageEvents> FrontPageEvent ;
	
	public   List<Promotions> FrontPagePromotion ;
	
	public FrontPageWeather FrontPageWeather;
}
