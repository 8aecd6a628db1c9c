/*
 * Callback interface that receives the integer result code of a device-token upload.
 */
package com.norsabex.SDKInterface;

public interface OnUploadDeviceTokenResult {
    void onUploadDeviceTokenResult(int code);
}
