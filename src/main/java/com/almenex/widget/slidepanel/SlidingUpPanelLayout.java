package com.almenex.widget.slidepanel;

/**
 * States of a sliding-up panel.
 */
public class SlidingUpPanelLayout {

    public enum PanelState {
        EXPANDED,
        COLLAPSED,
        ANCHORED,
        HIDDEN,
        DRAGGING
    }
}
