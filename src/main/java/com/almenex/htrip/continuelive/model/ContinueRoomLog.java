/*
 * Holds one stay record: state, check-in and check-out dates as strings, price, booking number,
 * policy and tip text lists, payment flags, hold hours, room number and hotel id. It is a plain
 * Serializable holder with a no-argument constructor, a full constructor and a getter and setter
 * for each field, and no method checks or converts a value.
 */
package com.almenex.htrip.continuelive.model;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance succeeds only if the three List fields hold serializable list
 * objects, such as ArrayList.
 */
public class ContinueRoomLog implements Serializable {
   
	/* 状态 */
	private int State;

	/* 入住时间 */
	private String CheckInDate;
	/* 离店时间 */
	private String CheckOutDate;
	/* 价格 */
	private float Price;
	/* 入住单号 */
	private String ResvNo;
	/* 政策说明条件（如早餐等） */
	private List<String> Policies;
	/* 成功提示内容 */
	private List<String> SuccessTips;
	/* 失败提示内容 */
	private List<String> FailTips;
	private boolean IsActivityPointExchange;
	/* 是否支持只付第一晚 */
	private boolean IsPayFirstNight;
	/*强制在线支付*/
	private boolean IsMustOnlinePay;
	/*到店付，预留房时长*/
	private int PrepaidOrderHoldHours;
	/*续住房间号*/
	private String roomNum;
	private String hotelId;

	public ContinueRoomLog(){

	}
	
	/**
	 * Stores each argument as given, with no null check or copy, so the caller's lists stay shared
	 * with this object and later changes to them show here.
	 */
	public ContinueRoomLog(int state, String checkInDate, String checkOutDate, float price, String resvNo,
			List<String> policies, List<String> successTips, List<String> failTips, boolean isActivityPointExchange,
			boolean isPayFirstNight, boolean isMustOnlinePay, int prepaidOrderHoldHours, String roomNum, String hotelId) {
		State = state;
		CheckInDate = checkInDate;
		CheckOutDate = checkOutDate;
		Price = price;
		ResvNo = resvNo;
		Policies = policies;
		SuccessTips = successTips;
		FailTips = failTips;
		IsActivityPointExchange = isActivityPointExchange;
		IsPayFirstNight = isPayFirstNight;
		IsMustOnlinePay = isMustOnlinePay;
		PrepaidOrderHoldHours = prepaidOrderHoldHours;
		this.roomNum = roomNum;
		this.hotelId = hotelId;
	}

	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
	}

	public String getCheckInDate() {
		return CheckInDate;
	}

	public void setCheckInDate(String checkInDate) {
		CheckInDate = checkInDate;
	}

	public String getCheckOutDate() {
		return CheckOutDate;
	}

	public void setCheckOutDate(String checkOutDate) {
		CheckOutDate = checkOutDate;
	}

	public float getPrice() {
		return Price;
	}

	public void setPrice(float price) {
		Price = price;
	}

	public String getResvNo() {
		return ResvNo;
	}

	public void setResvNo(String resvNo) {
		ResvNo = resvNo;
	}

	/**
	 * Returns the stored list itself, so adding to or removing from it changes this record;
	 * getSuccessTips and getFailTips behave the same way.
	 */
	public List<String> getPolicies() {
		return Policies;
	}

	public void setPolicies(List<String> policies) {
		Policies = policies;
	}

	public List<String> getSuccessTips() {
		return SuccessTips;
	}

	public void setSuccessTips(List<String> successTips) {
		SuccessTips = successTips;
	}

	public List<String> getFailTips() {
		return FailTips;
	}

	public void setFailTips(List<String> failTips) {
		FailTips = failTips;
	}

	/**
	 * Boolean accessors drop the field's Is prefix: isActivityPointExchange and
	 * setActivityPointExchange read and write IsActivityPointExchange, and IsPayFirstNight and
	 * IsMustOnlinePay follow the same pattern.
	 */
	public boolean isActivityPointExchange() {
		return IsActivityPointExchange;
	}

	public void setActivityPointExchange(boolean isActivityPointExchange) {
		IsActivityPointExchange = isActivityPointExchange;
	}

	public boolean isPayFirstNight() {
		return IsPayFirstNight;
	}

	public void setPayFirstNight(boolean isPayFirstNight) {
		IsPayFirstNight = isPayFirstNight;
	}

	public String getRoomNum() {
		return roomNum;
	}

	public void setRoomNum(String roomNum) {
		this.roomNum = roomNum;
	}

	public String getHotelId() {
		return hotelId;
	}

	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}

	public boolean isMustOnlinePay() {
		return IsMustOnlinePay;
	}

	public void setMustOnlinePay(boolean mustOnlinePay) {
		IsMustOnlinePay = mustOnlinePay;
	}

	public int getPrepaidOrderHoldHours() {
		return PrepaidOrderHoldHours;
	}

	public void setPrepaidOrderHoldHours(int prepaidOrderHoldHours) {
		PrepaidOrderHoldHours = prepaidOrderHoldHours;
	}
}
