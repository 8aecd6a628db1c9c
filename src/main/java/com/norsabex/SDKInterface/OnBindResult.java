/*
 * Callback interface that receives the integer result code of a bind request.
 */
package com.norsabex.SDKInterface;

public interface OnBindResult {
    void onBindResult(int code);
}
