/*
 * Orders HotelGoodsModel items by ascending sortInt. Because it is a raw Comparator, any other
 * argument type fails the cast.
 */
package com.almenex.hotel.goods;

import com.almenex.hotel.goods.model.HotelGoodsModel;

import java.util.Comparator;

// 按排序序号升序排列商品
class HotelGoodsSortComparator implements Comparator{

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareBySortInt((HotelGoodsModel)lhs, (HotelGoodsModel)rhs);
	}
	public int compareBySortInt(HotelGoodsModel actorA, HotelGoodsModel actorB){
		return actorA.getSortInt()-actorB.getSortInt();
	}
}
