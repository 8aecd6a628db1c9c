/*
 * Holds a bound bank card entry for a list whose rows slide. slideView is transient, so
 * serialization skips it and it comes back null.
 */
package com.gallalia.entity;

import com.gallalia.widget.ListViewCompat;
import com.gallalia.widget.SlideView;

import java.io.Serializable;

public class AddCard implements ListViewCompat.SlideViewProvider,Serializable{
	public String BindId;
	public String BankShortName;
	public String AccountCardNumber;
	public String CardType;
	public int Discount;
	public transient SlideView slideView;
	@Override
	public SlideView getSlideView() {
		return slideView;
	}
}
