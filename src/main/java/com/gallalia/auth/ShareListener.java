/*
 * Callback pair: a share result carrying an int, and an SMS-share click.
 */
package com.gallalia.auth;

public interface ShareListener {
    void OnShareResult(int error);
    
    void OnClickShareSMS();
    
}
