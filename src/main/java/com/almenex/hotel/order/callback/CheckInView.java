/*
 * Callbacks that give a check-in screen its data: main info, the occupant list, add-on products,
 * an add-on entity with a room id, and the room selection module. Each method takes ready model
 * objects and returns nothing.
 */
package com.almenex.hotel.order.callback;

import com.almenex.hotel.onlinecheckin.model.RoomSelectModule;
import com.almenex.hotel.order.bookingsuccess.model.checkin.CheckInAddOnLieEntity;
import com.almenex.hotel.order.bookingsuccess.model.checkin.CheckInMainInfo;
import com.almenex.hotel.order.bookingsuccess.model.checkin.CheckInProductInfo;
import com.gallalia.entity.PermanentPerson;

import java.util.List;

public interface CheckInView {
    void showMainInfo(CheckInMainInfo mainInfo);

    void showPersons(List<PermanentPerson> list);

    void showProducts(CheckInProductInfo productInfo);

    void showAddOn(CheckInAddOnLieEntity addOn, String roomid);

    /**
     * 显示房间选择
     * @param roomSelectModule 房型信息
     */
    void showRoomSelect(RoomSelectModule roomSelectModule);
}
