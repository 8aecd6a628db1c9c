/*
 * Holds a static map from one-letter codes to CompanyMemEntity entries, each with a display name
 * and a drawable resource. init fills it. The map is created empty when the class loads, so
 * lookups return null until init or fillMemberLevels has run. Each instance also owns a list of
 * email-domain words, which starts empty and is filled by addEmailDomains.
 */
package com.almenex.utils;

import com.almenex.profile.mycompany.model.CompanyMemEntity;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyMemberConfig {
	
	public static Map<String, CompanyMemEntity> memberLevels;

	public List<String> emailDomains;

	static {
		memberLevels = new HashMap<String, CompanyMemEntity>();
	}

	public CompanyMemberConfig() {
		emailDomains = new ArrayList<String>();
	}
	
	public static void init() {
		// 档次、等级、名称
		fillMemberLevels();
	}

	
	/**
	 * Calling this again replaces the five entries with new objects under the same keys, so the
	 * map stays at five entries.
	 */
	public static void fillMemberLevels() {
		
		CompanyMemEntity silverMem = new CompanyMemEntity();
		silverMem.name = "银会员";
		silverMem.color = R.drawable.shape_dp1_acompany;

		CompanyMemEntity goldMem = new CompanyMemEntity();
		goldMem.name = "金会员";
		goldMem.color = R.drawable.shape_dp1_bcompany;

		CompanyMemEntity platinumMem = new CompanyMemEntity();
		platinumMem.name = "铂金会员";
		platinumMem.color = R.drawable.shape_dp1_icompany;

		CompanyMemEntity starMem = new CompanyMemEntity();
		starMem.name = "星会员";
		starMem.color = R.drawable.shape_dp1_pcompany;

		CompanyMemEntity rosegoldMem = new CompanyMemEntity();
		rosegoldMem.name = "玫瑰金会员";
		rosegoldMem.color = R.drawable.shape_dp1_xcompany;

		memberLevels.put("A", silverMem);
		memberLevels.put("B", goldMem);
		memberLevels.put("I", platinumMem);
		memberLevels.put("P", starMem);
		memberLevels.put("X", rosegoldMem);
	}


	/**
	 * Returns the instance's own list, so changes made by the caller show up here.
	 */
	public List<String> getEmailDomains() {
		return this.emailDomains;
	}

	/**
	 * Each call appends the twelve strings again, with no check for duplicates. Call
	 * clearEmailDomains first to start from an empty list.
	 */
	public void addEmailDomains() {
		this.emailDomains.add("qq");
		this.emailDomains.add("sina");
		this.emailDomains.add("yahoo");
		this.emailDomains.add("hotmail");
		this.emailDomains.add("yeah");
		this.emailDomains.add("live");
		this.emailDomains.add("gmail");
		this.emailDomains.add("tom");
		this.emailDomains.add("msn");
		this.emailDomains.add("eyou");
		this.emailDomains.add("foxmail");
		this.emailDomains.add("msn");
	}
	
	public void clearEmailDomains() {
		this.emailDomains.clear();
	}
}
