package com.almenex.guestcontrol.model;

import java.io.Serializable;
import java.util.Map;

/**
 * One device order: the device and its command/value pairs.
 */
public class DevicesEntity implements Serializable {
	private String deviceId;
	private String deviceType;
	private Map<String, String> cmdDetails;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public Map<String, String> getCmdDetails() {
		return cmdDetails;
	}

	public void setCmdDetails(Map<String, String> cmdDetails) {
		this.cmdDetails = cmdDetails;
	}
}
