package com.almenex.widget.stepview;

/**
 * One step of HorizontalStepsViewIndicator: state -1 not reached, 0 in progress, 1 done.
 */
public class StepItem {
    private int state;

    public StepItem(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
