package com.almenex.home.model;

import java.io.Serializable;

/**
 * Count of the member's pushed messages.
 */
public class PushHistoryCountResp implements Serializable {
}
