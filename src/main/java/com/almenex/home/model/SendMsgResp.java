package com.almenex.home.model;

import java.io.Serializable;

/**
 * Reply to a message sent to the hotel's service team.
 */
public class SendMsgResp implements Serializable {
}
