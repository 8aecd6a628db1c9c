package com.netease.nim.uikit.model;

import java.io.Serializable;

/**
 * Serializable payload of plain public string fields, used as CustomMessage's data member.
 */
public class CustomMessageData  implements Serializable 
{
	
		public  String msg;
		public String content;
		public  String title;
		public String btnTitle;
		public String btnUrl;
}
