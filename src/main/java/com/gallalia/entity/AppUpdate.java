/*
 * Serializable update notice: version string, download URL, description and expected APK SHA-256
 * digest.
 */
package com.gallalia.entity;

import java.io.Serializable;

@SuppressWarnings("serial")
public class AppUpdate implements Serializable {
	private static final long serialVersionUID = -3641203674632670754L;
	public String ver;
	public String url;// App地址
	public String desc;// 更新描述
	public String apkSha256;

}
