package com.almenex.guestcontrol.model;

import java.io.Serializable;

/**
 * One selectable setting of a device (an air conditioner's wind speed or mode).
 */
public class DeviceConfigItem implements Serializable {
	private String type;
	private String code;
	private String name;
	private String icon;

	public String getType() {
		return type;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}
}
