/*
 * Serializable holder for a list of RoomDevItem entries, stored and returned by reference with no
 * copying.
 */
package com.almenex.guestcontrol.model;

import java.io.Serializable;
import java.util.List;

public class RoomDevList implements Serializable {
	private List<RoomDevItem> roomDevs;

	public List<RoomDevItem> getRoomDevs() {
		return roomDevs;
	}

	public void setRoomDevs(List<RoomDevItem> roomDevs) {
		this.roomDevs = roomDevs;
	}

}
