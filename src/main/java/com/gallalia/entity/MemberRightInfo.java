package com.gallalia.entity;

import java.io.Serializable;

/**获取会员权益信息
 */
public class MemberRightInfo implements Serializable {

	/**
	 * Keep this value when fields change, so earlier serialized instances still read back.
	 */
	private static final long serialVersionUID = -7448643371066681858L;
	public String LastKeepTime;//最后一次保留房的时间	字符串
    public String BreakfastCount;//早餐	字符串
    public String LateCheckOutTime;//免费延迟退房时间	字符串
    public String PendingPoint;//待生效积分
}
