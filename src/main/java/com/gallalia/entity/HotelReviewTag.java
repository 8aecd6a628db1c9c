/*
 * Serializable review tag: a mapped name and id, a segment count, and an int IsPos polarity flag.
 */
package com.gallalia.entity;

import java.io.Serializable;

public class HotelReviewTag implements Serializable{
	public String MapName ;                //词映射名称
	public int MapNewPropID;              //词映射id
	public int SegCount;                  //评标签论总数
	public int IsPos;                     //是否是积极的，1为是，0为否；
}
