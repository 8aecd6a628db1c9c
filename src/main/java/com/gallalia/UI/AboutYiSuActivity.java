/*
 * Shows a fixed layout whose version text comes from DisplayUtils.appVersion, set once in
 * onCreate.
 */
package com.gallalia.UI;

import android.os.Bundle;
import android.widget.TextView;

import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.R;

/**
 * About page: the app's name and version.
 */
public class AboutYiSuActivity extends AbstractBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the version TextView can be found.
        setContentView(R.layout.activity_about_yisu);
        ((TextView) findViewById(R.id.about_version)).setText(DisplayUtils.appVersion);
    }
}
