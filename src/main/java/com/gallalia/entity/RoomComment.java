/*
 * Room number with a good-room flag; Java computes its serialVersionUID.
 */
package com.gallalia.entity;

import java.io.Serializable;

public class RoomComment implements Serializable{
	/**房间标记 */
	public String RoomNum;
	public boolean IsGoodRoom;
}
