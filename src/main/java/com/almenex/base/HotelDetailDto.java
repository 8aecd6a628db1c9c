/*
 * Serializable hotel detail record made of public fields: Chinese and English names and addresses,
 * contact data, images, policies, facilities, base services and rooms. Each HotelRoom holds
 * rate-plan activities, and each activity holds per-date prices that can be in several currencies.
 */
package com.almenex.base;

import com.gallalia.entity.ServiceEntity;
import com.gallalia.hotel.model.FacilityItem;

import java.io.Serializable;
import java.util.List;

public class HotelDetailDto
  implements Serializable
{
  public List<ServiceEntity> BaseServices;
  public List<FacilityItem> Facilities;
  public String HotelAddressCh;
  public String HotelAddressEn;
  public String HotelCityCode;
  public int HotelCommentCount;
  public String HotelCommentScore;
  public String HotelDesc;
  public String HotelGeoInfo;
  public String HotelId;
  public List<HotelImageNew> HotelImages;
  public int HotelIsFavoriteOfBi;
  public List<String> HotelMoneyTypes;
  public String HotelNameCh;
  public String HotelNameEn;
  public List<String> HotelPNumbers;
  public String HotelPhoto;
  public List<String> HotelPolicy;
  public String HotelResvFlag;
  /**
   * A room's getHotelRoomLowPrice reduces its activities to the lowest per-activity average price
   * in one currency, or 0 when no activity has prices.
   */
  public List<HotelRoom> HotelRooms;
  public String HotelShareUrl;
  public int HotelStyle;
  public String HotelTel;
  public String Hotel_URL_360;
  public boolean IsSupportValueCard;
  public String JxHotelPriceText;
  public String NewChannels;
  public String TimeZone;
  public List<String> TransportationInfo;
  public String ValueCardImgUrl;
  public String facility;
  public String network;
  public String sanitation;
  public String service;
}
