/*
 * Serializable bean for one tracking record: when and where it was raised, which member, device,
 * channel, location, city, app version, model and platform, plus the event message. Its property
 * names match the keys that BuriedPointUploader writes by hand into the dataTraceParam JSON.
 */
package com.almenex.buriedpoint;

import java.io.Serializable;

public class BuriedInfo implements Serializable {
    /**
     * The uploader fills this key with the device's first non-loopback IPv4 address, or an empty
     * string.
     */
    private String Host;
    /**
     * The uploader writes this key as local time formatted yyyy-MM-dd HH:mm:ss.
     */
    private String EventTime;
    private String GroupID;
    private String MemberID;
    private String DevID;
    private String ChannelID;
    /**
     * Longitude and latitude are kept as strings; the uploader copies them from ApiClient.
     */
    private String Longitude;
    private String Latitude;
    private String Citycode;
    private String Version;
    private String Model;
    private String Platform;
    /**
     * Nested event message, holding the page, event key, memo and parameters that the tracker
     * builds.
     */
    private BuriedMSGEntity Msg;

    public String getHost() {
        return Host;
    }

    public void setHost(String host) {
        Host = host;
    }

    public String getEventTime() {
        return EventTime;
    }

    public void setEventTime(String eventTime) {
        EventTime = eventTime;
    }

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String groupID) {
        GroupID = groupID;
    }

    public String getMemberID() {
        return MemberID;
    }

    public void setMemberID(String memberID) {
        MemberID = memberID;
    }

    public String getDevID() {
        return DevID;
    }

    public void setDevID(String devID) {
        DevID = devID;
    }

    public String getChannelID() {
        return ChannelID;
    }

    public void setChannelID(String channelID) {
        ChannelID = channelID;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getCitycode() {
        return Citycode;
    }

    public void setCitycode(String citycode) {
        Citycode = citycode;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String model) {
        Model = model;
    }

    public String getPlatform() {
        return Platform;
    }

    public void setPlatform(String platform) {
        Platform = platform;
    }

    public BuriedMSGEntity getMsg() {
        return Msg;
    }

    public void setMsg(BuriedMSGEntity msg) {
        Msg = msg;
    }
}
