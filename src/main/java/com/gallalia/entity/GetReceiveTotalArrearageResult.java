package com.gallalia.entity;

import java.io.Serializable;
import java.util.List;

public class GetReceiveTotalArrearageResult implements Serializable {
		
	public float Arrearage;	
	public float TotalArrearage;    
	/**
	 * Elements are com.gallalia.entity.DailyPrice: date text in Key, price in Value.
	 */
	public List<DailyPrice> DailyPrices;
	
	
}
