package com.almenex.customerneed.model;

public class ToolsTitleEntity {
    public String title;
    public String dateStr;
}
