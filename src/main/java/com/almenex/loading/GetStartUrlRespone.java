package com.almenex.loading;

import java.io.Serializable;

/**
 * Start-up reply (action 3): a page to open once the app has started.
 */
public class GetStartUrlRespone implements Serializable {
    public String StartUrl;
}
