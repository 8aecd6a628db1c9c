package com.almenex.guestcontrol.model;

import java.io.Serializable;

public class DookLockEntity implements Serializable {
	private String tel;
	private String log;

	public String getTel() {
		return tel;
	}

	public String getLog() {
		return log;
	}
}
