/*
 * Models the flight list's filter panel: a FilterGroup created with a flight group and the two
 * searched airports acts as a factory whose public build methods return lists of child FilterGroup
 * objects, each with a title, a type code, an enabled flag and its FilterItem options. Children
 * are made with the empty constructor, so they carry no flight group or airports of their own.
 * Time, invoice, aircraft and seat options come from the fixed arrays, while airport and carrier
 * options are gathered from the flights. Groups that need flights come back null without a flight
 * group and are left out of the returned lists.
 */
package com.almenex.traval.entity;

import com.gallalia.Common.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class FilterGroup {

    public String title;
    public boolean collapsible;
    public boolean enabled;
    //1 排序 2 航空公司 3 舱位选择 4 过滤

    public int type;

    /**
     * Consecutive pairs of these boundaries form the time ranges, so five entries give four
     * ranges.
     */
    String[] timeSlots = new String[]{"00:00", "06:00", "12:00","18:00", "24:00"};
    String[] aircraftTypes = new String[]{"大型机", "中型机", "小型机"};
    String[] seatClasses = new String[]{"经济舱", "头等舱", "商务舱"};
    String[] invoiceTypes = new String[]{"全额行程单","行程单+差额发票", "全额发票", "TAG"};


    public List<FilterItem> options;

     /**
      * Source of the flights read by the airport and carrier builders; when null, those groups and
      * the seat and sort groups are not built.
      */
     public FlightListGroup flightGroup;

    public FilterGroup() {
    }

    public FilterGroup(FlightListGroup flightListGroup,FlightBase_CityAirport departAirport,FlightBase_CityAirport arriveAirport) {
        this.flightGroup = flightListGroup;
        this.departAirport = departAirport;
        this.arriveAirport = arriveAirport;
    }

    /**
     * Returns groups in a fixed order: departure time, invoice type, airport when flights are
     * present, then aircraft size, so the list holds three or four groups whatever its initial
     * capacity.
     */
    public List<FilterGroup> buildAllGroups() {
        List<FilterGroup> groups = new ArrayList<>(3);
        groups.add(buildTimeGroup());
        groups.add(buildInvoiceGroup());
        FilterGroup p = buildAirportGroup(departAirport,arriveAirport);
        if (p != null) {
            groups.add(p);
        }
        groups.add(buildAircraftGroup());
        return groups;
    }

    /**
     * Wraps the carrier group in a list that stays empty when no flight group was supplied; the
     * seat and sort builders below follow the same pattern.
     */
    public List<FilterGroup> buildAirlineGroups() {
        List<FilterGroup> groups = new ArrayList<>(1);

        FilterGroup p;
        p = buildCarrierGroup();
        if (p != null)
            groups.add(p);

        return groups;
    }

    public List<FilterGroup> buildSeatGroups() {
        List<FilterGroup> groups = new ArrayList<>(1);

        FilterGroup p;
        p = buildSeatGroup();
        if (p != null)
            groups.add(p);

        return groups;
    }

    public List<FilterGroup> buildSortGroups() {
        List<FilterGroup> groups = new ArrayList<>(1);

        FilterGroup p;
        p = buildSortGroup();
        if (p != null)
            groups.add(p);

        return groups;
    }

    private FilterGroup buildTimeGroup() {
        FilterGroup p = new FilterGroup();
        p.title = "起飞时间";
        p.collapsible = false;
        p.enabled = true;
        p.type = 4;
        List<FilterItem> items = new ArrayList<>();
        items.add(FilterItem.createAllItem());

        FilterItem item;
        // Stops one short of the array end because each item uses boundaries i and i+1, e.g. i = 3
        // gives 18:00 to 24:00.
        for( int i = 0; i < timeSlots.length - 1; i++ ) {
            item = new FilterItem();
            item.startTime = timeSlots[i];
            item.endTime = timeSlots[i+1];
            item.isTimeRange = true;
            items.add(item);
        }
        p.options = items;
        return p;
    }

    private FilterGroup buildInvoiceGroup() {
        FilterGroup p = new FilterGroup();
        p.title = "报销凭证";
        p.collapsible = false;
        p.enabled = true;
        p.type = 4;
        List<FilterItem> items = new ArrayList<>(invoiceTypes.length + 1);
        items.add(FilterItem.createAllItem());

        FilterItem item;
        for (int i = 0; i < invoiceTypes.length; i++) {
            item = new FilterItem();
            item.invoiceType = invoiceTypes[i];
            items.add(item);
        }

        p.options = items;
        return p;
    }
    /**
     * Searched cities set by the constructor; their CityName values decide which section an
     * airport option goes into.
     */
    public FlightBase_CityAirport departAirport;
    public FlightBase_CityAirport arriveAirport;


    /**
     * Requires departAirport and arriveAirport to be non-null whenever flightGroup is set, since
     * their CityName is read without checks. Both ends of every flight become one option per
     * distinct airport-city pair, split into a departure section and an arrival section; a pair
     * matching neither searched city is dropped. The HashSet gives no fixed order, so options
     * within a section need not follow the flight order.
     */
    private FilterGroup buildAirportGroup(FlightBase_CityAirport departAirport,FlightBase_CityAirport arriveAirport) {
        FilterGroup p = null;
        if (flightGroup != null) {
            p = new FilterGroup();
            p.title = "机场";
            p.collapsible = false;
            p.enabled = true;
            p.type = 4;



            // This local set hides the seatClasses array field inside this method and only
            // deduplicates airport-city pairs seen on several flights.
            HashSet<String> seatClasses = new HashSet<>();

            for (FlightInfo info : flightGroup.FlightInfoList) {
                seatClasses.add(info.DeptAirportName+","+info.DeptCityName);
                seatClasses.add(info.ArrvAirportName+","+info.ArrvCityName);
            }
            Iterator<String> it =  seatClasses.iterator();
            List<String>  list = new ArrayList<>();
            while (it.hasNext()){
                list.add(it.next());
            }
            List<FilterItem> items = new ArrayList<>();
            List<String> html = new ArrayList<>();
            List<String> hlarr = new ArrayList<>();
            FilterItem item;

            for(int i=0;i<list.size();i++)
            {
                // Checked against the departure city first, so a pair whose text contains both
                // city names lands only in the departure section; the test is a plain substring
                // match on the joined airport and city text.
                if(list.get(i).contains(departAirport.CityName)) {
                    html.add(list.get(i));
                }else if(list.get(i).contains(arriveAirport.CityName)){
                    hlarr.add(list.get(i));
                }
            }

            String AirportName =departAirport.AirportName;
            String AirportName1=arriveAirport.AirportName;

            if(!StringUtils.isEmptyText(AirportName)){
                AirportName.split(",");
            }

            if(!StringUtils.isEmptyText(AirportName1)){
                AirportName1.split(",");
            }

            items.add(FilterItem.createAllItem());
            if(html!=null)
            {
                for (int i = 0; i < html.size(); i++) {
                    item = new FilterItem();
                    // Only the first item of each section carries the city heading.
                    if(i==0)
                        item.sectionTitle = departAirport.CityName+"  起飞";
                    if(html.get(i)!=null) {
                        item.isDeparture = true;
                        // Keeps the first two characters of the joined text, e.g. "虹桥国际机场,上海"
                        // gives "虹桥"; shorter strings are kept whole.
                        item.airportName = html.get(i).length()>=2? html.get(i).substring(0, 2): html.get(i);
                        items.add(item);
                    }
                }
            }
            if(hlarr!=null)
            {
                for (int i = 0; i < hlarr.size(); i++) {
                    item = new FilterItem();
                    if(i==0)
                        item.sectionTitle = arriveAirport.CityName+"  降落";
                    if(hlarr.get(i)!=null) {
                        item.isDeparture = false;
                        item.airportName = hlarr.get(i).length()>=2? hlarr.get(i).substring(0, 2): hlarr.get(i);
                        items.add(item);
                    }
                }
            }
            p.options = items;
        }
        return p;
    }

    private FilterGroup buildAircraftGroup() {
        FilterGroup p = new FilterGroup();
        p.title = "机型";
        p.collapsible = false;
        p.enabled = true;
        p.type = 4;
        List<FilterItem> items = new ArrayList<>(aircraftTypes.length + 1);
        items.add(FilterItem.createAllItem());

        FilterItem item;
        for (int i = 0; i < aircraftTypes.length; i++) {
            item = new FilterItem();
            item.aircraftType = aircraftTypes[i];
            item.aircraftTypeIndex = i;
            items.add(item);
        }

        p.options = items;
        return p;
    }

    /**
     * Lists each distinct carrier name among the flights once; order follows HashSet iteration,
     * not the flight list.
     */
    private FilterGroup buildCarrierGroup() {
        FilterGroup p = null;
        if (flightGroup != null) {
            p = new FilterGroup();
            p.title = "航空公司名称";
            p.collapsible = false;
            p.enabled = true;
            p.type = 2;

            HashSet<String> airLines = new HashSet<>();

            for (FlightInfo info : flightGroup.FlightInfoList) {
                airLines.add(info.CarrierName);
            }

            List<FilterItem> items = new ArrayList<>(airLines.size() + 1);
            items.add(FilterItem.createAllItem());

            FilterItem item;
            for (String airLine : airLines) {
                item = new FilterItem();
                item.carrierName = airLine;
                items.add(item);
            }
            p.options = items;
        }
        return p;
    }

    /**
     * Needs a flight group only to exist; its options come from the fixed seatClasses array and
     * the group starts disabled.
     */
    private FilterGroup buildSeatGroup() {
        FilterGroup p = null;
        if (flightGroup != null) {
            p = new FilterGroup();
            p.title = "舱位选择";
            p.collapsible = false;
            p.enabled = false;
            p.type = 3;
            List<FilterItem> items = new ArrayList<>(seatClasses.length + 1);
            items.add(FilterItem.createAllItem());

            FilterItem item;
            for (int i = 0; i < seatClasses.length; i++) {
                item = new FilterItem();
                item.seatClass = seatClasses[i];
                items.add(item);
            }

            p.options = items;
        }
        return p;
    }

    /**
     * Builds four sort options with no all item; the loop index fixes their positions: 0 highest
     * price, 1 lowest price, 2 earliest departure, 3 latest departure.
     */
    private FilterGroup buildSortGroup() {
        FilterGroup p = null;
        if (flightGroup != null) {
            p = new FilterGroup();
            p.title = "排序选择";
            p.collapsible = false;
            p.enabled = false;
            p.type = 1;
            List<FilterItem> items = new ArrayList<>(4);
            FilterItem item;
            for (int i = 0;i<4;i++)
            {
                item = new FilterItem();

                if (i == 0){
                    item.sortName = "价格最高";

                }else if(i == 1){
                    item.sortName = "价格最低";

                }else if(i == 2){
                    item.sortName = "最早出发";

                }else if(i == 3){
                    item.sortName = "最晚出发";
                }
                items.add(item);
            }
            p.options = items;
        }
        return p;
    }


}
