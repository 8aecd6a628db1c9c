/*
 * Read-only holder of award text: a list of award points, a map from integer keys to improvement
 * text, and a default title string, with getters only.
 */
package com.almenex.htrip.htripv2.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class CleanerAward implements Serializable {
    private List<String> AwardPoints;
    private Map<Integer,String> ToImprove;
    private String DefaultTitleText;

    public List<String> getAwardPoints() {
        return AwardPoints;
    }

    public Map<Integer,String> getToImprove() {
        return ToImprove;
    }

    public String getDefaultTitleText() {
        return DefaultTitleText;
    }
}
