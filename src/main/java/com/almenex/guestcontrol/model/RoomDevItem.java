package com.almenex.guestcontrol.model;

import java.io.Serializable;

/**
 * One device type of the room as the H5 page lists it.
 */
public class RoomDevItem implements Serializable {
	private String deviceTypeCode;
	private String deviceTypeName;
	private String deviceId;
	private String providerId;

	public String getDeviceTypeCode() {
		return deviceTypeCode;
	}

	public String getDeviceTypeName() {
		return deviceTypeName;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getProviderId() {
		return providerId;
	}
}
