package com.almenex.customerneed.model;

import java.io.Serializable;
import java.util.List;

public class ToolsServiceInfo implements Serializable {
    public List<ToolsServiceEntity> list;
}
