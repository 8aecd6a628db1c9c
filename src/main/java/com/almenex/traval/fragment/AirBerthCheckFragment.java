/*
 * Shows the cabin choices of one flight leg and routes a tapped cabin to booking, a change-rule
 * popup or a benefits popup. In onActivityCreated, which runs after the views exist, it reads the
 * leg kind (howMarch) and the flight from the arguments, requests the cabin list and fills the
 * header. onGetCanbinList then replaces flightInfo with the loaded flight, splits its cabins into
 * seat class 0 and the rest, and binds the list; two tabs switch between the groups. Booking loads
 * user info first, through a login dialog when no guest instance exists, then either matches a
 * policy rule locally or queries change rules remotely before opening the order page. Host
 * activity state is shared both ways: goFlightInfo, policyRuleList and flightListResult are read,
 * and the outbound choice is written back.
 */
package com.almenex.traval.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almenex.traval.FlightUtils;
import com.almenex.traval.activity.FlyOrderEditActivity;
import com.almenex.traval.activity.FlyTravalListActivity;
import com.almenex.traval.adapter.AirBertchCheckAdapter;
import com.almenex.traval.entity.CabinInfo;
import com.almenex.traval.entity.ChangeRuleSearchResponseBody;
import com.almenex.traval.entity.FlightInfo;
import com.almenex.traval.entity.PolicyRule;
import com.almenex.traval.entity.UserInfo;
import com.almenex.traval.presenter.CabinPresenter;
import com.almenex.traval.presenter.ChangeRuleQuery;
import com.almenex.traval.presenter.UserInfoPresenter;
import com.almenex.traval.view.DirectionListView;
import com.almenex.traval.view.FlightBenPopuWindow;
import com.almenex.traval.view.FlightRulePopuWindow;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.StringUtils;
import com.gallalia.R;
import com.gallalia.UI.fragment.My.LoginFragment;
import com.gallalia.UI.fragment.My.PositionListener;
import com.gallalia.entity.GuestInfo;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AirBerthCheckFragment extends BaseTravalListFragment<AirBertchCheckAdapter>
    implements View.OnClickListener, AirBertchCheckAdapter.BertchCheckListener,
    UserInfoPresenter.UserInfoListener, CabinPresenter.CabinListener,
    ChangeRuleQuery.ChangeRuleListener {

  /**
   * Bundle keys: initData reads the FlightInfo under the first three for howMarch 0, 1 and 2, and
   * reads howMarch itself from HOW_MARCH.
   */
  public static final String ONE_FLY_TRAVEL = "oneFlyTravel";
  public static final String GO_FLIGHT = "goFlight";
  public static final String BACK_FLIGHT = "backFlight";
  /**
   * Keys under which gotoFlyOrderEditActivity passes the remote change-rule response and the
   * locally matched PolicyRule to the order page.
   */
  public static final String FLIGHT_RULE_517 = "flightRule_517";
  public static final String FLIGHT_RULE_XIECHENG = "flightRule_xiecheng";
  public static final String HOW_MARCH = "howMarch";

  private LinearLayout flight_one_way_content_ll;
  private LinearLayout air_go_back_flight_desc_content_ll;

  private TextView flight_go_time_hour_tv;
  private TextView flight_to_time_hour_tv;
  private TextView flight_go_airname_tv;
  private TextView flight_to_airname_tv;
  private TextView flight_go_time_month_tv;
  private TextView flight_to_time_month_tv;
  private TextView flight_go_to_time_spread_tv;
  private TextView flight_ticket_desc_tv;

  private RelativeLayout huazhutab;
  private RelativeLayout hworldtab;
  private TextView txthuazhu;
  private TextView txthworld;
  private View layouthuazhu;
  private View layouthworld;
  private FlightRulePopuWindow rulePopuWindow;
  private FlightBenPopuWindow benPopuWindow;
  private UserInfo userInfo;
  private FlightInfo flightInfo;
  /**
   * Filled by berthClassify: seat class 0 goes to cabinInfosY, every other seat class to
   * cabinInfosCF. Both stay null until a flight with a non-empty cabin list arrives.
   */
  private List<CabinInfo> cabinInfosY, cabinInfosCF;
  /**
   * Rule matched for the checked cabin by userBerthGetRlue; null when no adult rule matches.
   */
  private PolicyRule policyRule;
  /**
   * Latest change-rule response, shown in the rule popup or handed to the order page.
   */
  private ChangeRuleSearchResponseBody ruleSearchResponseBody;

  //公共参数
  private CabinPresenter airQueryCanbinListParser;               //舱位列表请求器
  private UserInfoPresenter airLoginPresanter;                //登录回调器
  private ChangeRuleQuery airQueryChangeRulePresanter;           //退改签政策查询请求器(517)

  /**
   * Read from HOW_MARCH. Values 0 and 1 fill the single-leg header and use the tabbed lists; 2
   * shows both legs through the ViewStub.
   */
  private int howMarch;                                    //标识是单程还是往返

  //往返
  private TextView flight_go_air_id_desc_tv;
  private TextView flight_go_time_desc_tv;
  private TextView flight_go_hour_and_airname_desc_tv;
  private TextView flight_to_hour_and_airname_desc_tv;
  private TextView flight_back_go_air_id_desc_tv;
  private TextView flight_back_go_time_desc_tv;
  private TextView flight_back_go_hour_and_airname_desc_tv;
  private TextView flight_back_to_hour_and_airname_desc_tv;
  /**
   * Inflated only for howMarch 2, by initViewStub; the round-trip text views below stay null until
   * then.
   */
  private ViewStub air_go_back_flight_desc_ll_vs;
  private LinearLayout flight_empty_content;
  private TextView flight_empty_desc;
  private int typeMode = 0;
  /**
   * Airport codes from the arguments, sent with every cabin and change-rule query; null when the
   * arguments lack them.
   */
  private String arriveAirprotCode;
  private String departAirpotrCode;


  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // Assigned before super.onCreate so the value is already set while the base class's onCreate
    // runs. It is later passed to the login dialog and the order page.
    pageNumStr = "121";
    super.onCreate(savedInstanceState);

    Bundle bun = getArguments();
    if (bun != null) {
      arriveAirprotCode = bun.getString("ArriveAirport");
      departAirpotrCode = bun.getString("DepartAirport");
    }
  }

  @Override
  public void onAttach(Activity context) {
    super.onAttach(context);
    if (context != null) {
      // The cast ties this fragment to FlyTravalListActivity; any other host throws
      // ClassCastException.
      this.activity = (FlyTravalListActivity) context;
    }
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    activity.prepareBerthCheck();
    //初始化网络请求器
    airQueryCanbinListParser = new CabinPresenter(activity, activity.loadingDialog, true);
    airQueryCanbinListParser.setListener(this);
    initData();
    // Called after initData so howMarch is already read from the arguments.
    activity.setBerthCheckFragment(howMarch, this);

    airLoginPresanter = new UserInfoPresenter(activity, activity.loadingDialog, true);
    airLoginPresanter.setListener(this);

    //517
    airQueryChangeRulePresanter = new ChangeRuleQuery(activity, activity.loadingDialog, true);
    airQueryChangeRulePresanter.setListener(this);

  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflaInflater, ViewGroup container,
      Bundle savedInstanceState) {
    // initView caches every view here. initData relies on that cache when it fills the header,
    // because onCreateView runs before onActivityCreated.
    view = inflaInflater.inflate(R.layout.air_check_bertch_ll, null);
    initView();
    return view;
  }

  public void initData() {
    Bundle bun = getArguments();

    if (bun != null) {
      // getInt returns 0 for a missing key, so arguments without it behave as one-way. A value
      // outside 0 to 2 leaves flightInfo unset.
      howMarch = bun.getInt(HOW_MARCH);
      if (howMarch == 0) {
        flightInfo = (FlightInfo) bun.getSerializable(ONE_FLY_TRAVEL);
      } else if (howMarch == 1) {
        flightInfo = (FlightInfo) bun.getSerializable(GO_FLIGHT);
      } else if (howMarch == 2) {
        flightInfo = (FlightInfo) bun.getSerializable(BACK_FLIGHT);
      }
    }

    try {
      // A JSONException is swallowed: no cabins load, but the header is still filled from the
      // argument flight.
      airQueryCanbinListParser.queryCabins(flightInfo, departAirpotrCode, arriveAirprotCode);
    } catch (JSONException e) {
    }
    //填充顶部的航班信息
    setOneWayAndTripLL();
  }

  //顶部航班信息
  private void setOneWayAndTripLL() {
    // The *_airname_tv views receive the date part and the *_month_tv views the airport name, the
    // fixed "机场" suffix and the terminal, which becomes empty when null.
    if (howMarch == 0 || howMarch == 1) {
      flight_one_way_content_ll.setVisibility(View.VISIBLE);
      flight_go_time_hour_tv.setText(FlightUtils.formatTime(flightInfo.DeptDateTime));
      flight_to_time_hour_tv.setText(FlightUtils.formatTime(flightInfo.ArrvDateTime));
      flight_go_airname_tv.setText(FlightUtils.formatDateOnly(flightInfo.DeptDateTime));
      flight_to_airname_tv.setText(FlightUtils.formatDateOnly(flightInfo.ArrvDateTime));
      flight_go_time_month_tv.setText(String.format("%s%s%s", flightInfo.DeptAirportName, "机场",
          flightInfo.DeptTerminalID == null ? "" : flightInfo.DeptTerminalID));
      flight_to_time_month_tv.setText(String.format("%s%s%s", flightInfo.ArrvAirportName, "机场",
          flightInfo.ArrvTerminalID == null ? "" : flightInfo.ArrvTerminalID));
      flight_ticket_desc_tv.setText(createFlightStr(flightInfo));
      flight_go_to_time_spread_tv
          .setText(FlightUtils.getDurationText(flightInfo.DeptDateTime, flightInfo.ArrvDateTime));
    } else if (howMarch == 2) {
      // The return leg shows both the outbound and the return flight instead of the single-leg
      // header.
      initViewStub();
    }
  }

  private void initView() {
    flight_go_time_month_tv = (TextView) view.findViewById(R.id.flight_go_time_month_tv); //单程 往返
    flight_go_time_hour_tv = (TextView) view.findViewById(R.id.flight_go_time_hour_tv);   //单程 往返
    flight_go_airname_tv = (TextView) view.findViewById(R.id.flight_go_airname_tv);       //单程 往返
    flight_go_to_time_spread_tv =
        (TextView) view.findViewById(R.id.flight_go_to_time_spread_tv);   //单程 往返
    flight_to_time_month_tv = (TextView) view.findViewById(R.id.flight_to_time_month_tv); //单程
    flight_to_time_hour_tv = (TextView) view.findViewById(R.id.flight_to_time_hour_tv);   //单程
    flight_to_airname_tv = (TextView) view.findViewById(R.id.flight_to_airname_tv);       //单程
    flight_ticket_desc_tv = (TextView) view.findViewById(R.id.flight_ticket_desc_tv);     //单程

    flight_one_way_content_ll =
        (LinearLayout) view.findViewById(R.id.flight_one_way_content_ll);   //单程

    listView = (DirectionListView) view.findViewById(R.id.listView);

    // internaltab switches to the seat-class-0 list and internationaltab to the other classes, as
    // handled in onClick.
    huazhutab = (RelativeLayout) view.findViewById(R.id.internaltab);
    hworldtab = (RelativeLayout) view.findViewById(R.id.internationaltab);

    txthuazhu = (TextView) view.findViewById(R.id.tv_internal);
    txthworld = (TextView) view.findViewById(R.id.tv_international);
    air_go_back_flight_desc_ll_vs =
        (ViewStub) view.findViewById(R.id.air_go_back_flight_desc_ll_vs);

    layouthuazhu = (View) view.findViewById(R.id.layoutInternal);
    layouthworld = (View) view.findViewById(R.id.layoutInternational);
    flight_empty_content = (LinearLayout) view.findViewById(R.id.flight_empty_content);
    flight_empty_desc = (TextView) view.findViewById(R.id.flight_empty_desc);

    listView.setOnItemClickListener(this);
    huazhutab.setOnClickListener(this);
    hworldtab.setOnClickListener(this);
  }

  @Override
  public void clearView() {

  }

  @Override
  public void clearData() {

  }

  @Override
  public void queryData() {

  }

  @Override
  public void bindAdapter() {
    // A new adapter is built on every call, so each cabin response rebinds the list from scratch
    // and registers this fragment again for onCheckBertch.
    listAdapter = new AirBertchCheckAdapter(activity);
    ((AirBertchCheckAdapter) listAdapter).setOnCheckBertchListener(this);
    listView.setAdapter(listAdapter);

    // Legs 0 and 1 always start on the seat-class-0 list, or on the sold-out view when that list
    // is empty. onGetCanbinList may switch to the other tab afterwards. The return leg also passes
    // the host's outbound flight to the adapter and does not toggle list or empty visibility.
    if (howMarch == 1 || howMarch == 0) {
      if (flightInfo != null && cabinInfosY != null && cabinInfosY.size() > 0) {
        showListView();
        ((AirBertchCheckAdapter) listAdapter).setData(cabinInfosY, flightInfo.DataSource);
      } else {
        showEmptyView(null);
      }
    } else if (howMarch == 2) {
      ((AirBertchCheckAdapter) listAdapter).setData(cabinInfosY, flightInfo.DataSource,
          activity.goFlightInfo);
    }
  }

  private void initViewStub() {
    // A ViewStub can be inflated only once. The content layout found after the first inflate
    // therefore acts as the flag that skips inflation on later calls, while the texts are
    // refreshed every time.
    if (air_go_back_flight_desc_content_ll == null) {
      air_go_back_flight_desc_ll_vs.inflate();
      flight_go_time_desc_tv = (TextView) view.findViewById(R.id.flight_go_time_desc_tv);
      flight_go_air_id_desc_tv =
          (TextView) view.findViewById(R.id.flight_go_air_id_desc_tv);
      flight_go_hour_and_airname_desc_tv = (TextView) view.findViewById(
          R.id.flight_go_hour_and_airname_desc_tv);
      flight_to_hour_and_airname_desc_tv = (TextView) view.findViewById(
          R.id.flight_to_hour_and_airname_desc_tv);

      flight_back_go_time_desc_tv =
          (TextView) view.findViewById(R.id.flight_back_go_time_desc_tv);   //只有往返可见
      flight_back_go_air_id_desc_tv =
          (TextView) view.findViewById(R.id.flight_back_go_air_id_desc_tv);           //只有往返可见
      flight_back_to_hour_and_airname_desc_tv = (TextView) view.findViewById(
          R.id.flight_back_to_hour_and_airname_desc_tv);                                                              //只有往返可见
      flight_back_go_hour_and_airname_desc_tv = (TextView) view.findViewById(
          R.id.flight_back_go_hour_and_airname_desc_tv);                                              //只有往返可见

      air_go_back_flight_desc_content_ll =
          (LinearLayout) view.findViewById(R.id.air_go_back_flight_desc_content_ll);   //只有往返可见

    }
    // The outbound row comes from the host's goFlightInfo, stored when the outbound cabin was
    // booked; the return row comes from this fragment's flightInfo.
    flight_go_time_desc_tv.setText(activity.formatFlightDate(
        FlightUtils.parseDate(activity.goFlightInfo.DeptDateTime, (SimpleDateFormat) null)));
    flight_go_air_id_desc_tv.setText(
        "|  " + activity.goFlightInfo.CarrierName + activity.goFlightInfo.FlightNumber);
    flight_go_hour_and_airname_desc_tv.setText(
        String.format("%s %s", activity.goFlightInfo.DeptAirportName,
            activity.goFlightInfo.DeptTerminalID));
    flight_to_hour_and_airname_desc_tv
        .setText(activity.goFlightInfo.ArrvAirportName + " " + activity.goFlightInfo.ArrvTerminalID);

    flight_back_go_time_desc_tv.setText(activity.formatFlightDate(
        FlightUtils.parseDate(flightInfo.DeptDateTime, (SimpleDateFormat) null)));
    flight_back_go_air_id_desc_tv.setText("|  " + flightInfo.CarrierName + flightInfo.FlightNumber);
    flight_back_go_hour_and_airname_desc_tv
        .setText(flightInfo.DeptAirportName + " " + flightInfo.DeptTerminalID);
    flight_back_to_hour_and_airname_desc_tv
        .setText(flightInfo.ArrvAirportName + " " + flightInfo.ArrvTerminalID);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Cabin taps arrive through the adapter's onCheckBertch.
  }


  private String createFlightStr(FlightInfo checkFlightInfo) {
    // Appends carrier name and flight number, then " | " and the craft size label if it is
    // non-empty, then " | " and the meal text. For carrier "AB", number "1234", an empty label and
    // no meal description, the result is "AB1234 | 无餐食".
    StringBuffer str = new StringBuffer();
    String craft = FlightUtils.getCraftSizeLabel(checkFlightInfo.CraftType);
    str.append(checkFlightInfo.CarrierName).append(checkFlightInfo.FlightNumber);
    if (!StringUtils.isEmptyText(craft)) {
      str.append(" | ");
      str.append(craft);
    }
    str.append(" | ")
        .append(StringUtils.isEmptyText(checkFlightInfo.MealDesc) ? "无餐食"
            : checkFlightInfo.MealDesc);
    return str.toString();
  }

  private void berthClassify(FlightInfo checkFlightInfo) {
    if (checkFlightInfo != null) {
      // A null or empty cabin list leaves both lists untouched. A first empty response therefore
      // keeps them null, and the views show the sold-out state.
      if (checkFlightInfo.CabinInfoList != null && checkFlightInfo.CabinInfoList.size() > 0) {
        cabinInfosY = new ArrayList<CabinInfo>();
        cabinInfosCF = new ArrayList<CabinInfo>();
        for (CabinInfo cabinInfo : checkFlightInfo.CabinInfoList) {
          // Only seat class 0 goes to the Y list; classes 1, 2 and any other value go to the CF
          // list.
          if (cabinInfo.SeatClass == 0) {
            cabinInfosY.add(cabinInfo);
          } else {
            cabinInfosCF.add(cabinInfo);
          }
        }
      }
    }
  }

  @Override
  public void onCheckBertch(CabinInfo checkCabinInfo, int mode) {
    // Mode 1 books, mode 2 shows change rules, mode 3 shows the benefits popup, and other modes
    // are ignored. Booking and rule viewing store the tapped cabin on flightInfo first, because
    // userBerthGetRlue and the rule query read flightInfo.checkCabinInfo.
    if (mode == 1) {
      //点击预订
      flightInfo.checkCabinInfo = checkCabinInfo;
      showLoginFragment();
    } else if (mode == 2) {
      //查看退改签规则
      flightInfo.checkCabinInfo = checkCabinInfo;
      // Rule viewing queries with 1, while the booking path in onGetUserInfo queries with 0.
      queryRule(1);
    } else if (mode == 3) {
      showBenPopuWindow();
    }

  }

  @Override
  public void OnTagClick(String tag) {
    // Ignores taps once the activity is no longer usable or when the tag is empty.
    if (!DialogHelper.isActivityUsable(activity) || TextUtils.isEmpty(tag)) {
      return;
    }

    try {
      String content = "";
      // Only these five tag labels have explanation text. Any other tag leaves content empty, and
      // no dialog opens.
      if ("30分钟快速出票".equals(tag)) {
        content = "快速出票，出行更高效";
      } else if ("10元酒店抵用券".equals(tag)) {
        content = "可在星途旅行中预订酒店时抵扣房费金额";
      } else if ("全额行程单".equals(tag)) {
        content = "行程单金额=机票价格（含机建燃油费）";
      } else if ("行程单+差额发票".equals(tag)) {
        content = "行程单金额+普通增值发票金额=机票价格（含机建燃油费）";
      } else if ("全额发票".equals(tag)) {
        content = "普通增值发票金额=机票价格（含机建燃油费）";
      }
      if (!TextUtils.isEmpty(content)) {
        FlyTravalDialogfragment fragment = FlyTravalDialogfragment.newInstance(tag, content, false,
            15);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager != null) {
          FragmentTransaction trans = fragmentManager.beginTransaction();
          if (trans != null) {
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state, where commit would throw.
            trans.add(fragment, FlyTravalDialogfragment.class.getSimpleName())
                .commitAllowingStateLoss();
          }
        }
      }
    } catch (Exception e) {

    }
  }

  @Override
  public void onClick(View v) {
    // Each tab restyles itself and puts its cabin group into the current adapter. It falls back to
    // the sold-out view when the flight or that group is null or empty.
    if (v.getId() == R.id.internaltab) {
      typeMode = 0;
      showAlmeNexTab();
      if (flightInfo != null && cabinInfosY != null && cabinInfosY.size() > 0) {
        showListView();
        ((AirBertchCheckAdapter) listAdapter).setData(cabinInfosY, flightInfo.DataSource);
      } else {
        showEmptyView(null);
      }
    } else if (v.getId() == R.id.internationaltab) {
      typeMode = 1;
      showHWorldTab();
      if (flightInfo != null && cabinInfosCF != null && cabinInfosCF.size() > 0) {
        showListView();
        ((AirBertchCheckAdapter) listAdapter).setData(cabinInfosCF, flightInfo.DataSource);
      } else {
        showEmptyView(null);
      }
    }
  }

  private void showListView() {
    listView.setVisibility(View.VISIBLE);
    flight_empty_content.setVisibility(View.GONE);
  }

  /**
   * Any non-empty msg, such as a timeout code, shows the generic error string resource rather than
   * msg itself. A null or empty msg shows the sold-out text.
   */
  private void showEmptyView(String msg) {
    listView.setVisibility(View.GONE);
    flight_empty_content.setVisibility(View.VISIBLE);
    if (!StringUtils.isEmptyText(msg)) {
      flight_empty_desc.setText(getString(R.string.MSG_ERRORMESSAGE_003));
    } else {
      flight_empty_desc.setText("抱歉！该舱位已售完，试试其他舱位吧！");
    }
  }

  private void showAlmeNexTab() {
    // Active tab gets 16sp purple text and a visible indicator view; the other tab gets 14sp grey
    // text with its indicator hidden. showHWorldTab mirrors this.
    txthuazhu.setTextSize(16);
    txthuazhu.setTextColor(getResources().getColor(R.color.color_common_purple));
    layouthuazhu.setVisibility(View.VISIBLE);

    txthworld.setTextSize(14);
    txthworld.setTextColor(getResources().getColor(R.color.color_666666));
    layouthworld.setVisibility(View.GONE);

  }

  private void showHWorldTab() {
    txthuazhu.setTextSize(14);
    txthuazhu.setTextColor(getResources().getColor(R.color.color_666666));
    layouthuazhu.setVisibility(View.GONE);

    txthworld.setTextSize(16);
    txthworld.setTextColor(getResources().getColor(R.color.color_common_purple));
    layouthworld.setVisibility(View.VISIBLE);
  }

  //展示登录页面
  private void showLoginFragment() {
    // The return leg skips user loading. Its cabin's rule is matched locally and sent together
    // with the outbound flight and rule already stored on the host.
    if (howMarch == 2) {
      //返程直接进入预订页
      policyRule = userBerthGetRlue();
      Intent intent = new Intent(activity, FlyOrderEditActivity.class);
      Bundle bun = new Bundle();
      bun.putSerializable("tripFlightInfo", activity.goFlightInfo);
      bun.putSerializable("backFlightInfo", flightInfo);
      bun.putSerializable("triPolicyRuleInfo", activity.goPolicyRule);
      bun.putSerializable("backPolicyRuleInfo", policyRule);
      bun.putSerializable("backPolicyRuleInfo", policyRule);
      // userInfo is set only after an earlier user-info load; otherwise the key is left out of the
      // bundle.
      if (userInfo != null) {
        bun.putSerializable("fly_userInfo", userInfo);
      }

      bun.putInt("howMarch", howMarch);

      intent.putExtra("prePageNumStr", pageNumStr);
      intent.putExtra("oneBundleContent", bun);

      if (activity != null) {
        startActivityForResult(intent, 3);
        activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
      }
    } else {
      // A non-null GuestInfo instance counts as signed in, and user info loads at once. Otherwise
      // the login dialog runs the same load from its onItemOpened callback, and closing the dialog
      // does nothing.
      if (GuestInfo.GetInstance() != null) {
        getUserInfoUserInterface();
      } else {
        if (getFragmentManager() != null) {
          LoginFragment.newInstance(2, new PositionListener() {
            @Override public void onItemOpened(int position) {

              getUserInfoUserInterface();
            }

            @Override public void onItemClosed(int position) {

            }
          }, null, null, true, pageNumStr).show(getFragmentManager(), null);
        }
      }
    }
  }

  //预定页面
  private void gotoFlyOrderEditActivity() {
    //单程 或 去程
    if (activity != null) {
      // Either rule value may be null: policyRule is set on the DataSource 1 path, and
      // ruleSearchResponseBody only after a change-rule query. Request code 2 lets
      // onActivityResult notify the host when the order succeeds.
      Intent intent = new Intent(activity, FlyOrderEditActivity.class);

      Bundle bun = new Bundle();
      bun.putSerializable("oneFlightInfo", flightInfo);
      bun.putSerializable(FLIGHT_RULE_517, ruleSearchResponseBody);
      bun.putSerializable(FLIGHT_RULE_XIECHENG, policyRule);

      if (userInfo != null) {
        bun.putSerializable("fly_userInfo", userInfo);
      }

      intent.putExtra("oneBundleContent", bun);

      if (activity != null) {
        startActivityForResult(intent, 2);
        activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
      }
    }
  }

  private void getUserInfoUserInterface() {
    try {
      // Both exceptions are swallowed, so a failed request produces no callback and the booking
      // flow stops there.
      airLoginPresanter.loadUserInfo();
    } catch (UnsupportedEncodingException e) {
    } catch (JSONException e) {
    }
  }

  @Override
  public void onGetUserInfo(UserInfo userInfo, String errCode) {
    // Does nothing when flightInfo is null. Flights with DataSource 1 take their rule from the
    // host's policyRuleList. Other sources fetch rules remotely through queryRule(0), and the
    // response then opens the order page in onGetChangeRule.
    if (flightInfo != null) {
      this.userInfo = userInfo;
      if (flightInfo.DataSource == 1) {
        policyRule = userBerthGetRlue();
        if (howMarch == 0) {
          gotoFlyOrderEditActivity();
        } else if (howMarch == 1) {
          activity.goPolicyRule = policyRule;
          activity.goFlightInfo = flightInfo;
          // The return-leg list opens only when the search holds exactly two groups; index 1 is
          // used as the return group. With any other count the outbound choice is stored and
          // nothing more happens.
          if (activity.flightListResult.FlightListGroupList != null
              && activity.flightListResult.FlightListGroupList.size() == 2) {
            activity.currentFlightGroup = activity.flightListResult.FlightListGroupList.get(1);
            activity.cachedFlightData = null; //重新置空
            activity.travalListFragment =
                new FlyTravalListFragment(activity.flightListResult.FlightListGroupList.get(1), true,
                    activity.flightListResult.FlightListGroupList.get(1).OrigDestSeqID);
            activity.showFragment(activity.travalListFragment, "fragment_back_name");
          }
        }
      } else {
        queryRule(0);
      }
    }
  }

  @Override
  public void onGetUserInfo(UserInfo userInfo, String errCode, int from) {
    if (flightInfo != null) {
      this.userInfo = userInfo;
      if (flightInfo.DataSource == 1) {
        policyRule = userBerthGetRlue();
        if (howMarch == 0) { //单程
          gotoFlyOrderEditActivity();
        } else if (howMarch == 1) {
          activity.goPolicyRule = policyRule; //去程的规则
          activity.goFlightInfo = flightInfo; //去程航班信息
          if (activity.flightListResult.FlightListGroupList != null
              && activity.flightListResult.FlightListGroupList.size() == 2) {
            activity.currentFlightGroup = activity.flightListResult.FlightListGroupList.get(1); //设置当前请求信息
            activity.cachedFlightData = null; //重新置空
            activity.travalListFragment =
                new FlyTravalListFragment(activity.flightListResult.FlightListGroupList.get(1), true,
                    activity.flightListResult.FlightListGroupList.get(1).OrigDestSeqID);
            activity.showFragment(activity.travalListFragment, "fragment_back_name");
          }
        }
      } else {
        queryRule(0);
      }
    }
  }

  private void queryRule(int i) {
    //去获取退改签规则
    try {
      // Exceptions are only printed, so a failed request leads to no popup and no navigation.
      airQueryChangeRulePresanter.queryChangeRule(flightInfo, i, departAirpotrCode,
          arriveAirprotCode);
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override public void onGetChangeRule(ChangeRuleSearchResponseBody ruleSearchResponseBody,
      String errCode, int howMarch) {

    // Overwrites any earlier response, so the order page receives the latest one even when it is
    // null.
    this.ruleSearchResponseBody = ruleSearchResponseBody;
    // The third argument, not the howMarch field it shadows, picks the branch: 1 opens the rule
    // popup, and any other value opens the order page.
    if (howMarch == 1) {
      show517RulePopuWindow();
    } else {
      gotoFlyOrderEditActivity();
    }
  }

  /**
   * Returns the first rule in the host's policyRuleList order whose Index is listed in the checked
   * cabin's PolicyRuleIndexList and whose category is "Adult". For rules [3 Child, 3 Adult, 5
   * Adult] and cabin indexes [5, 3], the result is 3 Adult, because the outer loop walks the
   * rules. Returns null without a checked cabin, an index list or rules.
   */
  private PolicyRule userBerthGetRlue() {
    PolicyRule checkPolicyRule = null;

    if (flightInfo.checkCabinInfo != null
        && flightInfo.checkCabinInfo.PolicyRuleIndexList != null) {
      if (activity != null && activity.policyRuleList != null
          && activity.policyRuleList.size() > 0) {
        //获取单程的舱位规则或去程的舱位规则
        go:
        for (PolicyRule policyRule : activity.policyRuleList) {
          for (Integer indexRule : flightInfo.checkCabinInfo.PolicyRuleIndexList) {
            // The labelled break leaves both loops at the first match, so later matching rules are
            // never considered.
            if (policyRule.Index == indexRule && "Adult".equals(policyRule.TravelerCategory)) {
              checkPolicyRule = policyRule;
              break go;
            }
          }
        }
      }
    }
    return checkPolicyRule;
  }

  @Override public void onResume() {
    super.onResume();
    activity.onBerthCheckResumed();
  }

  @Override public void onGetCanbinList(FlightInfo checkFlightInfo, String errCode, int from) {
    // Timeout codes show the error view, but the method continues. A non-null flight in the same
    // call still rebinds, and bindAdapter can show the list again.
    if (isAdded() && errCode != null && (errCode.equals("connection timed out") || errCode
        .equals("socket time out"))) {
      showEmptyView(errCode);
    }

    String seatClass = "";
    int seatType = 0;
    // Read from the flight passed in the arguments before it is replaced below, so the starting
    // tab follows the lowest-price cabin of the flight the user opened.
    if (flightInfo != null && flightInfo.LowestPriceCabin != null && !TextUtils
        .isEmpty(flightInfo.LowestPriceCabin.CabinClass)) {
      seatClass = flightInfo.LowestPriceCabin.CabinClass;
    }
    if (flightInfo != null && flightInfo.LowestPriceCabin != null) {
      seatType = flightInfo.LowestPriceCabin.SeatClass;
    }

    if (checkFlightInfo != null) {
      flightInfo = checkFlightInfo;
      // Cabins are split before bindAdapter, which reads cabinInfosY.
      berthClassify(flightInfo);
      bindAdapter();
    }
    // Seat class 1 or 2 selects the second tab through performClick, which runs onClick and shows
    // cabinInfosCF. For example, a lowest-price cabin of class 2 opens on that tab even though
    // bindAdapter just showed the Y list.
    if (seatType == 1 || seatType == 2) {
      hworldtab.performClick();
    }
  }

  private void showRulePoupWindow() {
    if (activity != null) {
      policyRule = userBerthGetRlue();
      rulePopuWindow = new FlightRulePopuWindow(activity);
      rulePopuWindow.init(policyRule, null);
      rulePopuWindow.show(flight_go_time_month_tv);
    }
  }

  /**
   * Shows the remote change rules only, passing a null local rule; the popup is anchored at a
   * header text view.
   */
  private void show517RulePopuWindow() {
    if (activity != null) {
      rulePopuWindow = new FlightRulePopuWindow(activity);
      rulePopuWindow.init(null, ruleSearchResponseBody);
      rulePopuWindow.show(flight_go_time_month_tv);
    }
  }

  /**
   * Builds a new benefits popup on each tap, anchored at the same header view as the rule popup.
   */
  private void showBenPopuWindow() {
    if (activity != null) {
      benPopuWindow = new FlightBenPopuWindow(activity);
      benPopuWindow.init();
      benPopuWindow.show(flight_go_time_month_tv);
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      // Only a successful result for request code 2, the one-way or outbound order, notifies the
      // host. Request code 3 from the return-leg path gets no handling here.
      if (requestCode == 2 && activity != null) {
        activity.onOrderCompleted();
      }
    }
  }
}
