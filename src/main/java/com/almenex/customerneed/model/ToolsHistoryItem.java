package com.almenex.customerneed.model;

import java.io.Serializable;
import java.util.List;

/**
 * One earlier request: its title, time and the names of its items.
 */
public class ToolsHistoryItem implements Serializable {
    public String name;
    public String time;
    public List<String> items;
}
