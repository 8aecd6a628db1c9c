package com.gallalia.entity;

import java.io.Serializable;

/**授权URL
 */
public class OauthURL implements Serializable {

	/**
	 * Keep this serialVersionUID when fields change.
	 */
	private static final long serialVersionUID = -8367940554514846797L;
	/**
	 * Every link is a plain String. Nothing here checks that it is a valid URL or non-null.
	 */
	public String bus;//汽车	字符串	授权后跳转汽车车票页
    public String train;//火车	字符串	授权后跳转火车票页
    public String airTicketUrl;//机票url	字符串	链接地址
    public String airTickedOrderUrl;//机票订单url	字符串	链接地址
    public String taxiCar;//出租车	字符串	带会员卡号
    public String carOrder;//租车订单	字符串	带会员卡号
    public String busOrder;//汽车票订单	字符串	带会员卡号
    public String specialCar;//特惠用车	字符串	带会员卡号
    public String trainOrder;//火车票订单	字符串	带会员卡号
}
