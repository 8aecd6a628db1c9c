/*
 * Narrows and orders a flight list by a list of filter groups the user chose. applyFilters walks
 * the groups from a given index down to zero and picks, by each group's title, one of the filterBy
 * methods or a FlightComparator sort. Each filter builds a new list that the next step works on.
 * Inside a group a flight is kept if it matches any selected option, and separate groups narrow
 * the list in turn.
 */
package com.almenex.traval.filter;

import android.text.TextUtils;

import com.almenex.traval.FlightUtils;
import com.almenex.traval.entity.CabinInfo;
import com.almenex.traval.entity.FilterGroup;
import com.almenex.traval.entity.FilterItem;
import com.almenex.traval.entity.FlightInfo;
import com.almenex.traval.entity.FlightListGroup;
import com.gallalia.Common.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class FlightFilter {
	public FlightListGroup group;
	/**
	 * Each entry's title picks the filter and its options hold the selections; read by index in
	 * applyFilters.
	 */
	public List<FilterGroup> filters;

	public FlightFilter(FlightListGroup group, List<FilterGroup> filters) {
		this.group = group;
		this.filters = filters;
	}

	/**
	 * Handles filters[selectFilterIndex], then recurses with the index minus one, so index 2
	 * applies groups 2, 1, 0 and stops at -1. A negative index or a null or empty list returns the
	 * list as is, and an index at or past filters.size() makes get throw.
	 */
	public List<FlightInfo> applyFilters(int selectFilterIndex, List<FlightInfo> currFlights) {
		if (selectFilterIndex >= 0) {
			if (currFlights != null && currFlights.size() != 0) {
				if (filters != null) {
					FilterGroup filterGroup = filters.get(selectFilterIndex);
					// A null group, an empty title or an unknown title is skipped, but recursion
					// still goes on.
					if (filterGroup != null && !TextUtils.isEmpty(filterGroup.title)) {
						if (filterGroup.title.equals("机场")) {
							currFlights = filterByAirport(filterGroup, currFlights);
						} else if (filterGroup.title.equals("起飞时间")) {
							currFlights = filterByDeptTime(filterGroup, currFlights);
						} else if (filterGroup.title.equals("机型")) {
							currFlights = filterByCraftType(filterGroup, currFlights);
						} else if (filterGroup.title.equals("航空公司名称")) {
							currFlights = filterByCarrier(filterGroup, currFlights);
						}else if(filterGroup.title.equals("报销凭证")){
							currFlights = filterByBillType(filterGroup, currFlights);
						} else if (filterGroup.title.equals("排序选择")) {
							if (filterGroup.options != null && filterGroup.options.size() > 0) {
								// Only the first option's sortType counts. Collections.sort
								// reorders in place, so if no filter ran earlier this changes the
								// caller's own list. Filters at lower indices run later and
								// rebuild the list option by option, so the sort holds only within
								// each option's run.
								Collections.sort(currFlights, new FlightComparator(filterGroup.options.get(0).sortType));
							}
						}
					}
				}
				return applyFilters(selectFilterIndex - 1, currFlights);
			} else {
				return currFlights;
			}
		} else {
			return currFlights;
		}
	}

	/**
	 * Empty options give an empty list. With only one side selected, a flight is kept when its
	 * airport on that side equals a selection, once per selection it matches.
	 */
	public List<FlightInfo> filterByAirport(FilterGroup filterGroup, List<FlightInfo> currFlights) {
		List<FlightInfo> newFlights = new ArrayList<FlightInfo>();
		ArrayList<String> selectDepartAirports = new ArrayList<String>();
		ArrayList<String> selectArriveAirports = new ArrayList<String>();
		for (FilterItem filterItem : filterGroup.options) {
			if (filterItem.isDepart) {
				selectDepartAirports.add(filterItem.airportName);
			} else {
				selectArriveAirports.add(filterItem.airportName);
			}
		}
		if (selectDepartAirports.size() > 0 && selectArriveAirports.size() == 0) {
			for (String airportName : selectDepartAirports) {
				for (FlightInfo flightInfo : currFlights) {
					if (airportName.equals(flightInfo.DeptAirportName)) {
						newFlights.add(flightInfo);
					}
				}
			}
		} else if (selectDepartAirports.size() == 0 && selectArriveAirports.size() > 0) {
			for (String airportName : selectArriveAirports) {
				for (FlightInfo flightInfo : currFlights) {
					if (airportName.equals(flightInfo.ArrvAirportName)) {
						newFlights.add(flightInfo);
					}
				}
			}
		} else if (selectDepartAirports.size() > 0 && selectArriveAirports.size() > 0) {
			// With both sides selected, each name on the longer side (arrival on a tie) is joined
			// to all names on the other side, e.g. departures [A, B] and arrival [C] give "AC" and
			// "BC". A flight A→C is kept because both names occur in "AC", once per joined string
			// that contains them.
			ArrayList<String> groupNames = new ArrayList<String>();
			if (selectDepartAirports.size() > selectArriveAirports.size()) {
				for (String strDepart : selectDepartAirports) {
					StringBuffer sbfGroup = new StringBuffer();
					sbfGroup.append(strDepart);
					for (String strArrive : selectArriveAirports) {
						sbfGroup.append(strArrive);
					}
					groupNames.add(sbfGroup.toString());
				}
			} else {
				for (String strArrive : selectArriveAirports) {
					StringBuffer sbfGroup = new StringBuffer();
					sbfGroup.append(strArrive);
					for (String strDepart : selectDepartAirports) {
						sbfGroup.append(strDepart);
					}
					groupNames.add(sbfGroup.toString());
				}
			}
			for (String groupName : groupNames) {
				for (FlightInfo flightInfo : currFlights) {
					if (groupName.contains(flightInfo.DeptAirportName) && groupName.contains(flightInfo.ArrvAirportName)) {
						newFlights.add(flightInfo);
					}
				}
			}
		}
		return newFlights;
	}

	public List<FlightInfo> filterByDeptTime(FilterGroup filterGroup, List<FlightInfo> currFlights) {
		List<FlightInfo> newFlights = new ArrayList<FlightInfo>();
		for (FilterItem filterItem : filterGroup.options) {
			for (FlightInfo flightInfo : currFlights) {
				// Kept when isTimeBefore holds for startTime against the departure time and does
				// not hold for endTime; a flight inside several option windows is added once for
				// each.
				if (FlightUtils.isTimeBefore(filterItem.startTime, flightInfo.DeptDateTime) && !FlightUtils.isTimeBefore(filterItem.endTime, flightInfo.DeptDateTime)) {
					newFlights.add(flightInfo);
				}
			}
		}
		return newFlights;
	}

	public List<FlightInfo> filterByCraftType(FilterGroup filterGroup, List<FlightInfo> currFlights) {
		List<FlightInfo> newFlights = new ArrayList<FlightInfo>();
		for (FilterItem filterItem : filterGroup.options) {
			for (FlightInfo flightInfo : currFlights) {
				// Flights with no CraftType are dropped; the option's craftType need only occur
				// inside the size label FlightUtils derives.
				if (!StringUtils.isEmptyText(flightInfo.CraftType)) {
					String craftLabel = FlightUtils.getCraftSizeLabel(flightInfo.CraftType);
					if (craftLabel.contains(filterItem.craftType)) {
						newFlights.add(flightInfo);
					}
				}
			}
		}
		return newFlights;
	}

	public List<FlightInfo> filterByCarrier(FilterGroup filterGroup, List<FlightInfo> currFlights) {
		List<FlightInfo> newFlights = new ArrayList<FlightInfo>();
		for (FilterItem filterItem : filterGroup.options) {
			for (FlightInfo flightInfo : currFlights) {
				// Substring match, so a shorter option name also selects longer carrier names that
				// contain it; empty names never match.
				if (!StringUtils.isEmptyText(flightInfo.CarrierName) && !TextUtils.isEmpty(filterItem.carrierName) && flightInfo.CarrierName.contains(filterItem.carrierName)) {
					newFlights.add(flightInfo);
				}
			}
		}
		return newFlights;
	}

    public List<FlightInfo> filterByBillType(FilterGroup filterGroup, List<FlightInfo> currFlights) {
        List<FlightInfo> newFlights = new ArrayList<FlightInfo>();
		// Shared by all options, so a flight number added by one option is not added again; the
		// first option that matches fixes its place.
		Set<String> flightNumbers = new TreeSet<String>();
        for (FilterItem filterItem : filterGroup.options) {
        	if(filterItem != null && !TextUtils.isEmpty(filterItem.billTypeName)){
        		for (FlightInfo flightInfo : currFlights) {
    				// Flights with no cabins or an empty CarrierName are never kept.
    				if(flightInfo != null && flightInfo.CabinInfoList != null && flightInfo.CabinInfoList.size() > 0
    						&& !TextUtils.isEmpty(flightInfo.CarrierName)){
    					for (CabinInfo cabinInfo : flightInfo.CabinInfoList) {
							if(cabinInfo != null){
								// Option names map to BillType codes: "全额行程单" to 1, "行程单+差额发票" to
								// 3, "全额发票" to 2. The first cabin with the code decides and break
								// ends the cabin scan; other names match nothing.
								if("全额行程单".equals(filterItem.billTypeName) && cabinInfo.BillType == 1){
									if(!flightNumbers.contains(flightInfo.FlightNumber)){
										flightNumbers.add(flightInfo.FlightNumber);
										newFlights.add(flightInfo);
									}
									break;
								}else if("行程单+差额发票".equals(filterItem.billTypeName) && cabinInfo.BillType == 3){
									if(!flightNumbers.contains(flightInfo.FlightNumber)){
										flightNumbers.add(flightInfo.FlightNumber);
										newFlights.add(flightInfo);
									}
									break;
								}else if("全额发票".equals(filterItem.billTypeName) && cabinInfo.BillType == 2){
									if(!flightNumbers.contains(flightInfo.FlightNumber)){
										flightNumbers.add(flightInfo.FlightNumber);
										newFlights.add(flightInfo);
									}
									break;
								}
							}
						}
    				}
        		}
        	}
        }
        return newFlights;
    }
	
	

	/**
	 * Compares FlightInfo objects by the sortType given at construction; a null flight or an
	 * unknown sortType compares as equal.
	 */
	public class FlightComparator implements Comparator {
		public String sortType;

		public FlightComparator(String sortType) {
			this.sortType = sortType;
		}

		@Override
		public int compare(Object lhs, Object rhs) {
			return compareFlights((FlightInfo) lhs, (FlightInfo) rhs);
		}

		public int compareFlights(FlightInfo before, FlightInfo later) {
			int result;
			if (before != null && later != null) {
				// Sorts by HZPrice ascending, with departure time breaking ties. Flights with no
				// adult price sort after priced ones and compare as equal among themselves.
				if (sortType.equals("价格最低")) {
					if (before.LowestPriceCabin != null && before.LowestPriceCabin.PriceInfo_Adult != null && later.LowestPriceCabin != null
							&& later.LowestPriceCabin.PriceInfo_Adult != null) {
						result = before.LowestPriceCabin.PriceInfo_Adult.HZPrice - later.LowestPriceCabin.PriceInfo_Adult.HZPrice;
						if (result == 0) {
							// Ties take the sign of getDurationMillis between departures, cast to
							// int, with the same (later, before) order as "最早出发".
							long millis = FlightUtils.getDurationMillis(later.DeptDateTime, before.DeptDateTime);
							result = (int) millis;
						}
					} else {
						boolean beforePriced = before.LowestPriceCabin != null && before.LowestPriceCabin.PriceInfo_Adult != null;
						boolean laterPriced = later.LowestPriceCabin != null && later.LowestPriceCabin.PriceInfo_Adult != null;
						result = beforePriced == laterPriced ? 0 : (beforePriced ? -1 : 1);
					}
				} else if (sortType.equals("价格最高")) {
					if (before.LowestPriceCabin != null && before.LowestPriceCabin.PriceInfo_Adult != null && later.LowestPriceCabin != null
							&& later.LowestPriceCabin.PriceInfo_Adult != null) {
						// Operands are swapped against the lowest-price case for descending price;
						// unpriced flights still go after priced ones.
						result = later.LowestPriceCabin.PriceInfo_Adult.HZPrice - before.LowestPriceCabin.PriceInfo_Adult.HZPrice;
						if (result == 0) {
							long millis = FlightUtils.getDurationMillis(later.DeptDateTime, before.DeptDateTime);
							result = (int) millis;
						}
					} else {
						boolean beforePriced = before.LowestPriceCabin != null && before.LowestPriceCabin.PriceInfo_Adult != null;
						boolean laterPriced = later.LowestPriceCabin != null && later.LowestPriceCabin.PriceInfo_Adult != null;
						result = beforePriced == laterPriced ? 0 : (beforePriced ? -1 : 1);
					}
				} else if (sortType.equals("最早出发")) {
					// (later, before) here and (before, later) in "最晚出发" reverse each other, so
					// the two give opposite orders. Equal times fall back to ascending HZPrice
					// when both flights are priced.
					long millis = FlightUtils.getDurationMillis(later.DeptDateTime, before.DeptDateTime);
					result = (int) millis;
					if (result == 0) {
						if (before.LowestPriceCabin != null && before.LowestPriceCabin.PriceInfo_Adult != null && later.LowestPriceCabin != null
								&& later.LowestPriceCabin.PriceInfo_Adult != null) {
							result = before.LowestPriceCabin.PriceInfo_Adult.HZPrice - later.LowestPriceCabin.PriceInfo_Adult.HZPrice;
						}
					}
				} else if (sortType.equals("最晚出发")) {
					long millis = FlightUtils.getDurationMillis(before.DeptDateTime, later.DeptDateTime);
					result = (int) millis;
					if (result == 0) {
						if (before.LowestPriceCabin != null && before.LowestPriceCabin.PriceInfo_Adult != null && later.LowestPriceCabin != null
								&& later.LowestPriceCabin.PriceInfo_Adult != null) {
							result = before.LowestPriceCabin.PriceInfo_Adult.HZPrice - later.LowestPriceCabin.PriceInfo_Adult.HZPrice;
						}
					}
				} else {
					result = 0;
				}
			} else {
				result = 0;
			}
			return result;
		}
	}
}
