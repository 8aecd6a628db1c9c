package com.almenex.common;

/**
 * TalkingDataTracker under the name some callers use.
 */
public class EventTracker extends TalkingDataTracker {
}
