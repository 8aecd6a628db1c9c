/*
 * Serializable holder for a list of policy lines, success and failure tip lines and a room number,
 * set through the four-argument constructor or the setters.
 */
package com.gallalia.pay.commonpay.model;

import java.io.Serializable;
import java.util.List;

/**
 * 续住支付数据信息实体
 */
public class ContinueToLivePayDataInfo implements Serializable{

	/** 套餐信息 */
	private List<String> policies;

	/** 成功提示文本 */
	private List<String> successTips;

	/** 失败提示文本 */
	private List<String> failTips;

	/** 房间号信息 */
	private String roomNum;
	
	/**
	 * Leaves every field null until its setter runs.
	 */
	public ContinueToLivePayDataInfo() {
		super();
	}

	/**
	 * Keeps references to the lists passed in, so later changes the caller makes to them show
	 * through the getters.
	 */
	public ContinueToLivePayDataInfo(List<String> policies, List<String> successTips, List<String> failTips, String roomNum) {
		super();
		this.policies = policies;
		this.successTips = successTips;
		this.failTips = failTips;
		this.roomNum = roomNum;
	}

	public List<String> getPolicies() {
		return policies;
	}

	public void setPolicies(List<String> policies) {
		this.policies = policies;
	}

	public List<String> getSuccessTips() {
		return successTips;
	}

	public void setSuccessTips(List<String> successTips) {
		this.successTips = successTips;
	}

	public List<String> getFailTips() {
		return failTips;
	}

	public void setFailTips(List<String> failTips) {
		this.failTips = failTips;
	}

	public String getRoomNum() {
		return roomNum;
	}

	public void setRoomNum(String roomNum) {
		this.roomNum = roomNum;
	}
}
