/*
 * Share results data: a title, a sub-text and a list of ShareResultItemModel entries.
 */
package com.almenex.hotel.order.shareorder.model;

import java.io.Serializable;
import java.util.List;

public class OrderShareResultListModel implements Serializable {

    public String ShareResultTitle;
    public String ShareResultSubText;
    public List<ShareResultItemModel> ShareResults;
}
