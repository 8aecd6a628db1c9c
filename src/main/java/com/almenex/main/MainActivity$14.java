package com.almenex.main;

import com.almenex.home.homeview.CVHomeGuideView;

class MainActivity$14
        implements CVHomeGuideView.GuideListener {
    final MainActivity this$0;

    MainActivity$14(MainActivity paramMainActivity) {
        this$0 = paramMainActivity;
    }

    @Override
    public boolean onNext(boolean paramBoolean) {
        // Returns true to keep the guide open, only when a next step was asked for and actually
        // shown.
        if ((paramBoolean) && (this$0.getGuideHandler() != null) && (this$0.getGuideHandler().showNextGuide())) {
            return true;
        }
        // Every other case ends the guide, the same as skipping.
        this$0.guideShowing = false;
        if (this$0.getGuideHandler() != null) {
            this$0.getGuideHandler().finishGuide();
        }
        return false;
    }

    @Override
    public void onSkip() {
        this$0.guideShowing = false;
        if (this$0.getGuideHandler() != null) {
            this$0.getGuideHandler().finishGuide();
        }
    }
}
