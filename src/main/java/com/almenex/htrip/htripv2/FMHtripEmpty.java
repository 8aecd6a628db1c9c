/*
 * Shows an empty trip-list screen with three text actions and pull-to-refresh. Each tap or swipe
 * goes to the EmptyActionListener that the host sets through setListener. The view is built once
 * and then reused. The refresh spinner keeps running until the host calls stopRefreshing.
 */
package com.almenex.htrip.htripv2;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.almenex.home.redpackage.PortalReporter;
import com.gallalia.Common.BaseFragment;
import com.gallalia.R;

public class FMHtripEmpty extends BaseFragment
{
  /**
   * Set by setListener and may stay null. Every callback below checks it first, so taps and swipes
   * before a listener is set do nothing.
   */
  private EmptyActionListener listener;
  private ImageView wifiImage;
  /**
   * Never assigned in this class; onDestroyView unregisters it only if something else has set it.
   */
  PortalReporter presenter;
  private TextView addHotelTv;
  private TextView addFlightTv;
  private TextView orderHotelTv;
  private SwipeRefreshLayout refreshLayout;
  /**
   * One listener serves all three text views and dispatches on the clicked view's id. Ids that are
   * not listed fall to default and are ignored.
   */
  View.OnClickListener clickListener = new View.OnClickListener()
  {
    public void onClick(View v)
    {
      switch (v.getId())
      {
      default:
        break;
      case R.id.htripEmptyOrderHotelTv:
        if (FMHtripEmpty.this.listener != null) {
          FMHtripEmpty.this.listener.onOrderHotelClick();
        }
        break;
      case R.id.htripEmptyAddFlightTv:
        if (FMHtripEmpty.this.listener != null) {
          FMHtripEmpty.this.listener.onAddFlightClick();
        }
        break;
      case R.id.htripEmptyAddHotelTv:
        if (FMHtripEmpty.this.listener != null) {
          FMHtripEmpty.this.listener.onAddHotelClick();
        }
      }
    }
  };

  public void setListener(EmptyActionListener listener)
  {
    this.listener = listener;
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // view is inherited and kept between calls, so inflating and wiring listeners happen only the
    // first time. Later calls return the same view.
    if (view == null)
    {
      view = inflater.inflate(R.layout.fm_htrip_empty_v, null);
      this.addHotelTv = ((TextView)view.findViewById(R.id.htripEmptyAddHotelTv));
      this.addFlightTv = ((TextView)view.findViewById(R.id.htripEmptyAddFlightTv));
      this.orderHotelTv = ((TextView)view.findViewById(R.id.htripEmptyOrderHotelTv));
      this.wifiImage = ((ImageView)view.findViewById(R.id.htripwifi_image));
      this.refreshLayout = ((SwipeRefreshLayout)view.findViewById(R.id.htripEmptyRefresh));
      this.addHotelTv.setOnClickListener(this.clickListener);
      this.addFlightTv.setOnClickListener(this.clickListener);
      this.orderHotelTv.setOnClickListener(this.clickListener);
      this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
      {
        public void onRefresh()
        {
          if (FMHtripEmpty.this.listener != null) {
            FMHtripEmpty.this.listener.onPullToRefresh();
          }
        }
      });
    }
    // Runs on every call, including when the cached view is reused, so the image stays hidden each
    // time the view is returned.
    this.wifiImage.setVisibility(View.GONE);
    return view;
  }

  /**
   * refreshLayout exists only after the first onCreateView, hence the null check. Turning the
   * indicator off after a reload is left to the host.
   */
  public void stopRefreshing()
  {
    if (this.refreshLayout != null) {
      this.refreshLayout.setRefreshing(false);
    }
  }

  public void onDestroyView()
  {
    super.onDestroyView();
    if (this.presenter != null) {
      this.presenter.unregister();
    }
  }

  public static interface EmptyActionListener
  {
    void onOrderHotelClick();

    void onAddHotelClick();

    void onAddFlightClick();

    void onPullToRefresh();
  }
}
