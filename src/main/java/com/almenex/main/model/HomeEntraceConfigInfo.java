package com.almenex.main.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /client/home/entranceConfig/: the permanent entrances of the search home. An
 * EntraceType of "hur" opens the hourly-room list, any other opens Url.
 */
public class HomeEntraceConfigInfo implements Serializable {
    private List<HourRoomListBean> entrance;

    public List<HourRoomListBean> getEntrance() {
        return entrance;
    }

    public static class HourRoomListBean implements Serializable {
        private String title;
        private String description;
        private String icon;
        private String entraceType;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getIcon() {
            return icon;
        }

        public String getEntraceType() {
            return entraceType;
        }

        public String getUrl() {
            return url;
        }
    }
}
