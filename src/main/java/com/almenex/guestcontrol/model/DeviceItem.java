/*
 * Serializable bean describing one device: its id, name, type, config list, icons, optional
 * door-lock details and temperature settings. Every getter returns the stored reference itself, so
 * a caller that changes the returned list changes this item. The door-lock view reads the id, type
 * and lock fields, and the lights view copies the id and type into command entities.
 */
package com.almenex.guestcontrol.model;

import java.io.Serializable;
import java.util.List;

public class DeviceItem implements Serializable {
	
	private String deviceId;
	private String deviceName;
	private String deviceType;
	/**
	 * Returned by getConfigs without a copy, and may be null when no list was set.
	 */
	private List<DeviceConfigItem> configs;
	private String powerSwitchIcon;
	/**
	 * Null for devices without a lock; the door-lock view checks for null before reading the phone
	 * number and image URL from it.
	 */
	private DookLockEntity doorLock;
	private String deviceIcon;
	private DeviceTempConfig tempConfig;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public List<DeviceConfigItem> getConfigs() {
		return configs;
	}

	public void setConfigs(List<DeviceConfigItem> configs) {
		this.configs = configs;
	}

	public String getPowerSwitchIcon() {
		return powerSwitchIcon;
	}

	public void setPowerSwitchIcon(String powerSwitchIcon) {
		this.powerSwitchIcon = powerSwitchIcon;
	}

	public DookLockEntity getDoorLock() {
		return doorLock;
	}

	public void setDoorLock(DookLockEntity doorLock) {
		this.doorLock = doorLock;
	}

	public String getDeviceIcon() {
		return deviceIcon;
	}

	public void setDeviceIcon(String deviceIcon) {
		this.deviceIcon = deviceIcon;
	}

	public DeviceTempConfig getTempConfig() {
		return tempConfig;
	}

	public void setTempConfig(DeviceTempConfig tempConfig) {
		this.tempConfig = tempConfig;
	}
}
