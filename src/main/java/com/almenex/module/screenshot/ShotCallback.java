/*
 * Success and failure hooks; ShotDialogFragment passes one to ScreenShotView.addShotPath.
 */
package com.almenex.module.screenshot;

public interface ShotCallback {
    void onSuccess();

    void onFailure();
}
