/*
 * Represents one facility or service entry. Two factories build synthetic entries with TypeID "10"
 * for the hotel notice and "11" for facility details, and isNoticeService and isMoreService test
 * TypeID against the same strings. Each factory returns null when its flag is false, so callers
 * must check the result.
 */
package com.gallalia.entity;

import java.io.Serializable;

/**
 * 全局的服务对象实体
 *
 */
public class ServiceEntity implements Serializable{
	private static final long serialVersionUID = 3486149770060879995L;
	public String TypeID;
	public String TypeName;
	public String FacilityID;
	public String FacilityName;
	public String Descript;
	/** 这里表示有没有图片，有的话就显示出来 */
	public String ImgUrl;
	public String H5Url;
	
	/**
	 * 创建酒店详情页需要的 设施服务和公告
	 */
	public static ServiceEntity createHotelNoticeService(boolean isOpenNotice)
	{
		ServiceEntity service = null;
		if(isOpenNotice)
		{
			service = new ServiceEntity();
			service.TypeID = "10";//公告
			service.FacilityName = "酒店公告";
		}
		
		
		return service;
	}
	
	public boolean isNoticeService()
	{
		// Calling equals on the literal means a null TypeID gives false instead of throwing.
		return this != null && "10".equals(TypeID);
	}
	
	
	public static ServiceEntity createHotelMoreService(boolean isOpenMoreService)
	{
		ServiceEntity service = null;
		if(isOpenMoreService)
		{
			service = new ServiceEntity();
			service.TypeID = "11";//设施详情
			service.FacilityName = "设施详情";
		}
		
		
		return service;
	}
	
	public boolean isMoreService()
	{
		return this != null && "11".equals(TypeID);
	}
}
