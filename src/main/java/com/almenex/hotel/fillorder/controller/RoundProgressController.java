/*
 * Plays the check-mark animations of a list of views one after another: every view except the last
 * gets a listener that starts the next view when it finishes. The last view runs an open-ended
 * loading animation instead, with no listener, so the sequence stops there. Call setProgressViews
 * before start.
 */
package com.almenex.hotel.fillorder.controller;

import com.almenex.widget.RoundOK.ProgreassRoundOKView;

import java.util.ArrayList;
import java.util.List;

/**
 * 依次播放下单弹窗各行的打勾动画；最后一行转圈等待，直到 AddOrderDialog 调用其 stopAnimation
 */
public class RoundProgressController {

    private List<ProgreassRoundOKView> progressViews = new ArrayList<>();

    public void setProgressViews(List<ProgreassRoundOKView> progressViews) {
        this.progressViews = progressViews;
    }

    public void start() {
        play(0);
    }

    private void play(int index) {
        // Past the end, nothing plays, so an empty list makes start do nothing.
        if (index >= progressViews.size()) {
            return;
        }
        ProgreassRoundOKView view = progressViews.get(index);
        // With a one-view list, the first view goes straight to the loading animation.
        if (index == progressViews.size() - 1) {
            view.startLoadingAnimation();
        } else {
            view.setListener(new NextStep(index + 1));
            view.startAnimation();
        }
    }

    private class NextStep implements ProgreassRoundOKView.FinishListener {
        private final int next;

        NextStep(int next) {
            this.next = next;
        }

        @Override
        public void onFinish() {
            play(next);
        }
    }
}
