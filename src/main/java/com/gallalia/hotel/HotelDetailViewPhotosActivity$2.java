package com.gallalia.hotel;

import android.view.View;


class HotelDetailViewPhotosActivity$2
  implements View.OnClickListener
{
  final HotelDetailViewPhotosActivity this$0;

  HotelDetailViewPhotosActivity$2(HotelDetailViewPhotosActivity paramHotelDetailViewPhotosActivity)
  {
    this.this$0 = paramHotelDetailViewPhotosActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    // The close tap is handed to the activity's onCloseClicked, wrapped by the trace enter and
    // exit calls.
    this.this$0.onCloseClicked();
  }
}
