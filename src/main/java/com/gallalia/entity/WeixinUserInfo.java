/*
 * Serializable WeChat user profile whose lower-case field names match the keys WeChat returns; sex
 * arrives as an int, and headimgurl may be empty when the user has no avatar.
 */
package com.gallalia.entity;

import java.io.Serializable;

/** 微信获取信息时需要的实体 */
public class WeixinUserInfo implements Serializable{
	private static final long serialVersionUID = 6309183174009275584L;

	/** 普通用户的标识，对当前开发者帐号唯一 */
	public String openid;
	/**
	 * 普通用户昵称
	 */
	public String nickname;
	 /**普通用户性别，1为男性，2为女性 */
	public int sex;
	
	/**普通用户个人资料填写的城市 */
	public String city;
	/**国家，如中国为CN */
	public String country;
	/**用户头像，最后一个数值代表正方形头像大小（有0、46、64、96、132数值可选，0代表640*640正方形头像），
	 * 用户没有头像时该项为空。若用户更换头像，原有头像URL将失效。 */
	public String headimgurl;
	/**普通用户个人资料填写的省份 */
	public String province;
	/**用户统一标识。针对一个微信开放平台帐号下的应用，同一用户的unionid是唯一的。 */
	public String unionid;
	
	/**
	 * Kept as a plain string like the other profile fields, with no described values.
	 */
	public String language;
}
