/*
 * Single-method listener notified once some operation finishes.
 */
package com.almenex.main.callback;

public interface CompleteCallback {
    void onComplete();
}
