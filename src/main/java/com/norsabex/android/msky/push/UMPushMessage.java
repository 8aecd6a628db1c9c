package com.norsabex.android.msky.push;

import java.io.Serializable;

/**
 * A push message as its JSON body carries it.
 */
public class UMPushMessage implements Serializable {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
