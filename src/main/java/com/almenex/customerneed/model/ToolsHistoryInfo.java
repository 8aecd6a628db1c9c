package com.almenex.customerneed.model;

import java.io.Serializable;
import java.util.List;

public class ToolsHistoryInfo implements Serializable {
    public List<ToolsHistoryItem> list;
}
