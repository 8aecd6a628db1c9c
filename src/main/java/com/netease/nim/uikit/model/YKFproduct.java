package com.netease.nim.uikit.model;

import java.io.Serializable;

/**
 * Serializable record of public fields: an int id, two strings, and integer Min and Max.
 */
public class YKFproduct implements Serializable
{
	public int CataId;
	public String CataName;
	public String  CataUnit;
	public int Min;
	public int Max;
}
