/*
 * Single-method listener that receives a chosen integer position.
 */
package com.almenex.main.callback;

public interface PositionCallback {
    void onPositionSelected(int position);
}
