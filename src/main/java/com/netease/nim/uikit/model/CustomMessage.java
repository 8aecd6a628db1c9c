/*
 * Serializable holder of public, mutable custom-message fields, with its nested payload held as a
 * CustomMessageData.
 */
package com.netease.nim.uikit.model;

import java.io.Serializable;

public class CustomMessage  implements Serializable
{
		public  String type;
		public  String hzCusMsgType;
		public int msgReplyType ;
		public  CustomMessageData data;
		public  String HeadUrl;
		public  String msgServiceName;
		public String msgAccid;
}
