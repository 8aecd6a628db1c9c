/*
 * List item holding a host name and address that supplies its SlideView through getSlideView; the
 * view is transient, so it is null after deserialization.
 */
package com.gallalia.entity;

import com.gallalia.widget.ListViewCompat;
import com.gallalia.widget.SlideView;

import java.io.Serializable;

public class VersionItem implements ListViewCompat.SlideViewProvider,Serializable{


	private static final long serialVersionUID = 8045733698151836256L;
	public String hostName;
	public String hostAddr;
	
	@Override
	public SlideView getSlideView()
	{
		return slideView;
	}
	public transient SlideView slideView;

}
