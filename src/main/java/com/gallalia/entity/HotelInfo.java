/*
 * Holds one hotel's data: identity, city, brand, rating and review count, photos and media,
 * address and geo text, distance, services, facility icons, business-area and text labels, prices
 * and currency, and booking flags. All fields are public and mutable, and there is no behavior, so
 * the code that fills an instance decides which fields are set. The nested HotelAreas,
 * ServiceEntity, HotelMediaList, HotelTextLable and HotelGrade values travel with it under Java
 * serialization, so each non-null one must itself be serializable.
 */
package com.gallalia.entity;

import com.almenex.hotel.hotellistv3.list.model.HotelDetailShowPattern;

import java.io.Serializable;
import java.util.List;

/**
 * 酒店信息
 */
public class HotelInfo implements Serializable {

    /**
     * Fixed so that forms serialized before a compatible field change still load; changing it
     * makes those forms fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1121726307474395421L;
    public String hotelID;              //hotel id.
    public String hotelName;            //hotel name.
    public String hotelShortName;       //hotel short name.
    public String cityCode;             //城市编码 CityCode
    public String cityName;             //城市名称
    public String brandLogo;            //品牌Logo Url Address
    public String BrandGrade;
    public float commentScore;
    public int CleanLevel;              //清洁等级
    public int commentCount;            //评论数
    public String MaxCommentsSeg;
    public String photo;                //酒店图片
    public String hotelStyle;           //酒店主题
    public String address;              //酒店地址
    public String geoInfo;              //酒店 geo 信息
    public float Distance;
    public String tel;                  //酒店电话号码
    public String hotelShortInfo;
    public String HotelInfoExt;
    public String activityCode;
    /**
     * The field shares its element type's simple name, so inside this class a bare HotelAreas in
     * an expression resolves to this field, not the type.
     */
    public List<HotelAreas> HotelAreas;
    public List<ServiceEntity> services;

    public String PromotionName;

    public HotelMediaList hotelMediaList;

    public String Hotel360ViewUrl;

    public List<String> FacilitySmallIcons;  //酒店设施
    public List<ServiceEntity> BaseServices; //酒店基础服务信息

    public List<String> CommercialArea;//商圈信息
    public String NearByArea;  //是否在商圈范围内，如果返回为空，说明不是在商圈范围内
    public String resvFlag;//表示该展示原价还是特价
    public String IconURL;
    public String IconImgUrl;
    public int isUsualHotel; //是否是常住酒店
    public String IsHanTing2;
    public String IsFavoriteOfBi;
    public String IsOftenStayOfBi;
    public boolean isGoldWifi;

    public List<HotelTextLable> TextLabels;  //酒店的文本标签
    public boolean IsOpening;               //酒店是否在营业中
    public String DistanceName;
    public String CurrencyCode;             //Currency.
    public float lowestPrice;               //最低房价
    public int hotelStyleInt;
    public boolean showLargeImg;
    /**
     * Named like its type, so, as with HotelAreas, the field hides the type name in expressions in
     * this class.
     */
    public HotelDetailShowPattern HotelDetailShowPattern;//酒店详情的模式
    public String RoomPhoto;                //酒店详情顶部大图
    public String SpecialBrandName;

    public HotelGrade hotelGrade;
    public boolean CanFastBooking;          //是否能够即时确认
    public String FastBookingIconUrl;       //即时确认图标地址

    public String IsShowRecommend;         //酒店详情 是否显示为您推荐

    public boolean IsDawnRoomQuery;
    public String promotionType;
    public double OriginalPrice; // 原价

    public int CitySource;
}
