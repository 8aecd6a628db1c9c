/*
 * Carries the bottom-bubble settings: how often it may show, its entries, an optional home pop-up
 * activity and two company objects. The nested HomePopupActivity has only getters, so its id and
 * link come in through deserialization alone.
 */
package com.almenex.home.model;

import com.almenex.profile.mycompany.model.CheckCompanyInfo;
import com.almenex.profile.mycompany.model.UserCompanyDetailInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /local/app/GetApp74IndexBubbleConfig/. Frequency is the number of days between two
 * showings.
 */
public class BottomBubbleConfig implements Serializable {
    public int Frequency;
    public List<BubbleListObj> BubbleList;
    public HomePopupActivity HomePopupActivity;
    /**
     * Typed as CheckCompanyInfo and UserCompanyDetailInfo; the generic names stand as declared.
     */
    public CheckCompanyInfo Object1;
    public UserCompanyDetailInfo Object2;

    public static class HomePopupActivity implements Serializable {
        private String homePopupActivityId;
        private String linkUrl;

        public String getHomePopupActivityId() {
            return homePopupActivityId;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }
}
