/*
 * Serializable holder for a graded hotel section: a title and subtitle, a list of grade entries,
 * and three separate lists of HomeHotelInfo. The outer fields are public and read directly.
 * GradeListBean keeps its strings private behind getters and setters.
 */
package com.almenex.main.model;

import java.io.Serializable;
import java.util.List;

public class HomeHigtGradeInfo implements Serializable {

    public String title;
    public String secondaryTitle;
    /**
     * All lists start null until assigned, so callers must check before iterating.
     */
    public List<GradeListBean> gradeList;
    public List<HomeHotelInfo> zdHotelList;
    public List<HomeHotelInfo> gdHotelList;
    public List<HomeHotelInfo> hhHotelList;

    /**
     * Static nested, so entries exist without an outer instance; price and count are strings, not
     * numbers.
     */
    public static class GradeListBean{
        private String levelName;
        private String levelType;
        private String buttonText;//按钮的名字
        private String lowestPrice;
        private String totalCount;

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public String getLevelType() {
            return levelType;
        }

        public void setLevelType(String levelType) {
            this.levelType = levelType;
        }

        public String getLowestPrice() {
            return lowestPrice;
        }

        public void setLowestPrice(String lowestPrice) {
            this.lowestPrice = lowestPrice;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        public String getButtonText() {
            return buttonText;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }
    }
}
