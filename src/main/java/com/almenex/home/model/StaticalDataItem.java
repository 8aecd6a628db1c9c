package com.almenex.home.model;

import java.io.Serializable;

/**
 * A search item as reported to the event tracker (written as JSON, hence the getters).
 */
public class StaticalDataItem implements Serializable {
    private String typeStr;
    private String titleName;

    public String getTypeStr() {
        return typeStr;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }
}
