package com.almenex.htrip.addtrip;

import com.almenex.htrip.TripAddedFlag;
import com.gallalia.Common.ToastUtils;

class ACTAddFlight$1
  implements AddTripRequest.AddTripListener
{
  final ACTAddFlight this$0;

  ACTAddFlight$1(ACTAddFlight paramACTAddFlight)
  {
    this.this$0 = paramACTAddFlight;
  }
  
  /**
   * The trip flag is set before finish() so the screen resumed next can already read it.
   */
  @Override
  public void onAddTripSuccess()
  {
    // Uses the application context because this activity is about to finish.
    ToastUtils.show(this.this$0.getApplicationContext(), "添加行程成功");
    TripAddedFlag.setTripAdded(true);
    this.this$0.finish();
  }
}
