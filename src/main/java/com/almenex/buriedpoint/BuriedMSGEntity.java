/*
 * Private holder for one event's page id, event key, memo and parameter text.
 */
package com.almenex.buriedpoint;

import java.io.Serializable;

public class BuriedMSGEntity implements Serializable {
    private String Pageid;
    private String EventKey;
    private String Memo;
    private String Paras;
}
