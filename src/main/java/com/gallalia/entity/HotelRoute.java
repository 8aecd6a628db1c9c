package com.gallalia.entity;

import java.io.Serializable;

public class HotelRoute implements Serializable{
	private static final long serialVersionUID = -2824808760132321980L;
	/**
	 * Each travel mode is its own flag; nothing here keeps them mutually exclusive.
	 */
	public boolean IsBus;          //汽车
	public boolean IsMetro;        //地铁
	public boolean IsDrive;        //自驾
	public boolean IsTaxi;         //出租车
	public boolean IsWalk;         //true: 步行
	public String RouteDesc;     //德胜门地区快捷酒店(0.36km)
	public String RouteFrom;     //originate from.

	
}
