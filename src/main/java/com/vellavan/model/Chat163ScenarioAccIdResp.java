package com.vellavan.model;

import java.io.Serializable;

/**
 * The member's IM account and token.
 */
public class Chat163ScenarioAccIdResp implements Serializable {
    public String Accid;
    public String Token;
}
