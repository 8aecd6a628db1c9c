package com.almenex.webview.model;

import java.io.Serializable;

/**
 * Payload of a "jtapp:{json}" link: the link of the native page to open.
 */
public class JtappData implements Serializable {
    public String url;
}
