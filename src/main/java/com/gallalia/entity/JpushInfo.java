/*
 * Serializable record of one received push message: a target URI and URL, a jump type, a unique
 * serial, and primary and secondary type codes, all public strings.
 */
package com.gallalia.entity;

import java.io.Serializable;

/** 接受消息后解析后存入数据库用的实体类,继承自Serializable，便于在各个界面之间传递*/

public class JpushInfo implements Serializable {
	private static final long serialVersionUID = -1804933967765732041L;
	public String URI;    //消息跳转
	public String URL;    //消息跳转的url
	public String TYPE;   //跳转的类型
	public String NoticeSerial;  //唯一编号
	public String NoticeTypeCode; //新的服务器推送类型
	public String NoticeSubTypeCode; //新的二级菜单服务器推送
}
