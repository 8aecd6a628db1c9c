package com.almenex.found.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /local/found/discovery/: the feed's categories and the member code used for sharing.
 */
public class FoundData implements Serializable {
    private String memberCode;
    private List<FoundCategory> foundCategorys;

    public String getMemberCode() {
        return memberCode;
    }

    public List<FoundCategory> getFoundCategorys() {
        return foundCategorys;
    }

    public static class FoundCategory implements Serializable {
        private List<FoundCategoryInfo> infos;

        public List<FoundCategoryInfo> getInfos() {
            return infos;
        }
    }
}
