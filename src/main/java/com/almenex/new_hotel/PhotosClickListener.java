/*
 * Forwards every click on the view it is attached to into handlePhotoClick of the photos activity
 * it was built with.
 */
package com.almenex.new_hotel;

import android.view.View;


class PhotosClickListener implements View.OnClickListener {
    final HotelDetailFooterViewPhotosActivity activity;

    PhotosClickListener(HotelDetailFooterViewPhotosActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.handlePhotoClick();
    }
}
