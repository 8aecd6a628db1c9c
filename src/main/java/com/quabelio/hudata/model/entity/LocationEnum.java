package com.quabelio.hudata.model.entity;

/**
 * Source of the location passed to HudTracker.setLocation; its name is sent as geo.type.
 */
public enum LocationEnum {
    GAODEMAP
}
