package com.quabelio.hudata.model.entity;

/**
 * Log level of the tracker: ALL logs every stored record, EVENT logs tracked events, NONE logs nothing.
 */
public enum LOGEnum {
    ALL, EVENT, NONE
}
