package com.almenex.share;

import java.io.Serializable;

/**
 * 为商城单独开辟的回调实体类
 */
public class HMallShareCallbackData implements Serializable {
    /**
     * Package-private with no getters, so only classes in com.almenex.share read these fields.
     */
    String status;
    String url;

    public HMallShareCallbackData(String status, String url) {
        this.status = status;
        this.url = url;
    }

}
