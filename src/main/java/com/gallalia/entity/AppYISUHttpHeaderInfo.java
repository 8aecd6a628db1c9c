/*
 * Adds two header fields to the parent's: a fixed agent source "yisuapp", and a source copied from
 * ApiClient.channel each time an object is constructed.
 */
package com.gallalia.entity;

import com.gallalia.biz.ApiClient;

public class AppYISUHttpHeaderInfo extends AppHttpHeaderInfo {

	private String agentsource = "yisuapp";
	
	private String ysSource = ApiClient.channel;
	
	public String getAgentsource() {
		return agentsource;
	}

	public void setAgentsource(String agentsource) {
		this.agentsource = agentsource;
	}

	public String getYsSource() {
		return ysSource;
	}

	public void setYsSource(String ysSource) {
		this.ysSource = ysSource;
	}
}
