/*
 * Serializable pair of an image URL and its name, nothing more.
 */
package com.gallalia.entity;

import java.io.Serializable;

public class RoomImage implements Serializable {
	private static final long serialVersionUID = -2476533493971850680L;
	/** 图片URL */
	public String ImageURL;
	/** 图片名字 */
	public String ImageName;
}
