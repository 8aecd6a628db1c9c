/*
 * Pairs an intent with an int request code; both are set only in the constructor and have getters
 * but no setters.
 */
package com.almenex.webview.model;

import android.content.Intent;

public class JtappIntent {
    private Intent intent;
    private int requestCode;

    public JtappIntent(Intent intent, int requestCode) {
        this.intent = intent;
        this.requestCode = requestCode;
    }

    public Intent getIntent() {
        return intent;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
