/*
 * Holds one traveller's profile as public fields, including identity-document details and a list
 * of CardCodeNumber entries, plus flags a list screen uses for selection and deletion. It acts as
 * a ListViewCompat.SlideViewProvider by handing back whatever SlideView was stored in slideView.
 */
package com.gallalia.entity;

import com.almenex.profile.model.CardCodeNumber;
import com.gallalia.widget.ListViewCompat;
import com.gallalia.widget.SlideView;

import java.io.Serializable;
import java.util.List;

public class PermanentPerson implements ListViewCompat.SlideViewProvider, Serializable{


	private static final long serialVersionUID = -6407133585658287827L;
	public String Name;
	public String Email;
	public String CardType;
	public String CardNo;
	public String LastNameEn;
	public String FirstNameEn;
	public String Birthday;
	public String Mobile;
	public String CreateDate;
	public String CRMID;
	public String LastModifyDate;
	public String CardTypeName;
	/** 1 Adult 3 Chile */
	public String PassengerType;

	public String CardExpiryDate;
	public String Sex;
	public String PlaceOfIssue;
	// 不规则证件号
	public List<CardCodeNumber> MultipleInfos;
	public String PassengerTypeName;
	public int Id;
	//当前结果的状态码，-1为成功，-2＝证件无效，-3=证件与姓名不匹配
	public String checkType;
	//返回的提示信息
	public String warningMsgStr;


	public PermanentPerson()
	{
	}

	public PermanentPerson(String name)
	{
		Name = name;
	}

	/**
	 * Sets only name and mobile; every other field keeps its default of null, zero or false.
	 */
	public PermanentPerson(String name, String mobile)
	{
		Mobile = mobile;
		Name = name;
	}

	@Override
	public SlideView getSlideView()
	{
		return slideView;
	}
	/**
	 * Transient, so a deserialized copy has a null view until one is assigned again.
	 */
	public transient SlideView slideView;
	
	
	public boolean selectState = false;
	
	public boolean isCanSelected = false;

	@Override
	public String toString()
	{

		return "";
	}

	public boolean isSelectDelete = false;
	
	public boolean isAdd;
	/** 新证件信息体 */
	public CardCodeNumber build(){
		// Each call returns a fresh CardCodeNumber that is not added to MultipleInfos, so the
		// caller must attach it.
		return new CardCodeNumber();
	}


}
