package com.almenex.guestcontrol.model;

import java.io.Serializable;

public class DeviceTempConfig implements Serializable {
	private int high;
	private int lower;
	private int currTemp;

	public int getHigh() {
		return high;
	}

	public int getLower() {
		return lower;
	}

	public int getCurrTemp() {
		return currTemp;
	}
}
