package com.gallalia.entity;

import java.io.Serializable;
import java.util.List;

/**刷新夜销房价格信息
 */
public class NightSalesRoomInfo implements Serializable {

	/**
	 * Fixed so serialized copies survive compatible field changes.
	 */
	private static final long serialVersionUID = 1886882656527055889L;
	public String StartTime;//夜销开始时间	字符串	必填	yyyy-MM-dd hh24:mi:ss
    public List<HotelInfo> HotelList;//酒店列表	列表	必填
    public String ServerTime;//服务器当前时间	字符串	必填	yyyy-MM-dd hh24:mi:ss
    public boolean HasNighSales;//列表存在至少一间夜销酒店	必填	true 是，false 否
    /**
     * Unset ints read 0, HasNighSales reads false, and HotelList stays null.
     */
    public int pageCount;//总页数	数字	必填
    public int pageRecordCount;//总记录数	数字	必填
}
