/*
 * Serializable list of member tags; its class accompanies the push registration request sent
 * through ApiClient.
 */
package com.gallalia.jpush;

import java.io.Serializable;
import java.util.List;

public class PushRegisterData implements Serializable{
   private List<String> MemberTags;

	public List<String> getMemberTags() {
		return MemberTags;
	}

	public void setMemberTags(List<String> memberTags) {
		MemberTags = memberTags;
	}
	
}
