/*
 * Holds one search-filter group: its type, a title, the chosen index, the keywords typed and the
 * candidate items, each read and written through plain getters and setters with no checks.
 */
package com.almenex.home.model;

import java.io.Serializable;
import java.util.List;

public class StaticalDataSearchSelected implements Serializable {

    private String typeStr;// nation(国家)，city(城市)，quarter(商圈)
    private String titleName;
    /**
     * Starts at -1 until setSelectedIndex stores a position, so readers must handle -1 before
     * indexing into items.
     */
    private int selectedIndex = -1;
    private String searchKeyWords;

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

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public String getSearchKeyWords() {
        return searchKeyWords;
    }

    public void setSearchKeyWords(String searchKeyWords) {
        this.searchKeyWords = searchKeyWords;
    }

    /**
     * Stored as given and null until setItems is called.
     */
    private List<StaticalDataItem> items;

    public List<StaticalDataItem> getItems() {
        return items;
    }

    public void setItems(List<StaticalDataItem> items) {
        this.items = items;
    }
}
