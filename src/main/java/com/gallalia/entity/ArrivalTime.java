/*
 * Serializable title and value pair for an arrival time; the two-argument constructor leaves
 * OverKeepTimeContext null.
 */
package com.gallalia.entity;

import java.io.Serializable;

/**
 * 到达时间
 *
 */
@SuppressWarnings("serial")
public class ArrivalTime implements Serializable
{
private static final long serialVersionUID = 2301870140338809757L;
public ArrivalTime(){}
public ArrivalTime(String title,String value)
{
	Title = title;
	Value = value;
}
	public String Title;
	public String Value;
	public String OverKeepTimeContext;
}
