/*
 * Groups the rate details of one room type with its cheapest rate, market price, price list,
 * description and images. The methods work on Details in place or return the same HotelRoomDetail
 * objects. They set isCheck, id and isMemberPrice on those shared objects, so the changes show in
 * every list that holds them.
 */
package com.gallalia.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HotelRooms implements Serializable
{
    private static final long serialVersionUID = 7616735098339435414L;
    
    public List<HotelRoomDetail> Details;
    public HotelRoomDetail Cheapest;    //最便宜的房型
    public int ExchangeRoomPoint;       //兑换房间所消耗的积分
    public String roomName;             //智能比价添加String
    public boolean isBlack;
    
    /*javabean*/
    public double MarketPrice;          //原价(集团型未登录价格)
    public String roomType;             //房间类型
    public List<RoomPrice> priceList;
    public RoomTypeDesc RoomTypeDesc;
    /*END javabean*/
    
    public int  position;   //房型图片的位置
    public List<RoomImage> RoomImages;     //房型图片信息
    
    public String FloorPrice;

    // 返回不展示价格的荣格节点，第一个默认选中
    public List<HotelRoomDetail> getHornorGiftRoomList(){

        // Collects, in Details order, each detail that has IsHornorGift set and
        // IsHornorGiftShowPrice clear. It marks the first with isCheck and stamps each with its
        // index in Details, so [plain, gA, gB] returns [gA with id 1 and checked, gB with id 2]. A
        // null Details gives an empty list, and isCheck flags set earlier are never cleared.
        List<HotelRoomDetail> hotelRoomShowDetails = new ArrayList<>();

        if(Details != null && Details.size() > 0){
            boolean firstShow = true;
            for(int index = 0 ; index < Details.size() ; index ++){
                HotelRoomDetail detailEntity = Details.get(index);
                  if(detailEntity.needShowPrice()){
                      if(firstShow){
                          detailEntity.isCheck = true;
                          firstShow = false;
                      }

                      detailEntity.id = index;
                      hotelRoomShowDetails.add(detailEntity);
                  }

            }
        }

        return hotelRoomShowDetails;

    }


    //老得荣格 荣格节点展示
    public void hornorGiftToTop(){
        // A null or empty Details is replaced by a new list. The loop keeps only the last detail
        // that has both gift flags set and moves that one to the front, so [A, G1, B, G2] becomes
        // [G2, A, G1, B].
        if (Details == null || Details.size() <= 0) {
            Details = new ArrayList<>();
        }

        HotelRoomDetail hornor = null;

        for (int index = 0; index < Details.size(); index++) {

            HotelRoomDetail detail = Details.get(index);

            if(detail.needGoToCheckPeckGiftsActivity()){
                hornor = detail;
            }
        }
        if (hornor != null) {
            Details.remove(hornor);
            Details.add(0, hornor);
        }
    }


    //新得荣格 荣格节点展示
    public void hornorGiftToTopNew(){
        if (Details == null || Details.size() <= 0) {
            Details = new ArrayList<>();
        }

        HotelRoomDetail hornor = null;

        for (int index = 0; index < Details.size(); index++) {

            HotelRoomDetail detail = Details.get(index);

            if(detail.needGoToCheckPeckGiftsActivity()){
                hornor = detail;
            }
        }
        if (hornor != null) {
            Details.remove(hornor);
            Details.add(0, hornor);
        }

        // Runs after the gift move, so the cheapest rate, now flagged isMemberPrice, ends up above
        // it: [A, G, C] with C as Cheapest becomes [C, G, A]. If Cheapest is not in Details, the
        // remove does nothing and the list grows by one.
        if (Cheapest != null) {
            //把Details中的最低价移除，再把最低价插入到首位（荣格节点之上）
            Details.remove(Cheapest);
            Cheapest.isMemberPrice = true;
            Details.add(0, Cheapest);
        }

    }
}
