/*
 * Serializable pair of a cookie string and the URL it belongs to; both are set at construction and
 * can be changed later through the setters.
 */
package com.gallalia.UI.model;

import java.io.Serializable;

public class CookieItem implements Serializable{
	
	private String cookieStr;
	
	private String url;

	public CookieItem(String cookieStr, String url){
	    this.cookieStr = cookieStr;
	    this.url = url;
	}

	public String getCookieStr() {
		return cookieStr;
	}

	public void setCookieStr(String cookieStr) {
		this.cookieStr = cookieStr;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
}
