/*
 * Serializable weather snapshot of three strings: temperature text, city name and condition text.
 */
package com.gallalia.entity;

import java.io.Serializable;

public class FrontPageWeather  implements Serializable{

	private static final long serialVersionUID = -8284592695225445939L;
	
	public String Celsius;    //摄氏温度
	
	public String CityName;
	
	public String Condition;
	
	
}
