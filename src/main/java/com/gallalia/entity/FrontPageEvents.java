/*
 * Serializable entry for one front-page event: a code, icon URL, display text and link URL.
 */
package com.gallalia.entity;

import java.io.Serializable;

public class FrontPageEvents  implements Serializable{

	private static final long serialVersionUID = 4044138533583194357L;

	
	public String EventCode;
	
	public String EventIconUrl;
	
	public String EventText;
	
	public String EventURL;
}
