package com.almenex.new_hotel;

import android.view.View;


/**
 * The enter and exit calls bracket the delegated click so the trace engine sees them as one pair.
 * Keep new work between them.
 */
class PhotosClickListener implements View.OnClickListener {
    final HotelDetailFooterViewPhotosActivity activity;

    PhotosClickListener(HotelDetailFooterViewPhotosActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Clicks go straight to the activity; this class holds no state of its own.
     */
    @Override
    public void onClick(View view)
    {
        activity.handlePhotoClick();
    }
}
