/*
 * Coupon data that extends BaseCouponEntity and can travel either by Java serialization or as an
 * Android Parcel. writeToParcel and CREATOR.createFromParcel must handle the same fields in the
 * same order, because a Parcel is read back strictly in sequence. Fields they skip (defaultamount,
 * CurrencyCode, ShowName and anything inherited) come back at their defaults after a parcel round
 * trip.
 */
package com.gallalia.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.almenex.hwallet.coupon.entity.BaseCouponEntity;

import java.io.Serializable;

/**
 * 券
 *
 */
public class EcouponInfo extends BaseCouponEntity implements Parcelable,Serializable {
	
	private static final long serialVersionUID = 2416095619324809353L;
	public String defaultamount;
	
	public float amount;
	public String beginDate;
	public String ecouponID;
	public String endDate;
	public String name;
	public String statusCode;
    public int ticketCount;
	public String ticketNo;
	public String ticketType;
	public int UsageCount;
	public String CouponRulesURL;
	public String CallbackURL;
	public String ProjectName;
	public String TiketTypeDescription;
	public float CouponValue;
	public String EndDate;
	public String BeginDate;
	public String ActivityID;
	public String ProjectID;
	public String TiketType;
	public String TiketNo;
	public String Vno;
	public String HotelId;
	public String UseDate; //yyyy/MM/dd
	public String IsDisplay;
	public String IsRentCoupon;
	public String CurrencyCode;
	public String ShowName;
	
	/**
	 * Splits ticketNo on commas, so "A1,B2" gives ["A1","B2"]. String.split drops trailing empty
	 * parts, so "A1,B2," also gives two items. ticketNo must be non-null.
	 */
	public String[] getTicketNoList()
	{
		return ticketNo.split(",");
	}
	/**
	 * Zero means the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * Writes 26 fields in a fixed order: floats, strings and ints mixed. Any field added or moved
	 * here must be added or moved at the same place in createFromParcel, or every later read gets
	 * the wrong value.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		
		parcel.writeFloat(amount);
		parcel.writeString(beginDate);
		parcel.writeString(ecouponID);
		parcel.writeString(endDate);
		parcel.writeString(name);
		parcel.writeString(statusCode);
		parcel.writeInt(ticketCount);
		parcel.writeString(ticketNo);
		parcel.writeString(ticketType);
		parcel.writeInt(UsageCount);
		parcel.writeString(CouponRulesURL);
		parcel.writeString(CallbackURL);
		parcel.writeString(ProjectName);
		parcel.writeString(TiketTypeDescription);
		parcel.writeFloat(CouponValue);
		parcel.writeString(EndDate);
		parcel.writeString(BeginDate);
		parcel.writeString(ActivityID);
		parcel.writeString(ProjectID);
		parcel.writeString(TiketType);
		parcel.writeString(TiketNo);
		parcel.writeString(Vno);
		parcel.writeString(HotelId);
		parcel.writeString(UseDate);
		parcel.writeString(IsDisplay);
		parcel.writeString(IsRentCoupon);
	}
	
	/**
	 * Rebuilds a coupon by reading the fields back in exactly the order writeToParcel wrote them,
	 * starting with amount as a float.
	 */
	public static final Parcelable.Creator<EcouponInfo> CREATOR
	= new Parcelable.Creator<EcouponInfo>() {
	    public EcouponInfo createFromParcel(Parcel parcel) {
	    	
	    	EcouponInfo e = new EcouponInfo();
	    	e.amount =  parcel.readFloat();
	    	e.beginDate =  parcel.readString();
	    	e.ecouponID =  parcel.readString();
	    	e.endDate =  parcel.readString();
	    	e.name =  parcel.readString();
	    	e.statusCode =  parcel.readString();
	    	e.ticketCount =  parcel.readInt();
	    	e.ticketNo =  parcel.readString();
	    	e.ticketType =  parcel.readString();
	    	e.UsageCount = parcel.readInt();
	    	e.CouponRulesURL =  parcel.readString();
	    	e.CallbackURL =  parcel.readString();
	    	e.ProjectName =  parcel.readString();
	    	e.TiketTypeDescription =  parcel.readString();
	    	e.CouponValue =  parcel.readFloat();
	    	e.EndDate =  parcel.readString();
	    	e.BeginDate =  parcel.readString();
	    	e.ActivityID =  parcel.readString();
	    	e.ProjectID =  parcel.readString();
	    	e.TiketType =  parcel.readString();
	    	e.TiketNo =  parcel.readString();
	    	e.Vno =  parcel.readString();
	    	e.HotelId =  parcel.readString();
	    	e.UseDate =  parcel.readString();
	    	e.IsDisplay =  parcel.readString();
	    	e.IsRentCoupon =  parcel.readString();
	    	
	        return e;
	    }
	    
	    // Required by Parcelable.Creator; it returns an array whose slots are all null.
	    public EcouponInfo[] newArray(int size) {
	        return new EcouponInfo[size];
	    }
	 };
}
