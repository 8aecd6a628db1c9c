/*
 * One page of HotelComment entries together with a pageRecordCount value.
 */
package com.gallalia.entity;

import java.io.Serializable;
import java.util.List;

public class HotelCommentResult  implements Serializable{

	private static final long serialVersionUID = 4816701201576925167L;
	
	public   List<HotelComment> list	;
	public int pageRecordCount;
}
