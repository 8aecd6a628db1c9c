/*
 * Serializable holder for an offer section: a title plus a list of EntranceBean items. Each item
 * describes one entrance: its code, type, name, activity id, pictures, secondary text and colour,
 * city name, link, start and end times, and countdown data. Every field is private behind a getter
 * and a void setter that store values unchanged. Two accessor pairs use names unlike their fields,
 * so a rename must keep each pair on its field.
 */
package com.almenex.main.model;

import java.io.Serializable;
import java.util.List;

public class HomeOfferInfo implements Serializable {
    private String title;
    /**
     * Null until setEntrance is called; the getter returns the stored list itself, not a copy.
     */
    private List<EntranceBean> entrance;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<EntranceBean> getEntrance() {
        return entrance;
    }

    public void setEntrance(List<EntranceBean> entrance) {
        this.entrance = entrance;
    }

    /**
     * Static nested, so instances are built and read without a HomeOfferInfo.
     */
    public static class EntranceBean {

        private String code;
        /**
         * startTime and endTime are ints with no ordering check.
         */
        private int endTime;
        private String picture;
        /**
         * The black and white primary pictures are stored independently; nothing here chooses
         * between them.
         */
        private String primaryPic_black;
        private String primaryPic_white;
        private String secondaryColor;
        private String secondaryPicture;
        private String secondaryText;
        private String showCityName;
        private int startTime;
        private String timeText;
        private String type;
        private String url;
        /**
         * Read and written only through isCountTask and setCountTask, not through an accessor
         * named after the field.
         */
        private boolean isCountingDown;
        /**
         * Reached only through getCountCount and setCountCount; it is 0 until set.
         */
        private int secondNum;
        private String name;
        private String activityId;

        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getEndTime() {
            return endTime;
        }

        public void setEndTime(int endTime) {
            this.endTime = endTime;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getPrimaryPic_black() {
            return primaryPic_black;
        }

        public void setPrimaryPic_black(String primaryPic_black) {
            this.primaryPic_black = primaryPic_black;
        }

        public String getPrimaryPic_white() {
            return primaryPic_white;
        }

        public void setPrimaryPic_white(String primaryPic_white) {
            this.primaryPic_white = primaryPic_white;
        }

        public String getSecondaryColor() {
            return secondaryColor;
        }

        public void setSecondaryColor(String secondaryColor) {
            this.secondaryColor = secondaryColor;
        }

        public String getSecondaryPicture() {
            return secondaryPicture;
        }

        public void setSecondaryPicture(String secondaryPicture) {
            this.secondaryPicture = secondaryPicture;
        }

        public String getSecondaryText() {
            return secondaryText;
        }

        public void setSecondaryText(String secondaryText) {
            this.secondaryText = secondaryText;
        }

        public String getShowCityName() {
            return showCityName;
        }

        public void setShowCityName(String showCityName) {
            this.showCityName = showCityName;
        }

        public int getStartTime() {
            return startTime;
        }

        public void setStartTime(int startTime) {
            this.startTime = startTime;
        }

        public String getTimeText() {
            return timeText;
        }

        public void setTimeText(String timeText) {
            this.timeText = timeText;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Returns isCountingDown, which is false unless setCountTask(true) was called.
         */
        public boolean isCountTask() {
            return isCountingDown;
        }

        public void setCountTask(boolean countTask) {
            isCountingDown = countTask;
        }

        /**
         * Returns secondNum, the same field that setCountCount writes.
         */
        public int getCountCount() {
            return secondNum;
        }

        public void setCountCount(int countCount) {
            this.secondNum = countCount;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
