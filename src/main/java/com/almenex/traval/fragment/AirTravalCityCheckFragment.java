/*
 * Shows a dialog for picking a flight or train city, with a sticky-header list, a keyword search
 * panel and an optional located-city row. The base class calls queryData after activity creation.
 * isFly picks the flight presenter or the train loader, and both deliver into onGetFlightCity.
 * That method attaches stored history, builds the public list, puts the located city at index 0
 * and calls bindData. Every accepted pick is saved to history, passed with cityType to the
 * listener, and closes the dialog. flightBaseCityS is the shared data read by binding, search
 * filtering and the location callback.
 */
package com.almenex.traval.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.almenex.traval.FlightUtils;
import com.almenex.traval.adapter.FlightCityListAdapter;
import com.almenex.traval.adapter.FlightCitySearchAdapter;
import com.almenex.traval.presenter.CityDataLoader;
import com.almenex.traval.presenter.QueryCityPresenter;
import com.almenex.traval.entity.FlightBase_CityAirport;
import com.almenex.traval.entity.QueryCityAirportResponseBody;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.JsonUtils;
import com.gallalia.Common.MyApplication;
import com.gallalia.Common.StringUtils;
import com.gallalia.R;
import com.gallalia.entity.City;
import com.gallalia.widget.NavigationBarView;
import com.gallalia.widget.stickylistheader.StickyListHeadersListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class AirTravalCityCheckFragment extends BaseQueryCityFragment implements TextWatcher, View.OnClickListener, AMapLocationListener, FlightCityListAdapter.CityCheckListener, QueryCityPresenter.CityListener {


    private StickyListHeadersListView listCityView;
    private FlightCityListAdapter listCityAdapter;
    private NavigationBarView navigationBar;
    private TextView overView;
    /**
     * Loaded city data. It is set by onGetFlightCity and read by bindData, both search filters and
     * onLocationChanged. clearData and onDestroyView set it to null.
     */
    private QueryCityAirportResponseBody flightBaseCityS;
    private AMapLocationClient mLocationClient;
    private QueryCityPresenter airCityQueryPresanter;
    /**
     * True only between onStartLocation and the next location callback, so onLocationChanged
     * handles one result per request and ignores any further updates from the client.
     */
    private boolean isLocation = false;
    private OnCitySelectedListener onGetCityListener;
    /**
     * Preferences key for the flight history. Train picks use HISTORY_TRAINCITY_LIST, and both the
     * read and the write choose the key by isFly.
     */
    private static final String HISTORY_CITY_LIST = "historyCityList";///历史访问记录
    /**
     * Picks in most-recent-first order, loaded from preferences. The same list object is assigned
     * as the response's resortCityList, so the adapter's history section and this field share it.
     */
    private ArrayList<FlightBase_CityAirport> historyCityList;
    /**
     * Backs the search panel. It holds ten blank rows when the panel opens, then the filter result
     * for each non-empty key.
     */
    private ArrayList<FlightBase_CityAirport> searchCityList;
    private static final String HISTORY_TRAINCITY_LIST = "history_traincity_list";///火车历史记录
    private RelativeLayout edit_key_rl, big_search_rl;
    private ListView search_city_list;
    private EditText searchET;
    private TextView txtkeycancel, home_search_cancelTV;
    private FlightCitySearchAdapter flightCitySearchAdapter;

    /**
     * Chooses the flight or train path for loading, the history key, search matching and the
     * location lookup. It stays true unless GetInstance passes false.
     */
    private boolean isFly = true;
    /**
     * Not read here except to be handed back unchanged with each selected city.
     */
    private int cityType;
    private CityDataLoader trainCityPresenter;

    /**
     * Only prePageNumStr goes into the arguments Bundle. The listener, cityType and isFly are
     * written straight into fields.
     */
    public static AirTravalCityCheckFragment GetInstance(OnCitySelectedListener onGetTrainCityListener, int cityType, String prePageNum, boolean isFly) {
        AirTravalCityCheckFragment airCheck = new AirTravalCityCheckFragment();
        airCheck.onGetCityListener = onGetTrainCityListener;
        airCheck.cityType = cityType;
        airCheck.isFly = isFly;
        Bundle args = new Bundle();
        args.putString("prePageNumStr", prePageNum);
        airCheck.setArguments(args);
        return airCheck;
    }

    public void setCityType(int cityType) {
        this.cityType = cityType;
    }

    public AirTravalCityCheckFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and the loading dialog are created once and reused if onCreateView runs again.
        // Both loaders are rebuilt each time around that same dialog.
        if (view == null) view = inflater.inflate(R.layout.querycity, null);
        if (dialog == null) dialog = DialogHelper.showLoading(activity);
        airCityQueryPresanter = new QueryCityPresenter(activity, dialog, true);
        airCityQueryPresanter.setListener(this);
        trainCityPresenter = new CityDataLoader(activity, dialog);
        // Train results are routed into onGetFlightCity with an empty message, so both sources
        // share one binding path.
        trainCityPresenter.setCallback(getTrainCityListener());
        initView();
        setListenerToView();
        return view;
    }

    //初始化添加View
    private void initView() {

        listCityView = (StickyListHeadersListView) view.findViewById(R.id.listCity);
        navigationBar = (NavigationBarView) view.findViewById(R.id.navigationBar);
        overView = (TextView) view.findViewById(R.id.overView);
        edit_key_rl = (RelativeLayout) view.findViewById(R.id.edit_key_rl);
        big_search_rl = (RelativeLayout) view.findViewById(R.id.big_search_rl);
        search_city_list = (ListView) view.findViewById(R.id.search_city_list);
        home_search_cancelTV = (TextView) view.findViewById(R.id.home_search_cancelTV);
        searchET = (EditText) view.findViewById(R.id.searchET);
        view.findViewById(R.id.tablayout).setVisibility(View.GONE);
        txtkeycancel = (TextView) view.findViewById(R.id.txtkeycancel);
        // This button closes the whole dialog without choosing a city.
        txtkeycancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    public void setListenerToView() {
        listCityView.setOnHeaderClickListener(this);
        listCityView.setNavigationModule(navigationBar, overView);
        listCityView.setOnStickyHeaderOffsetChangedListener(this);
        listCityView.setDrawingListUnderStickyHeader(true);
        listCityView.setAreHeadersSticky(true);
        // Both lists report to the same onItemClick, which reads the item through whichever
        // adapter fired. Each list must therefore hold FlightBase_CityAirport rows.
        listCityView.setOnItemClickListener(this);
        search_city_list.setOnItemClickListener(this);
        edit_key_rl.setOnClickListener(this);
        home_search_cancelTV.setOnClickListener(this);
        // Every edit of the search field runs afterTextChanged, which refilters the search list.
        searchET.addTextChangedListener(this);
    }

    @Override
    public void clearData() {
        flightBaseCityS = null;
    }

    @Override
    public void clearView() {
        listCityView = null;
    }


    //给控件赋值
    @Override
    public void bindData() {
        // Called from onGetFlightCity after the location row has been inserted. The adapter
        // receives the public, hot and history lists plus the whole response.
        if (flightBaseCityS != null)
            listCityAdapter = new FlightCityListAdapter(activity, flightBaseCityS.publicCityList, this);
        if (listCityView != null) {
            listCityView.setAdapter(listCityAdapter);
            listCityAdapter.setData(flightBaseCityS.publicCityList, flightBaseCityS.HotCityList, flightBaseCityS.resortCityList, flightBaseCityS);
        }
    }

    @Override
    public void queryData() {
        // Exceptions thrown by either loader are only printed, so the list stays empty and no
        // message reaches the user.
        try {
            if (isFly)
                airCityQueryPresanter.loadFlightCities();//查询机票城市列表
            else
                trainCityPresenter.loadCityData();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FlightBase_CityAirport selItem = null;
        // Going through parent.getAdapter() lets this one handler serve both the sticky list and
        // the search list.
        if (parent.getAdapter().getItem(position) != null)
            selItem = (FlightBase_CityAirport) (parent.getAdapter().getItem(position)); //得到选择的域
        //排除定位中、定位失败和未开通的条目
        if (selItem == null || selItem.CityName == null || selItem.CityName.equals("正在定位城市..") || selItem.CityName.equals("定位失败") || selItem.CityName.contains("暂未开通")) {
        } else {
            // The pick is saved, then the listener is notified, then the dialog closes.
            // onCheckCity uses the same order.
            savaHistoryCityList(selItem);
            if (onGetCityListener != null)
                onGetCityListener.onCitySelected(selItem, cityType);
            dismiss();
        }
    }


    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {

    }

    @Override
    public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset) {
    }


    @Override
    public void onGetFlightCity(QueryCityAirportResponseBody response, String msg) {
        // Only an empty msg counts as success. A non-empty message leaves the current data and
        // list as they were.
        if (StringUtils.isEmptyText(msg)) {
            // History is reread from preferences on each result, so the history section reflects
            // the latest saved picks.
            getHistroyCityList();
            flightBaseCityS = response;
            if (flightBaseCityS != null) {
                //历史记录城市
                flightBaseCityS.resortCityList = historyCityList;
                //城市列表
                flightBaseCityS.getPublicCityList(null);
                //定位城市
                FlightBase_CityAirport pcity = getPositionCity(flightBaseCityS.publicCityList);
                //城市列表 带定位城市
                flightBaseCityS.publicCityList.add(0, pcity);
                bindData();
            }
        }
    }

    @Override
    public void onCheckCity(FlightBase_CityAirport cityAirport) {
        // Runs the same save, notify and dismiss steps as onItemClick, but without the placeholder
        // filter.
        savaHistoryCityList(cityAirport);
        if (onGetCityListener != null)
            onGetCityListener.onCitySelected(cityAirport, cityType);
        dismiss();
    }

    @Override
    public void onStartLocation() {
        // The flag is set before starting, so that the callback accepts the result.
        isLocation = true;
        startLocation();
    }

    private void getHistroyCityList() {
        String cityValue = null;
        if (isFly) {
            cityValue = AppPreferences.getString2(HISTORY_CITY_LIST, null);
        } else {
            cityValue = AppPreferences.getString2(HISTORY_TRAINCITY_LIST, null);
        }
        // An empty value or a parse error leaves historyCityList as it was. That may be null or a
        // list from an earlier load.
        if (!StringUtils.isEmptyText(cityValue)) {
            try {
                historyCityList = (ArrayList<FlightBase_CityAirport>) JsonUtils.parseJacksonList(cityValue, FlightBase_CityAirport.class);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Keeps a most-recent-first list with one entry per CityName, and every stored entry must have
     * a non-null CityName. With 8 entries, adding a 9th removes the oldest, so 8 remain. The list is
     * rewritten to preferences on every pick.
     */
    private void savaHistoryCityList(FlightBase_CityAirport cityAirport) {
        if (historyCityList == null) {
            historyCityList = new ArrayList<>();
        }
        // Matches are collected first and removed afterwards, because removing inside the for-each
        // loop would throw ConcurrentModificationException.
        List mSelsCity = new ArrayList();
        for (FlightBase_CityAirport city : historyCityList) {
            if (city.CityName.equals(cityAirport.CityName))
                mSelsCity.add(city);
        }
        if (historyCityList.size() > 0) {
            historyCityList.removeAll(mSelsCity);
        }
        // Example: with history [A, B, C], a new pick of B gives [A, C] after the removal, then
        // [B, A, C].
        historyCityList.add(0, cityAirport);
        if (historyCityList.size() > 8) {
            historyCityList.remove(historyCityList.size() - 1);
        }
        // The whole list is serialized with Jackson and rewritten under the key for the current
        // mode.
        if (isFly) {
            AppPreferences.putString2(HISTORY_CITY_LIST, JsonUtils.toJackson(historyCityList));
        } else {
            AppPreferences.putString2(HISTORY_TRAINCITY_LIST, JsonUtils.toJackson(historyCityList));
        }
    }


    @Override
    public void onClick(View view) {
        // The search bar opens the panel. The panel's cancel re-enables the list, disables and
        // empties the field, hides the panel and closes the keyboard.
        if (view.getId() == R.id.edit_key_rl) //展开输入框
            showSearchView();
        else if (view.getId() == R.id.home_search_cancelTV) {    //取消输入框
            listCityView.setEnabled(true);
            searchET.setEnabled(false);
            // Clearing the text fires afterTextChanged with an empty Editable, which its guard
            // skips, so the last results stay in the adapter.
            searchET.setText(null);
            big_search_rl.setVisibility(View.GONE);
            DisplayUtils.hideKeyboard(searchET, activity);
        }
    }

    private void showSearchView() {
        //禁用列表
        listCityView.setEnabled(false);
        // The search list stays disabled until a non-blank key is typed, which afterTextChanged
        // checks.
        search_city_list.setEnabled(false);
        // The panel slides up from 200 px below its place to its final position, over the 500 ms
        // set below.
        TranslateAnimation animationA = new TranslateAnimation(0, 0, 200, 0);
        // Ten blank entries fill the search list before anything is typed, and they are shown with
        // an empty key.
        searchCityList = new ArrayList<FlightBase_CityAirport>();
        for (int i = 0; i < 10; i++) {
            FlightBase_CityAirport ele = new FlightBase_CityAirport();
            searchCityList.add(ele);
        }
        flightCitySearchAdapter = new FlightCitySearchAdapter(activity, searchCityList, "");
        search_city_list.setAdapter(flightCitySearchAdapter);
        animationA.setDuration(500);
        big_search_rl.startAnimation(animationA);
        big_search_rl.setVisibility(View.VISIBLE);
        searchET.setEnabled(true);
        searchET.setFocusable(true);
        searchET.requestFocus();

        // The keyboard request runs on the Timer's own thread about 998 ms later, after the 500 ms
        // slide has ended. The task cancels its timer, so that thread ends after one run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                InputMethodManager inputManager = (InputMethodManager) searchET.getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null)
                    inputManager.showSoftInput(searchET, 0);
            }
        }, 998);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text is skipped entirely. Whitespace-only text trims to an empty key, which
        // disables the list and gives an empty result from either filter.
        if (s != null && !TextUtils.isEmpty(s)) {
            String keycode = searchET.getText().toString().trim();
            if (keycode.equals("")) {
                search_city_list.setEnabled(false);
            } else {
                search_city_list.setEnabled(true);
            }
            // The old list is emptied and replaced by a fresh one. The adapter then receives the
            // new list with the key and the mode.
            if (searchCityList != null)
                searchCityList.clear();
            if (isFly) {
                searchCityList = getSearchCityList(keycode);
            } else {
                searchCityList = getTrainSearchCityList(keycode);
            }
            flightCitySearchAdapter.setData(searchCityList, keycode, isFly);
        }
    }

    /**
     * A flight row matches when CityName or AirportName contains the key exactly as typed, or when
     * CityEName starts with the key ignoring case. For key sh, a CityEName of SHANGHAI matches.
     * Null rows, such as a null location row, are skipped.
     */
    private ArrayList<FlightBase_CityAirport> getSearchCityList(String keycode) {
        ArrayList<FlightBase_CityAirport> resortCityList = new ArrayList<FlightBase_CityAirport>();
        if (flightBaseCityS != null) {
            if (!StringUtils.isEmptyText(keycode)) {
                for (FlightBase_CityAirport cityAirport : flightBaseCityS.publicCityList) {
                    if (cityAirport != null && ((cityAirport.CityName != null && cityAirport.CityName.contains(keycode)) || (cityAirport.AirportName != null && cityAirport.AirportName.contains(keycode)) || (cityAirport.CityEName != null && cityAirport.CityEName.toUpperCase().startsWith((keycode).toUpperCase())))) {
                        resortCityList.add(cityAirport);
                    }
                }
            }
        }
        return resortCityList;
    }

    /**
     * A train row matches only when CityName contains the key, so English names and airport names
     * are not searched.
     */
    private ArrayList<FlightBase_CityAirport> getTrainSearchCityList(String keycode) {
        ArrayList<FlightBase_CityAirport> resortCityList = new ArrayList<FlightBase_CityAirport>();
        if (flightBaseCityS != null) {
            if (!StringUtils.isEmptyText(keycode)) {
                for (FlightBase_CityAirport cityAirport : flightBaseCityS.publicCityList) {
                    if (cityAirport != null && ((cityAirport.CityName != null && cityAirport.CityName.contains(keycode)))) {
                        resortCityList.add(cityAirport);
                    }
                }
            }
        }
        return resortCityList;
    }

    @Override
    public void onDestroyView() {
        // super runs first, and through the base class it calls clearView. Then the data is
        // dropped and the lists and adapter are released, so a recreated view must load again
        // through queryData.
        super.onDestroyView();
        if (flightBaseCityS != null)
            flightBaseCityS = null;
        if (searchCityList != null)
            searchCityList.clear();
        if (historyCityList != null)
            historyCityList.clear();
        if (listCityAdapter != null)
            listCityAdapter.onDestory();
    }


    /**
     * Looks up DisplayUtils.currentLocation in data by exact CityName and returns the matching
     * entry itself, so its CityGroup also changes in the list. With no location or no data, it
     * returns a new "location failed" row. A location with no match, or with no name, gives null.
     */
    private FlightBase_CityAirport getPositionCity(List<FlightBase_CityAirport> data) {
        City city = DisplayUtils.currentLocation;
        FlightBase_CityAirport air;
        if (city != null && data != null) {
            for (FlightBase_CityAirport cityAirport : data) {
                if (city.cityName != null) {
                    if (city.cityName.equals(cityAirport.CityName)) {
                        air = cityAirport;
                        air.CityGroup = "我的位置";
                        return air;
                    }
                }
            }
        } else {
            air = new FlightBase_CityAirport();
            air.CityGroup = "我的位置";
            air.CityName = "定位失败";
            return air;
        }
        return null;
    }


    public void startLocation() {
        if (mLocationClient == null) {
            // The client is created once and reused by later location requests.
            mLocationClient = DisplayUtils.createLocationClient(MyApplication.getInstance(), this);
            AMapLocationClientOption option = DisplayUtils.createLocationOption(0L);
            mLocationClient.setLocationOption(option);
        }
        mLocationClient.startLocation();
    }

    @Override
    public void onDestroy() {
        // The loading dialog is closed before super.onDestroy, which runs clearData through the
        // base class.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
        try {
            if (mLocationClient != null) {
                // Errors while destroying the client are ignored, so teardown finishes.
                mLocationClient.onDestroy();//销毁定位客户端。
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Only the first callback after onStartLocation is handled, and the flag is cleared before
        // any work.
        if (isLocation) {
            isLocation = false;
            if (amapLocation != null) {
                City userLocation = new City();
                // Error code 0 means success. The name falls back from city to district to
                // province, so a result with no city but a district uses the district.
                if (amapLocation.getErrorCode() == 0) {//定位成功回调信息，设置相关消息
                    String city = amapLocation.getCity();
                    if (StringUtils.isEmptyText(city)) {
                        city = amapLocation.getDistrict();
                    }
                    if (StringUtils.isEmptyText(city)) {
                        city = amapLocation.getProvince();
                    }
                    String district = amapLocation.getDistrict();
                    String street = amapLocation.getStreet() == null ? "" : amapLocation.getStreet();
                    if (!TextUtils.isEmpty(city)) {
                        String aoiName = amapLocation.getAoiName();
                        // The location is persisted with an empty string for a missing district.
                        // The area-of-interest name is used in preference to the street.
                        DisplayUtils.saveLocation(city, amapLocation.getCityCode(), amapLocation.getAdCode(), amapLocation.getLongitude(), amapLocation.getLatitude(), TextUtils.isEmpty(district) ? "" : district, TextUtils.isEmpty(aoiName) ? street : aoiName);
                        // Flights look up the city by code first. Name matching then runs when the
                        // looked-up City has an empty name, or for trains while userLocation is
                        // still the fresh City with an empty name. A null lookup result is sent to
                        // the adapter as is.
                        if (isFly) {
                            userLocation = FlightUtils.findCityByNo(amapLocation.getCityCode(), flightBaseCityS.publicCityList);
                        }
                        if (userLocation != null && TextUtils.isEmpty(userLocation.cityName)) {
                            userLocation = FlightUtils.matchCity(city, flightBaseCityS.publicCityList);
                        }
                    }
                } else {
                    // On a location error, the last stored location is reported instead.
                    userLocation = DisplayUtils.currentLocation;
                }
                // The adapter gets the resolved city, or null when the callback carried no
                // location.
                listCityAdapter.onNotify(userLocation);
            } else {
                listCityAdapter.onNotify(null);
            }
        }
    }

    /**
     * Receives each accepted city together with the cityType given at creation.
     */
    public interface OnCitySelectedListener {
        void onCitySelected(FlightBase_CityAirport newCity, int cityType);
    }

    /**
     * Adapts CityDataLoader's callback so that train results feed onGetFlightCity.
     */
    public CityDataLoader.Callback getTrainCityListener() {
        return new CityDataLoader.Callback() {
            @Override
            public void onCityDataLoaded(QueryCityAirportResponseBody response) {
                onGetFlightCity(response, "");
            }
        };
    }

}
