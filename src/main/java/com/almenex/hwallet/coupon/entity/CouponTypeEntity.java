/*
 * Describes a coupon category and builds the default set from parallel static arrays of names,
 * data-source paths, icons and colours. createCouponTypeList makes one entity for each name index,
 * and that index becomes couponTypeId. All the arrays must therefore keep the same length and
 * order.
 */
package com.almenex.hwallet.coupon.entity;

import com.gallalia.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CouponTypeEntity implements Serializable {

	public int couponTypeId;

	public int couponTypeImageId;

	public String couponTypeName;
	
	public String dataSourceUrl;
	
	/**
	 * Defaults to 1. The list adapter shows its select label for the hotel and rights categories
	 * only while this is 1.
	 */
	public int couponStatus=1;

	public int couponTypeColorId;

	public static String  TICKET_CUXIAO ="";
	public static String  TICKET_AIR_PLANE ="";
	public static String  TICKET_HOTEL ="";
	public static String  TICKET_RIGHTS ="";
	public static String  TICKET_OTHER ="";
	public static String  TICKET_FOOD ="";

	/**
	 * The array captures the constants' values at class initialisation, so reassigning a TICKET_
	 * field later does not change the names given to new entities.
	 */
	private static String[] couponTypeNameStrs = {
		TICKET_CUXIAO,TICKET_AIR_PLANE,TICKET_HOTEL,TICKET_RIGHTS,TICKET_OTHER,TICKET_FOOD
	};

	private static String[] couponDataSource={
		"/local/Ticket/HotelPromotionTicketList/","/local/Ticket/GetFlightCouponList/","/local/Ticket/HotelEcouponList/","/local/ticket/MemberBenefitsTicketList/",
			"/local/Ticket/OtherEcouponList/","/local/Ticket/FoodEcouponList/"
	};

	private static int[] couponTypeImageIds = {
		R.drawable.coupon_type_sale_uncheck, R.drawable.coupon_type_flight_uncheck, R.drawable.coupon_type_hotel_uncheck, R.drawable.coupon_type_rights_uncheck, R.drawable.coupon_type_others_uncheck,R.drawable.coupon_type_food_uncheck };

	private static int[] couponTypeColorIds = {
			R.color.color_common_organe,R.color.color_4a90e2,R.color.color_common_organe,R.color.color_a356ab,R.color.color_common_organe,R.color.color_common_organe };

	public static List<CouponTypeEntity> createCouponTypeList()
	{
		List<CouponTypeEntity> couponTypeList = new ArrayList<CouponTypeEntity>();

		for (int i = 0; i < couponTypeNameStrs.length; i++)
		{
			couponTypeList.add(creatDefaultCouponTypeEntity(i));
		}

		return couponTypeList;
	}

	/**
	 * typeId indexes all four arrays, so any value outside 0 to 5 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static CouponTypeEntity creatDefaultCouponTypeEntity(int typeId)
	{
		CouponTypeEntity entity = new CouponTypeEntity();
		entity.couponTypeId = typeId;
		entity.couponTypeImageId = couponTypeImageIds[typeId];
		entity.couponTypeName = couponTypeNameStrs[typeId];
		entity.dataSourceUrl=couponDataSource[typeId];
		entity.couponTypeColorId = couponTypeColorIds[typeId];
		return entity;
	}
}
