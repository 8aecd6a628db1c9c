/*
 * Receives a row position; UsualPeopleAdapter calls onDelete when a row's container is tapped.
 */
package com.gallalia.UI.fragment.My;

public interface OnDeleteListener {
	public void onDelete(int position);
}
