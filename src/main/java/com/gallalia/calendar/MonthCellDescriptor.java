/*
 * Immutable value for one calendar day cell, created by CalendarPickerView for each day it draws.
 */
package com.gallalia.calendar;

import java.util.Date;

/**
 * 日历中的一格：日期、所在列（0-6，周日起）以及能否选择。
 */
public class MonthCellDescriptor {
    public final Date date;
    public final int column;
    public final boolean selectable;

    public MonthCellDescriptor(Date date, int column, boolean selectable) {
        this.date = date;
        this.column = column;
        this.selectable = selectable;
    }
}
