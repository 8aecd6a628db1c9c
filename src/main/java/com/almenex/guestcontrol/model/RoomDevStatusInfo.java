package com.almenex.guestcontrol.model;

import java.io.Serializable;
import java.util.List;

/**
 * The status of a room device type: its devices with their settings.
 */
public class RoomDevStatusInfo implements Serializable {
	private String deviceTypeCode;
	private List<DeviceItem> devices;

	public String getDeviceTypeCode() {
		return deviceTypeCode;
	}

	public List<DeviceItem> getDevices() {
		return devices;
	}
}
