/*
 * A header view that gathers flight search input and runs a search whenever an input changes. The
 * input is either departure city, arrival city and date, or a flight number and date. City and
 * date pickers are added as fragments through the supplied FragmentManager. Their callbacks store
 * the choice, update the label and call queryFlight, and hiding the soft keyboard calls it too.
 * queryFlight checks that the fields for the current searchMode are filled, builds a FlyQueryData
 * and passes it to a FlightSearchQuery created on first use. The result reaches the SearchListener
 * as flight groups, or as onSearchModeChanged on an error message or an empty result.
 */
package com.almenex.htrip.addtrip.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.common.KeyboardVisibilityListener;
import com.almenex.traval.FlightUtils;
import com.almenex.traval.entity.FlightBase_CityAirport;
import com.almenex.traval.entity.FlightListGroup;
import com.almenex.traval.entity.FlightSearchResponseBody;
import com.almenex.traval.entity.FlyQueryData;
import com.almenex.traval.fragment.AirTravalCityCheckFragment;
import com.almenex.traval.presenter.FlightSearchQuery;
import com.almenex.utils.LogUtils;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.StringUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.hotel.fragment.SelectRoomDateFragment;

import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class CVAddFlightFliter extends LinearLayout
{
  private static final String TAG = CVAddFlightFliter.class.getSimpleName();
  private View cityInfosView;
  /**
   * Defaults to now in initData. It is given to the date picker as both start and end, and copied
   * into each query.
   */
  Date goDate;
  /**
   * Departure and arrival start as defaults from initData, but queryFlight checks the label texts
   * rather than these fields.
   */
  FlightBase_CityAirport goFlightBase_CityAirport;
  /**
   * Rebuilt by createOneQueryFlight on every query, then passed to the presenter by queryFlight.
   */
  FlyQueryData goFlyQueryData;
  private EditText flightNoEt;
  private Context mContext;
  private FragmentManager mFragmentManager;
  private SearchListener listener;
  private FlightSearchQuery queryFlightPresanter;
  private TextView selectArriveCityTv;
  private TextView selectStartCityTv;
  private TextView selectTimeTv;
  /**
   * 0 searches by cities and 1 by flight number. It only changes through setSearchMode.
   */
  private int searchMode = 0;
  FlightBase_CityAirport toFlightBase_CityAirport;
  private Dialog dialog;
  /**
   * Passed to both pickers; it stays empty until setPageNum is called.
   */
  private String pageNumStr = "";

  View.OnClickListener onClickListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View view)
    {
      switch (view.getId())
      {
      case R.id.act_htrip_start_city_tv_id:
        // The values 1 and 2 come back as selectedType in onCitySelected, which maps them to
        // departure and arrival.
        CVAddFlightFliter.this.gotoCheckCityFragment(1);
        break;
      case R.id.act_htrip_arrive_city_tv_id:
        CVAddFlightFliter.this.gotoCheckCityFragment(2);
        break;
      case R.id.act_htrip_start_time_tv_id:
        CVAddFlightFliter.this.gotoCheckDataFragment();
        break;
      default:
        break;
      }
    }
  };

  public CVAddFlightFliter(Context context)
  {
    super(context);
    init(context);
  }

  public CVAddFlightFliter(Context context, FragmentManager fragmentManager, Dialog dialog)
  {
    super(context);
    this.mFragmentManager = fragmentManager;
    this.dialog = dialog;
    init(context);
  }

  public CVAddFlightFliter(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init(context);
  }

  public CVAddFlightFliter(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private FlyQueryData createOneQueryFlight()
  {
    // A new object is made each time, so a query already sent keeps its own data.
    this.goFlyQueryData = new FlyQueryData();
    this.goFlyQueryData.goDate = this.goDate;
    // In mode 1 only the trimmed flight number and the date are set, and the cities stay null. Any
    // other mode sets cities instead of a number.
    if (this.searchMode == 1)
    {
      this.goFlyQueryData.FlightNo = this.flightNoEt.getText().toString().trim();
      return this.goFlyQueryData;
    }
    this.goFlyQueryData.toFlightBase_CityAitrport = this.toFlightBase_CityAirport;
    this.goFlyQueryData.goFlightBase_CityAirport = this.goFlightBase_CityAirport;
    return this.goFlyQueryData;
  }

  private void gotoCheckCityFragment(int cityType)
  {
    AirTravalCityCheckFragment fragment = AirTravalCityCheckFragment.GetInstance(new AirTravalCityCheckFragment.OnCitySelectedListener()
    {
      @Override
      public void onCitySelected(FlightBase_CityAirport newCity, int selectedType)
      {
        // Any other type runs the query without storing a city.
        if (selectedType == 1)
        {
          CVAddFlightFliter.this.goFlightBase_CityAirport = newCity;
          CVAddFlightFliter.this.selectStartCityTv.setText(CVAddFlightFliter.this.goFlightBase_CityAirport.CityName);
        }
        else if (selectedType == 2)
        {
          CVAddFlightFliter.this.toFlightBase_CityAirport = newCity;
          CVAddFlightFliter.this.selectArriveCityTv.setText(CVAddFlightFliter.this.toFlightBase_CityAirport.CityName);
        }
        // Every pick starts a search at once, and queryFlight skips it while a required label is
        // empty.
        CVAddFlightFliter.this.queryFlight();
      }
    }, cityType, this.pageNumStr, true);
    // Without a FragmentManager the picker is built but never shown. commitAllowingStateLoss
    // avoids an exception when committing after the activity has saved its state.
    if (this.mFragmentManager != null)
    {
      FragmentTransaction transaction = this.mFragmentManager.beginTransaction();
      transaction.add(fragment, null);
      transaction.commitAllowingStateLoss();
    }
  }

  private void gotoCheckDataFragment()
  {
    // Taps that DisplayUtils.isFastClick flags are ignored.
    if (!DisplayUtils.isFastClick())
    {
      SelectRoomDateFragment fragment = SelectRoomDateFragment.newInstance(new SelectRoomDateFragment.DateSelectListener()
      {
        @Override
        public void onDateRangeSelected(Date startDate, Date endDate)
        {
          // A range pick keeps only its start date.
          CVAddFlightFliter.this.onChangeDate(startDate);
        }

        @Override
        public void onDateSelected(Date date)
        {
          CVAddFlightFliter.this.onChangeDate(date);
        }

        @Override
        public void onCancel() {}
      }, this.goDate, this.goDate, true, false, this.pageNumStr, false);
      if (this.mFragmentManager != null)
      {
        FragmentTransaction transaction = this.mFragmentManager.beginTransaction();
        transaction.add(fragment, null);
        transaction.commitAllowingStateLoss();
      }
    }
  }

  private void init(Context context)
  {
    this.mContext = context;
    // Inflating with this as the root attaches the header as children of this LinearLayout, which
    // is what the findViewById calls below search.
    LayoutInflater.from(context).inflate(R.layout.act_htrip_add_flight_header, this);
    this.flightNoEt = ((EditText)findViewById(R.id.act_htrip_start_search_flight_no_et_id));
    this.selectStartCityTv = ((TextView)findViewById(R.id.act_htrip_start_city_tv_id));
    this.selectArriveCityTv = ((TextView)findViewById(R.id.act_htrip_arrive_city_tv_id));
    this.selectTimeTv = ((TextView)findViewById(R.id.act_htrip_start_time_tv_id));
    this.cityInfosView = findViewById(R.id.act_htrip_cities_info_view_id);
    // Searching starts once the soft keyboard is hidden
    new KeyboardVisibilityListener(this).addKeyboardListener(new KeyboardVisibilityListener.KeyboardListener()
    {
      @Override
      public void onKeyboardShown(int keyboardHeight)
      {
        LogUtils.log(CVAddFlightFliter.TAG, "\u8f6f\u952e\u76d8\u6253\u5f00");
      }

      @Override
      public void onKeyboardHidden()
      {
        LogUtils.log(CVAddFlightFliter.TAG, "\u8f6f\u952e\u76d8\u5173\u95ed");
        // Because the editor action listener below handles nothing, this is how a typed flight
        // number starts a search.
        CVAddFlightFliter.this.queryFlight();
      }
    });
    this.selectStartCityTv.setOnClickListener(this.onClickListener);
    this.selectArriveCityTv.setOnClickListener(this.onClickListener);
    this.selectTimeTv.setOnClickListener(this.onClickListener);
    this.flightNoEt.setOnEditorActionListener(new TextView.OnEditorActionListener()
    {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
      {
        // Returning false leaves the IME action to its default handling, so no search runs from
        // it.
        return false;
      }
    });
    // Defaults are set once the views exist; no query runs at this point.
    initData();
  }

  private void initData()
  {
    this.goFlightBase_CityAirport = FlightBase_CityAirport.buildGoDefaultFlightCityAirport();
    this.toFlightBase_CityAirport = FlightBase_CityAirport.buildToDefaultFlightCityAirport();
    this.goDate = new Date();
  }

  private void queryFlight()
  {
    // The test reads as two implications. Mode 0 needs all three labels non-empty, mode 1 needs a
    // non-blank number and a date label, and any other mode passes. For example, in mode 1 a
    // number of "  " trims to empty and nothing is sent.
    if (((this.searchMode != 0) || ((!CommonUtils.isEmpty(this.selectStartCityTv.getText())) && (!CommonUtils.isEmpty(this.selectArriveCityTv.getText())) && (!CommonUtils.isEmpty(this.selectTimeTv.getText()))))
        && ((this.searchMode != 1) || ((!CommonUtils.isEmpty(this.flightNoEt.getText().toString().trim())) && (!CommonUtils.isEmpty(this.selectTimeTv.getText())))))
    {
      createOneQueryFlight();
      if (this.queryFlightPresanter == null) {
        // The presenter is created once with the dialog held at that moment, so a later setDialog
        // does not reach it.
        this.queryFlightPresanter = new FlightSearchQuery(this.mContext, this.dialog, true);
      }
      // The listener is set again on every query; it reports the searchMode in effect when the
      // query was sent.
      final int queryMode = this.searchMode;
      // The listener is replaced before each send, so a reply to an earlier query is reported
      // through the newest listener.
      this.queryFlightPresanter.setListener(new FlightSearchQuery.FlightSearchListener()
      {
        @Override
        public void onFlightsLoaded(FlightSearchResponseBody body, String msg, int dataSource)
        {
          if (!StringUtils.isEmptyText(msg))
          {
            // A message containing the timeout text gets a fixed toast instead, and any other
            // message is shown as received.
            if (msg.contains("connection timed out")) {
              ToastUtils.show(CVAddFlightFliter.this.mContext, "\u7cfb\u7edf\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u5019\u5728\u8bd5\uff01");
            } else {
              ToastUtils.show(CVAddFlightFliter.this.mContext, msg);
            }
            // The error branch and the empty-result branch make the same onSearchModeChanged call,
            // so the listener cannot tell a failure from no flights.
            if (CVAddFlightFliter.this.listener != null) {
              CVAddFlightFliter.this.listener.onSearchModeChanged(queryMode);
            }
          }
          else if ((CVAddFlightFliter.this.listener != null) && (body != null)
              && (body.FlightListGroupList != null) && (body.FlightListGroupList.size() > 0))
          {
            CVAddFlightFliter.this.listener.onFlightResult(body.FlightListGroupList, queryMode);
          }
          else if (CVAddFlightFliter.this.listener != null)
          {
            CVAddFlightFliter.this.listener.onSearchModeChanged(queryMode);
          }
        }
      });
      try
      {
        this.queryFlightPresanter.queryFlights(this.goFlyQueryData, 2, false);
      }
      catch (JSONException e)
      {
        // A JSONException is only logged, and the listener hears nothing for this query.
        e.printStackTrace();
      }
    }
  }

  public void onChangeDate(Date date)
  {
    // A null date keeps the previous one but still reruns the query.
    if (date != null)
    {
      this.goDate = date;
      // The label shows the formatted date followed by the weekday in parentheses.
      this.selectTimeTv.setText(DisplayUtils.dateFormat.format(this.goDate) + "(" + FlightUtils.getDefaultWeekdayName(this.goDate) + ")");
    }
    queryFlight();
  }

  public void setDialog(Dialog dialog)
  {
    this.dialog = dialog;
  }

  public void setListener(SearchListener listener)
  {
    this.listener = listener;
  }

  public void setPageNum(String pageNum)
  {
    this.pageNumStr = pageNum;
  }

  public void setSearchMode(int mode)
  {
    this.searchMode = mode;
    // Mode 1 shows only the number field, and every other value shows the city block. Switching
    // modes starts no query.
    if (mode == 1)
    {
      this.flightNoEt.setVisibility(View.VISIBLE);
      this.cityInfosView.setVisibility(View.GONE);
    }
    else
    {
      this.flightNoEt.setVisibility(View.GONE);
      this.cityInfosView.setVisibility(View.VISIBLE);
    }
  }

  public void setmFragmentManager(FragmentManager fragmentManager)
  {
    this.mFragmentManager = fragmentManager;
  }

  /**
   * Receives search results along with the mode that was in effect when the query was sent.
   */
  public static interface SearchListener
  {
    void onFlightResult(List<FlightListGroup> flightGroups, int searchMode);

    void onSearchModeChanged(int searchMode);
  }
}
