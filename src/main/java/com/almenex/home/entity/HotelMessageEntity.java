package com.almenex.home.entity;

import com.almenex.hotel.model.HotelType;
import com.gallalia.entity.ServiceEntity;
import com.gallalia.hotel.model.FacilityItem;

import java.io.Serializable;
import java.util.List;

/**
 * Hotel description data handed to HotelDescLoader's callback. Lists may be null when nothing was
 * delivered for them.
 */
public class HotelMessageEntity implements Serializable {
    public String HotelNameCh;//现称
    public String HotelNameEn;

    public List<ServiceEntity> almenexService;//华住服务
    public String hotelShortName;
    public List<String> TransportationInfo;//交通信息（纯文本1，纯文本2,纯文本3...）
    public boolean HotelSupportWellet;//是否支持钱包
    public List<FacilityItem> Facilities; //设施列表
    public String HotelStyle;//酒店风格描述
    public String HotelPhone;//此属性 对应：前台电话
    public String HotelPlaceDesc;//此属性 对应：地点
    public String HotelOverhaulTime;//最近一次装修时间
    public int HotelStyleInt;//酒店风格
    public String HotelGeoInfo;
    public List<HotelMessageIcon> BaseServices;//基础服务
    public List<HotelMessageDesc> HotelMessageDescs;
    public String HotelDesc;//酒店描述
    public String  HotelCreateTime;


    /**
     * Every new instance starts as HotelType.AlmenexHotel unless something assigns another type.
     */
    public HotelType currentHotelType = HotelType.AlmenexHotel;

}
