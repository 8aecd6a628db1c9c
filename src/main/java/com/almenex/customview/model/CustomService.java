package com.almenex.customview.model;

import java.io.Serializable;
import java.util.List;

public class CustomService implements Serializable {
    public List<CustomServiceItem> List;
    public String MoreLink;
}
