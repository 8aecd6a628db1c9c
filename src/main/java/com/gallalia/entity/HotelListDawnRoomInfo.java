package com.gallalia.entity;

import java.io.Serializable;

/**
 * There is no explicit serialVersionUID, so any field change alters the computed one and older
 * serialized copies fail to read.
 */
@SuppressWarnings("serial")
public class HotelListDawnRoomInfo  implements Serializable {


    public   boolean IsDawnRoomQuery;//    IsDawnRoomQuery 是否显示黑屋子文案 ：true 展示 ，false 不展示
    public   boolean IsDawnRoomOpen; //    IsDawnRoomOpen 是否处于  是否处于23:00- 04:00 黑屋营业时间
    public   String  CurrentServerTime;  //  CurrentServerTime  服务器的时间  用于比较
    public   String  DawnRoomStartTime; //    DawnRoomStartTime 点亮时间 23:00的形式 str 形式
    public   String  DawnRoomEndTime; //    DawnRoomEndTime  关闭时间  04:00的形式
    public   String  DawnRoomNotOpenText;// DawnRoomNotOpenText 明天23 -04

}
