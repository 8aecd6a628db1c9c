/*
 * Holds the URL and title of one scanned-code history entry.
 */
package com.almenex.hwallet.model;

/**
 * 扫码历史记录。
 */
public class ScanCodeHistory {
    public String url;
    public String title;
}
