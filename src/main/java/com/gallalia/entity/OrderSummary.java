/*
 * Groups one order's summary as public fields with no methods: identifiers and dates, nested
 * HotelRooms, HotelInfo and OrderInfo objects, weather data, a list of ElevatorEntity and many
 * boolean flags. Nothing is derived or validated, so every field holds whatever the caller last
 * assigned.
 */
package com.gallalia.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 汇总订单信息。
 */
public class OrderSummary implements Serializable {

	private static final long serialVersionUID = 3243026715238272233L;
	public int OrderType;
	public String OrderID;
	public String ReceiveOrderID;
	public HotelRooms room;
	public HotelInfo hotelInfo;
	public String CheckInDate;
	public String CheckOutDate;
    public String CurrencyCode;
	public int type;
	/**
	 * Field named like its type; inside this class the bare name OrderInfo in an expression means
	 * this field rather than the class.
	 */
	public OrderInfo OrderInfo;
	public String HotelName;
	public String HotelID;
	public String HotelRegion;
	public String Date;//状态更新日期
	public String CityName;
	public String HotelLongitude;
	public String HotelLatitude;
	public String RoomType;//订单房型名称
	public boolean IsCanCheckOut;//是否可以快速离店。
	public boolean IsCanRenewal;//是否可以快速续住。
	public boolean IsPayOk;//是否支付成功
	public String GuaranteeType;
	public boolean isCanPayFirstNight;
	public boolean isCanPayAll;
	public boolean IsSupportMobileUnlock;		// 是否支持移动端直开
	public boolean IsOpenCheckIn; 			/* 是否开启了闪住 ：*/
	public int WeatherCategory;
	/**
	 * Values are Integer, so get returns null for a missing key and unboxing that null into an int
	 * throws NullPointerException.
	 */
	public HashMap<String, Integer> NextDaysWeatherCategory;
	public float Arrears;					// 待补押金
	public boolean IsShowInvoicePrint;
    public String IsShowJDReadCard;
    public String JDReadCardBtnText;
	/**
	 * An array here, while OrderInfo.SelectedRoomNum is a List<String>, so copying between them
	 * needs a conversion such as Arrays.asList.
	 */
	public String[] SelectedRoomNum;
	public boolean SupportBookingPrintInvoice;
	public boolean IsCommented;//是否已经点评
    /**
     * Starts at Java's default 0, unlike the -1 initial value of OrderInfo.InvoiceType.
     */
    public int InvoiceType;
    public String InvoiceTitle;
    public String InvoiceContent;
	public boolean IsMustOnlinePay;//国内订单是否需要在线支付
	public String SupportMobileUnlockUrl; // 支持移动端直开
	public String CheckInPersonName; // 闪住入住人姓名
	public boolean IsShowContinualRoomOrder; //是否显示续房按钮
    public String IntellectualControlUrl;    //智能控制接口地址
    public boolean IsAliCreditLiveOrder; //是否是阿里信用住订单
    public String AliCreditLiveOrderStatus;// 阿里信用住订单状态
    public String AliCreditLiveOrderStatusMsg;
	public boolean IsChatEnable;//：是否可以聊天
    public String Celsius;//：天气温度

	//电子围栏Start
	public String CheckInUrl;
	//电子围栏End 
    public List<ElevatorEntity> ElevatorMacList;
    public String            hotelStyle;	//	酒店类型
    public String            hotelStyleBackGround;	//	酒店类型背景色  
    public String            hotelTel;	//	酒店电话。
    public String            hotelAddr;
    public int                       hotelStyleInt;
    public String            CheckInPayCall;
    public String            CommentsDate;

	public String Condition;//状态分类
    public boolean IsOweMoney;
}
