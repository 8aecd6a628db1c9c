/*
 * Brand filter option with a code, a name, two image URLs and an isCheck flag that each
 * changeCheckType call flips.
 */
package com.gallalia.entity;

import java.io.Serializable;

public class keywordBrand implements Serializable{

	private static final long serialVersionUID = 1017288142168118915L;
	public String BrandCode;
	public String Name;
	public String ImgUnchecked2x;
	public String ImgChecked2x;
	/** 是否被选中 */
	public boolean isCheck;

	public void changeCheckType()
	{
		isCheck=!isCheck;
	}

	public boolean isCheckMore;
}
