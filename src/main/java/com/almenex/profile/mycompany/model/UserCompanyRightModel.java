/*
 * Serializable data holder for one company right: a sequence number, a name and a description, set
 * and read through plain accessors.
 */
package com.almenex.profile.mycompany.model;

import java.io.Serializable;

public class UserCompanyRightModel implements Serializable {
	private int Sequence;
	private String RightsName;
	private String RightsDesc;
	
	public int getSequence() {
		return Sequence;
	}
	public void setSequence(int sequence) {
		this.Sequence = sequence;
	}
	public String getRightsName() {
		return RightsName;
	}
	public void setRightsName(String rightsName) {
		this.RightsName = rightsName;
	}
	public String getRightsDesc() {
		return RightsDesc;
	}
	public void setRightsDesc(String rightsDesc) {
		this.RightsDesc = rightsDesc;
	}
	
	@Override
	public String toString() {
		// Both strings are printed inside single quotes, so a null field shows as 'null', for
		// example UserCompanyRightModel{Sequence=2, RightsName='null', RightsDesc='null'}.
		return "UserCompanyRightModel{" +
				"Sequence=" + Sequence +
				", RightsName='" + RightsName + '\'' +
				", RightsDesc='" + RightsDesc + '\'' +
				'}';
	}
}
