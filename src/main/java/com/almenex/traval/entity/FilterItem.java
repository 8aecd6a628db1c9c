/*
 * Serializable flat set of public fields that one flight filter option may use: display text and
 * titles, value fields for airline, airport, craft, seat class, sort and time ranges, and checked
 * and selected flags. createAllItem builds the unrestricted option, and toString exposes text.
 */
package com.almenex.traval.entity;

import java.io.Serializable;

/**
 * One option of a flight filter group. The "all" option has no text; the others carry the value
 * they filter on in text.
 */
public class FilterItem implements Serializable {
    public String text;
    public String title;
    public String tag;
    public String section;
    public String sectionTitle;
    public String content;
    public String label;
    public String desc;
    public String value;
    public String airline;
    public String airportName;
    public String carrierName;
    public String billTypeName;
    public String invoiceType;
    public String aircraftType;
    public int aircraftTypeIndex;
    public String craftType;
    public String seatClass;
    public String sortName;
    public String sortType;
    public String startTime;
    public String endTime;
    public String startText;
    public String endText;
    public boolean isTimeRange;
    public boolean isDeparture;
    public boolean isDepart;
    public boolean checked;
    public boolean selected;

    /**
     * Starts both checked and selected, so the unrestricted option is the default choice; title
     * holds the label while text stays null.
     */
    public static FilterItem createAllItem() {
        FilterItem item = new FilterItem();
        item.title = "不限";
        item.checked = true;
        item.selected = true;
        return item;
    }

    @Override
    public String toString() {
        // A null text becomes an empty string, so list widgets that render toString show nothing
        // instead of "null".
        return text == null ? "" : text;
    }
}
