/*
 * Describes one promotion banner and meets the DownloadUrlProvider contract by returning imgBanner
 * as the download URL. getURL returns link and getDownDrawable returns drawableId, while the
 * remaining public fields only carry activity details as strings or int flags.
 */
package com.gallalia.entity;

import com.gallalia.biz.DownloadUrlProvider;

import java.io.Serializable;

public class Promotions implements DownloadUrlProvider, Serializable{
	private static final long serialVersionUID = -4822780052605542188L;
	public boolean AutoDelete;
	public int drawableId;
	/**--以下内容仅供一键解封、即选即住 活动使用**/
	public String promotionID;
	public String title;
	public String descript;
	public String link;
	public int isFullTime;/**即时到账类型,1：一键解封 2：即选即住 3：指定酒店的即时到账*/
	public String hotelInfo;/**活动详情*/
	public String imgBanner;
	public String hotelIDList;
	public String startDate;
	public String endDate;
	public String cityCodeList;
	public String hotelDesc;/**名称*/
	public String cityInfo;
	public String dateInfo;
	public String cityDesc;
	public int isNew;//new InstantView  0 1   
	public int isNational;//new InstantViewList  0 1   
	
	@Override
	public String getDownLoadUrl()
	{
		// Any downloader working through DownloadUrlProvider fetches imgBanner, so changing that
		// field changes what gets downloaded.
		return imgBanner;
	}

	public String getURL()
	{
		return link;
	}

	public int getDownDrawable()
	{
		return drawableId;
	}
	
}
