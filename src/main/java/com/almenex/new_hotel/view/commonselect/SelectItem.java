/*
 * One row of the select dialog: its shown text and its comparable value.
 */
package com.almenex.new_hotel.view.commonselect;

/**
 * 列表选择框中的一项
 */
public interface SelectItem {
    String getDisplayText();

    Object getValue();
}
