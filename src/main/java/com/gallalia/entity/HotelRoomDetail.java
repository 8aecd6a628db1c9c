package com.gallalia.entity;

import com.almenex.hotel.model.BookingFormTextModel;

import java.io.Serializable;
import java.util.List;

public class HotelRoomDetail implements Serializable {
	private static final long serialVersionUID = -7430689352711940898L;
	
	public String ActivityID;					//Activity ID
	public String Name;                         //if ActivityID is 0,then the name is displayed in the room information
	public boolean IsOverBooked;                //是否超卖
	public boolean IsMustOnlinePay;             //必须是在线支付（代金券可以用，其余优惠券不可使用）
	public List<RoomStockEntity> DailyRoomStock;//入住日期内的房量
	public int Price;                           //对应日期的总价格
	public int MinStockCount;                   //默认房量
	public boolean IsBlocked;                   //本地增加
	public boolean LessThan;                    //本地增加
	public String BreakfastCount;               //eg :早餐1份
	public boolean ShowResv;
	public String MemberLevel;                  // eg: 金卡,金卡直签
	public String CanNotCancel;                 //eg: 不可取消
	public boolean IsQuestionMark;              //增加 价格说明

	public String QuestionMarkTitle;
	public List<String> QuestionMarkDetails;
    public boolean IsCompanyPrice;
    
	public int  OrderFirstReturnMoney;              //订单首次优惠 折现
	public String OrderFirstReturnType;         //当前类型： 1 问号 2 分享码
	/**
	 * HotelRooms.getHornorGiftRoomList sets this on the first hidden-price gift node; nothing here
	 * resets it.
	 */
	public  boolean isCheck = false;			// 代表选中
	public int position;                        //原始位置
	public boolean       IsHornorGift; // 表示是否是荣格节点
	public boolean       IsHornorGiftShowPrice; // 是否展示荣格节点的价格，true 展示， false 不展示
	public String       HornorGiftExtraInfos; // 如果IsHoronrGiftShowPrice=false 是 明显返回提示信息字段显示文案
	public String       HornorGiftExtraPrice; // 如果IsHoronrGiftShowPrice=false 是 明显返回提示信息字段显示文案 转变处理成 Price

	public String       HornorGiftFreePoints; //荣格所具备的光环

	public boolean      isMemberPrice;              //是否是会员价



	//用来记录适配器的位子
	public int id;

	//业务字段
	public BookingFormTextModel BookingFormText;    //增加预定礼包

	/**
	 * True for every node except a gift node that hides its price. It is always the opposite of
	 * needShowPrice.
	 */
	public boolean needShowItem(){

		if(!IsHornorGift || IsHornorGiftShowPrice){ // 不是荣格节点，或者荣格节点展示价格时展示
			return true;
		} else {
			return false;
		}

	}
	/**
	 * True only for a gift node that shows its price; HotelRooms moves such a node to the front.
	 */
	public boolean needGoToCheckPeckGiftsActivity(){

		if(IsHornorGift && IsHornorGiftShowPrice){ // 荣格节点并且展示价格
			return true;
		} else {
			return false;
		}

	}

	/**
	 * True only for a gift node whose price is hidden. These are the nodes
	 * HotelRooms.getHornorGiftRoomList collects.
	 */
	public boolean needShowPrice(){

		if(IsHornorGift && (!IsHornorGiftShowPrice)){ // 荣格节点并且不展示价格
			return true;
		} else {
			return false;
		}

	}

	/** 多荣格信息  */

	public List<String> PointPromotionText;         //多荣格信息
	public boolean IsActivityPointExchange;         //多荣格信息
	public int HBookingExchangePoint;               //多荣格信息
	public String ShowQuestonMarkAboutPointPromotion; //有积分促销才有这个数值

	public String RoomType;
	public String IconUrl;
}
