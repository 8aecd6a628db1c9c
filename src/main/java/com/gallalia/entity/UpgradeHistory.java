/*
 * Serializable member-level record with descriptive strings plus IsLock, IsCurrent and IsHistory
 * flags, all public fields.
 */
package com.gallalia.entity;

import java.io.Serializable;

public class UpgradeHistory implements Serializable {
	private static final long serialVersionUID = -6944909344915048134L;
	public String MemberLevelDesc;
	public String MemberLevel;
	public String NextLevel;
	public String MemberRights;
	public String Tip;
	public String UpgradeTime;
	/**
	 * These flags are Boolean objects, so they may be null, and unboxing a null one into a boolean
	 * throws NullPointerException.
	 */
	public Boolean IsLock;
	public Boolean IsCurrent;
	public Boolean IsHistory;
}
