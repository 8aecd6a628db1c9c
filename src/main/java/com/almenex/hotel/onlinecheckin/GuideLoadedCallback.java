/*
 * Forwards each onGuideLoaded result unchanged to onGuideDataLoaded on the ActOnlineCheckinGuide
 * instance given at construction.
 */
package com.almenex.hotel.onlinecheckin;

import com.almenex.hotel.onlinecheckin.model.OnlineCheckinGuideData;

class GuideLoadedCallback implements OnlineCheckinGuidePresenter.OnlineCheckinGuideCallback{
    final ActOnlineCheckinGuide activity;

    GuideLoadedCallback(ActOnlineCheckinGuide activity) {
        this.activity = activity;
    }

    @Override
    public void onGuideLoaded(OnlineCheckinGuideData data) {
        activity.onGuideDataLoaded(data);
    }
}
