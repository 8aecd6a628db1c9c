package com.gallalia.UI.fragment.My;

/**
 * Told when the user leaves a page with its back button.
 */
public interface BackListener {
    void onBack();
}
