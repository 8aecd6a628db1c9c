/*
 * A full-screen popup offering two choices, adding a flight trip or a hotel trip, reported through
 * AddHtripListener. init inflates the layout, wires one click listener to the root, the content
 * area and both choices, and sizes the window to the screen. show places it at the window origin
 * using a parent view. Tapping the backdrop dismisses it, and a choice calls the listener and then
 * dismisses.
 */
package com.almenex.htrip.addtrip.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

public class CVAddHtripPopWindow extends PopupWindow
{
  private TextView addFlightTripTv;
  private TextView addHotelTripTv;
  private AddHtripListener addHtripPopWindowListener;
  private Context mContext;
  View.OnClickListener onClickListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View view)
    {
      switch (view.getId())
      {
      // Taps that land on the backdrop reach the root and close the popup.
      case R.id.cv_add_htrip_pop_win_rootview_id:
        CVAddHtripPopWindow.this.dismiss();
        break;
      case R.id.cv_add_htrip_pop_win_add_hotel_tv_id:
        // With no listener a choice does nothing, and the popup stays open.
        if (CVAddHtripPopWindow.this.addHtripPopWindowListener != null)
        {
          CVAddHtripPopWindow.this.addHtripPopWindowListener.onAddHotel();
          CVAddHtripPopWindow.this.dismiss();
        }
        break;
      case R.id.cv_add_htrip_pop_win_add_flight_tv_id:
        if (CVAddHtripPopWindow.this.addHtripPopWindowListener != null)
        {
          CVAddHtripPopWindow.this.addHtripPopWindowListener.onAddFlight();
          CVAddHtripPopWindow.this.dismiss();
        }
        break;
      default:
        break;
      }
    }
  };

  public CVAddHtripPopWindow(Context context, AddHtripListener listener)
  {
    super(context);
    this.mContext = context;
    this.addHtripPopWindowListener = listener;
    init(context);
  }

  private void init(Context context)
  {
    View view = LayoutInflater.from(context).inflate(R.layout.cv_add_htrip_pop_window, null);
    view.findViewById(R.id.cv_add_htrip_pop_win_rootview_id).setOnClickListener(this.onClickListener);
    this.addHotelTripTv = ((TextView)view.findViewById(R.id.cv_add_htrip_pop_win_add_hotel_tv_id));
    this.addFlightTripTv = ((TextView)view.findViewById(R.id.cv_add_htrip_pop_win_add_flight_tv_id));
    // The content area gets the listener so taps on it are consumed there rather than reaching the
    // root. Its id has no case, so they do nothing.
    view.findViewById(R.id.cv_add_htrip_pop_win_contentview_id).setOnClickListener(this.onClickListener);
    this.addHotelTripTv.setOnClickListener(this.onClickListener);
    this.addFlightTripTv.setOnClickListener(this.onClickListener);
    setContentView(view);
    // Sizing to the full screen lets the root's backdrop catch every tap outside the content.
    setHeight(DisplayUtils.getScreenHeight(this.mContext));
    setWidth(DisplayUtils.getScreenWidth(this.mContext));
    setAnimationStyle(android.R.style.Animation_Dialog);
    setBackgroundDrawable(null);
    // With no background and outside touches off, closing the popup is left to the root click
    // handler.
    setOutsideTouchable(false);
    update();
  }

  public void show(View parent)
  {
    // No gravity with offset (0, 0) puts the full-screen window at the top-left corner; parent
    // only supplies the window token.
    showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
  }

  public static interface AddHtripListener
  {
    void onAddFlight();

    void onAddHotel();
  }
}
