package com.gallalia.UI;

import com.gallalia.Common.AbstractBaseActivity;

/**
 * First-run guide screen. The guide pages are shown by LoadingActivity; AppStateManager only
 * checks this class's name.
 */
public class GuideActivity extends AbstractBaseActivity {
}
