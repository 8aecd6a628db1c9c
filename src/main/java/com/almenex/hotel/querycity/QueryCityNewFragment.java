/*
 * Shows a dialog for picking a hotel city. It loads a domestic and an overseas city list through
 * CityListRequester, then merges them with a "current" location group, a stored history group and
 * a hot-city group into one sticky-header list. A keyword search overlay filters the same data.
 * Data arrives in cityDataList from the requester callback or from saved state, and showData and
 * mergeData rebuild showCitys for baseAdapter; the tabs switch cityType between 0 (domestic) and 1
 * (overseas) and rebuild the list. A choice made from the list, the search results, the history
 * row or the adapter callback is reported to OnCitySelectedListener and saved through
 * CityHistoryHelper, and then the dialog dismisses. Back or home reports onCancel instead.
 * GetInstance sets the listener, filterType and transCityEntity, which onCreateView and later
 * steps rely on.
 */
package com.almenex.hotel.querycity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.almenex.common.TalkingDataTracker;
import com.almenex.common.dialog.DialogHelper;
import com.almenex.home.homeview.adapter.SearchCityNewListAdapter;
import com.almenex.hotel.model.HotelCityBundle;
import com.almenex.location.LocationHelper;
import com.almenex.model.city.CityDataListInfo;
import com.almenex.model.city.CityInfo;
import com.almenex.permission.PermissionHelper;
import com.longshihan.permissionlibrary.e;
import com.netease.nim.uikit.permission.MPermission;
import com.gallalia.Common.ActionBar;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.BaseDialogFragment;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.JsonUtils;
import com.gallalia.Common.NetworkUtil;
import com.gallalia.Common.StringUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.hotel.model.HZCityModel;
import com.gallalia.widget.CityListNewLay;
import com.gallalia.widget.LoadingView;
import com.gallalia.widget.NavigationBarView;
import com.gallalia.widget.stickylistheader.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 选择城市界面
 */
public class QueryCityNewFragment extends BaseDialogFragment implements TextWatcher, View.OnClickListener,
        AdapterView.OnItemClickListener, LocationHelper.LocationCallback,
        StickyListHeadersListView.OnHeaderClickListener, StickyListHeadersListView.OnStickyHeaderOffsetChangedListener {

    // 定位失败时是否弹出提示
    private boolean isShowLocationDialog = false;
    // 城市类型0， 国内1， 海外
    private int cityType = 0;
    // 过滤酒店类型
    private int filterType;
    // 初始化页面传送过来的城市实体类对象
    public HotelCityBundle transCityEntity;
    /**
     * Every text change here runs onTextChanged, which rebuilds the search results from
     * cityDataList.
     */
    private EditText searchET;// 关键字输入
    private TextView home_search_cancelTV;
    /**
     * Search overlay: the txtKeyWord click shows it and home_search_cancelTV hides it again.
     */
    private RelativeLayout big_search_rl;
    // 获取数据的对象
    private CityListRequester queryCityPresnter;

    /**
     * Reads and writes the history stored under a key chosen by filterType, and supplies the hot
     * cities. It is created in onCreateView, so it is null before the view exists.
     */
    private CityHistoryHelper cityControl;
    /**
     * Created in initData; mergeData and the location callbacks call it without a null check.
     */
    private CityListNewAdapter baseAdapter;

    private TextView txtKeyWord;
    private TextView txtkeycancel;


    private StickyListHeadersListView listCity;
    private NavigationBarView navigationBarView;// 索引
    private TextView overView;// 显示当前的城市名

    private LoadingView loadingView;
    /**
     * Holds the domestic and overseas lists. It is null until the requester returns or saved state
     * is restored, and onDestroyView sets it back to null.
     */
    private CityDataListInfo cityDataList;

    /**
     * Filled from DisplayUtils' static values or from the placeholder made by startLocation;
     * updateLocationCityData sets their checked flags and sortBy before each merge.
     */
    private CityInfo currentCity, locationCity;// 当前城市和定位城市

    /**
     * Null when there is no history key, nothing is stored, or the stored model has no cities.
     */
    private List<CityInfo> historyCityList;

    private ActionBar actionBar;
    private RelativeLayout huazhutab, international;
    private View layouthuazhu, layouthworld;

    private TextView txthuazhu, txthworld;

    /**
     * Set only by GetInstance; every path that reports through it checks for null first.
     */
    private OnCitySelectedListener listener;

    /**
     * 判断定位是否开启
     */
    private boolean isShowLocation = true;

    /**
     * Rows of the main list: one group-only CityInfo for each non-empty group ("当前", "历史", "热门"),
     * followed by the sorted cities. mergeData clears and refills it on each call.
     */
    private List<CityInfo> showCitys = new ArrayList<CityInfo>();

    private LinearLayout tablayout;

    private LinearLayout history_lin;
    private TextView history_del;
    private CityListNewLay history_list;// 历史
    /**
     * Created lazily by whichever runs first: onTextChanged, the txtKeyWord click or the
     * history-delete click.
     */
    private SearchCityNewListAdapter searchCityListAdapter;
    private ListView search_city_list;

    /**
     * The handler acts only on this what value, and it expects msg.obj to be a CityInfo.
     */
    private final int MSG_WHAT_ONCLICK_CITY = 1;
    /**
     * Rows shown by searchCityListAdapter. The txtKeyWord click replaces the list, while
     * onTextChanged clears it before refilling.
     */
    private List<CityInfo> searchCityList = new ArrayList<CityInfo>();
    /**
     * Bound to this fragment in onCreateView and destroyed in onDestroyView.
     */
    private LocationHelper locationHelper;

    /**
     * Chooses which adapter onItemClick reads from. Any text change sets it to true and the
     * search-cancel button sets it to false.
     */
    private boolean searchMode; //是否搜索模式

    /**
     * For MSG_WHAT_ONCLICK_CITY it hides the keyboard and reports the city when a listener exists,
     * then dismisses in either case. onDestroyView removes any pending messages.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_WHAT_ONCLICK_CITY: {
                    CityInfo selectedCity = (CityInfo) msg.obj;
                    if (listener != null) {
                        hideSoftInput();
                        listener.onCitySelected(selectedCity);
                    }
                    dismiss();
                    break;
                }
                default:
                    break;
            }
        }
    };

    public interface OnCitySelectedListener {
        /**
         * 选择城市
         *
         * @param cityInfo 城市对象
         */
        void onCitySelected(CityInfo cityInfo);

        /**
         * 取消
         */
        void onCancel();
    }

    /**
     * @param listener      监听器
     * @param filterType    过滤酒店的枚举类型
     * @param prePageNumStr 之前的页面统计
     */
    public static QueryCityNewFragment GetInstance(OnCitySelectedListener listener, int filterType, String
            prePageNumStr, HotelCityBundle cityEntity) {
        // The listener, filterType and transCityEntity are set as plain fields; only prePageNumStr
        // goes into the arguments bundle.
        QueryCityNewFragment newFragment = new QueryCityNewFragment();
        newFragment.listener = listener;
        newFragment.filterType = filterType;

        // 默认选中的选项
        if (cityEntity == null || cityEntity.cityName == null) {
            // A missing bundle or name is replaced by one whose cityName is the sentinel
            // "transcity_null". Because cityName is then never null, updateLocationCityData can
            // call cityName.equals on it directly.
            cityEntity = new HotelCityBundle();
            cityEntity.cityName = "transcity_null";
        }

        newFragment.transCityEntity = cityEntity;
        // 统计
        Bundle bundle = new Bundle();
        bundle.putString("prePageNumStr", prePageNumStr);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate runs. The value is later passed to the adapter and used
        // as the page label in tracking events.
        this.pageNumStr = "108";
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Pan mode moves the window up to keep the focused search field visible when the keyboard
        // opens.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        view = inflater.inflate(R.layout.querycity, container, false);
        mInflater = inflater;
        // The helpers and the requester must exist before setViewListener, which registers a
        // callback on queryCityPresnter, and before initData, which may call startLocation and
        // getCityData.
        this.cityControl = new CityHistoryHelper(activity);
        locationHelper = new LocationHelper(QueryCityNewFragment.this);
        locationHelper.setCallback(this);
        queryCityPresnter = new CityListRequester(activity, dialog);
        initView();
        setViewListener();
        initData(savedInstanceState);

        return view;
    }

    private void initView() {
        huazhutab = (RelativeLayout) view.findViewById(R.id.huazhutab);
        international = (RelativeLayout) view.findViewById(R.id.hworldtab);
        txthuazhu = (TextView) view.findViewById(R.id.txthuazhu);
        txthworld = (TextView) view.findViewById(R.id.txthworld);
        layouthuazhu = view.findViewById(R.id.layouthuazhu);
        layouthworld = view.findViewById(R.id.layouthworld);

        //搜索初始化
        big_search_rl = (RelativeLayout) view.findViewById(R.id.big_search_rl);
        search_city_list = (ListView) view.findViewById(R.id.search_city_list);
        searchET = (EditText) view.findViewById(R.id.searchET);
        home_search_cancelTV = (TextView) view.findViewById(R.id.home_search_cancelTV);

        // 历史
        tablayout = (LinearLayout) view.findViewById(R.id.tablayout);

        txtKeyWord = (TextView) view.findViewById(R.id.txtKeyWord);
        txtkeycancel = (TextView) view.findViewById(R.id.txtkeycancel);

        listCity = (StickyListHeadersListView) view.findViewById(R.id.listCity);
        navigationBarView = (NavigationBarView) view.findViewById(R.id.navigationBar);
        overView = (TextView) view.findViewById(R.id.overView);
        loadingView = (LoadingView) view.findViewById(R.id.loadView);

        actionBar = (ActionBar) view.findViewById(R.id.actionBar);

        //搜索历史
        history_lin = (LinearLayout) view.findViewById(R.id.city_history_lin);
        history_del = (TextView) view.findViewById(R.id.city_history_del);
        history_list = (CityListNewLay) view.findViewById(R.id.city_historylist);

        //拦截点击，不让其穿透到下层
        history_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void setViewListener() {
        txtkeycancel.setOnClickListener(this);
        txtKeyWord.setOnClickListener(this);
        huazhutab.setOnClickListener(this);
        international.setOnClickListener(this);
        home_search_cancelTV.setOnClickListener(this);
        history_del.setOnClickListener(this);
        // A tap on a history row goes through selectedCity, the same as a city chosen through the
        // adapter callback.
        history_list.setOnReservingListener(getOnReservingListener());
        searchET.addTextChangedListener(this);

        actionBar.setOnClickHomeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isAdded check stops cancel and dismiss from running once the fragment has
                // been detached.
                if (isAdded()) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                    QueryCityNewFragment.this.dismiss();
                }
            }
        });

        listCity.setOnHeaderClickListener(this);
        listCity.setNavigationModule(navigationBarView, overView);
        listCity.setOnStickyHeaderOffsetChangedListener(this);
        listCity.setDrawingListUnderStickyHeader(true);
        listCity.setAreHeadersSticky(true);
        listCity.setOnItemClickListener(this);
        search_city_list.setOnItemClickListener(this);

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Reports cancel but returns false, so the dialog still handles the back key
                // itself and closes.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 按下的如果是BACK
                    if (isAdded()) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                }
                return false;
            }
        });

        loadingView.setOnHandlerListener(new LoadingView.ReloadListener() {

            @Override
            public void onReload() {
                // Retrying from the failure view forces a network load instead of reusing what the
                // requester may have kept.
                getCityData(true);
            }
        });

        queryCityPresnter.setListener(new CityListRequester.CityListCallback() {
            @Override
            public void onCityListLoaded(CityDataListInfo cityDataListInfo) {
                // A null result is ignored, so the loading view stays as it was.
                if (cityDataListInfo != null) {
                    loadingView.finished();
                    cityDataList = cityDataListInfo;
                    initCityListViewInfos();
                }
            }

            @Override
            public void onCityListFailed() {
                // The failure view appears only when there is nothing to show. For example, after
                // an earlier load filled the domestic list, a later failure leaves that list on
                // screen unchanged.
                if (cityDataList == null || ((cityDataList.getDomestic() == null || cityDataList.getDomestic().size()
                        <= 0) && (cityDataList.getOversea() == null || cityDataList.getOversea().size() <= 0))) {
                    loadingView.showFaildView();
                }
            }
        });
    }

    /**
     * 展示数据
     */
    private void initCityListViewInfos() {
        // Runs first so that transCityEntity.cityInfo can be swapped for the matching history or
        // list entry before its city type is read.
        addTransCity();
        // 如果有上一层传递过来的值
        if (transCityEntity != null && transCityEntity.cityInfo != null) {
            // The city type of the passed-in city picks the starting tab; without one, cityType
            // keeps its current value, which starts at 0.
            cityType = transCityEntity.cityInfo.getCityType();
        }

        // When both lists have cities, the tabs are shown and cityType is kept. With only domestic
        // cities, or with both lists empty, it is forced to 0; with only overseas cities it
        // becomes 1. The tab bar is hidden in the last two cases.
        if (!CommonUtils.isEmpty(cityDataList.getOversea()) && !CommonUtils.isEmpty(cityDataList.getDomestic())) {
            setTabBarState();
            tablayout.setVisibility(View.VISIBLE);
        } else if (CommonUtils.isEmpty(cityDataList.getOversea())) {
            cityType = 0;
            tablayout.setVisibility(View.GONE);
        } else {
            cityType = 1;
            tablayout.setVisibility(View.GONE);
        }
        showData();
    }

    private void getCityData(boolean forceLoadFromNet) {
        // Passes an empty first argument together with filterType; false lets the requester use
        // data it already holds.
        queryCityPresnter.requestCityList("", filterType, forceLoadFromNet);
    }

    /**
     * City id given to the placeholder current city while no location is known.
     */
    private String locationLoadingCode = "00000000";

    /**
     * Both branches start location before the data is shown, so currentCity is set by the time
     * mergeData runs. Without saved state, data already held is reused; otherwise three serialized
     * values are restored, and a request is made only when the list is missing.
     */
    private void initData(Bundle savedInstanceState) {
        baseAdapter = new CityListNewAdapter(activity);
        baseAdapter.setPageNum(pageNumStr);
        listCity.setAdapter(baseAdapter);
        // The tag marks this list view as the main city list.
        listCity.setTag("listCity");
        if (savedInstanceState == null) {
            if (isShowLocation) {
                startLocation();
            }
            if (cityDataList != null) {
                initCityListViewInfos();
            } else {
                getCityData(false);
            }
        } else {
            if (isShowLocation) {
                startLocation();
            }
            cityDataList = (CityDataListInfo) savedInstanceState.getSerializable("cityDataList");
            currentCity = (CityInfo) savedInstanceState.getSerializable("currentCity");
            locationCity = (CityInfo) savedInstanceState.getSerializable("locationCity");
            if (cityDataList != null) {
                showData();
            } else {
                getCityData(false);
            }
        }
    }

    /**
     * 开启定位
     */
    private void startLocation() {
        // The location request completes asynchronously through OnNewLocationCityInfo. Until then
        // currentCity is either the cached DisplayUtils city or a "定位失败" placeholder in the "当前"
        // group, carrying locationLoadingCode as its id.
        locationHelper.requestLocation();

        if (DisplayUtils.currentCity == null) {
            currentCity = new CityInfo();
            currentCity.setShowText("定位失败");
            currentCity.setGroup("当前");
            currentCity.setCityId(locationLoadingCode);
        } else {
            currentCity = DisplayUtils.currentCity;
            locationCity = DisplayUtils.locationCity;
        }
    }

    /**
     * 检查传入的城市是否在历史记录或城市列表中
     */
    private void addTransCity() {
        // Replaces transCityEntity.cityInfo with the stored history entry of the same cityType and
        // exact name. If none matches, it searches the city list case-insensitively and saves any
        // hit to history. All of this runs only when some history is stored. Example: a passed-in
        // "Xiamen" with no history match but a domestic entry "xiamen" is replaced by that entry
        // and saved.
        String key = cityControl.getHistoryKey(filterType);
        if (!CommonUtils.isEmpty(key)) {
            String historySource = AppPreferences.getString2(key, "");// 根据不同进入城市选择

            if (!TextUtils.isEmpty(historySource)) {
                Gson gson = JsonUtils.getGson();
                HZCityModel history = gson.fromJson(historySource, HZCityModel.class);
                if (cityDataList != null) {
                    if (transCityEntity != null && transCityEntity.cityInfo != null) {
                        boolean isTransNoFindCity = true;
                        if (history != null && !CommonUtils.isEmpty(history.getCityInfos())) {
                            // The loop does not break, so the last matching history entry wins.
                            for (CityInfo city : history.getCityInfos()) {
                                if (city != null && cityType == city.getCityType() && !TextUtils.isEmpty(city
                                        .getCityName())) {
                                    if (city.getCityName().equals(transCityEntity.cityInfo.getCityName())) {
                                        // 找到了相同的，赋值给transCityEntity
                                        transCityEntity.cityInfo = city;
                                        isTransNoFindCity = false;
                                    }
                                }
                            }
                        }
                        if (isTransNoFindCity) {
                            // The overseas list is searched only when the domestic list is empty.
                            if (!CommonUtils.isEmpty(cityDataList.getDomestic())) {
                                for (CityInfo city : cityDataList.getDomestic()) {
                                    if (city.getCityName() != null && city.getCityName()
                                            .equalsIgnoreCase(transCityEntity.cityInfo.getCityName())) {
                                        // 找到了相同的，赋值给transCityEntity
                                        isTransNoFindCity = false;
                                        transCityEntity.cityInfo = city;
                                        cityControl.saveHistoryAsync(transCityEntity.cityInfo, filterType);
                                        break;
                                    }
                                }
                            } else if (!CommonUtils.isEmpty(cityDataList.getOversea())) {
                                for (CityInfo city : cityDataList.getOversea()) {
                                    if (city.getCityName() != null &&
                                            city.getCityName().equalsIgnoreCase(transCityEntity.cityInfo.getCityName()
                                            )) {
                                        // 找到了相同的，赋值给transCityEntity
                                        isTransNoFindCity = false;
                                        transCityEntity.cityInfo = city;
                                        cityControl.saveHistoryAsync(transCityEntity.cityInfo, filterType);
                                        break;
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 展示数据
     */
    private void showData() {
        // After the rows are rebuilt, the section index and the navigation letters are refreshed
        // from the adapter's sections.
        mergeData();
        if (baseAdapter != null) {
            listCity.updateSectionIndex(baseAdapter);
            navigationBarView.setCityGroup(baseAdapter.getMSections());
        }
    }

    /**
     * 合并数据并展示
     */
    private void mergeData() {
        // Nothing changes when no city data is loaded, and the adapter keeps its previous rows.
        if (cityDataList != null) {
            showCitys.clear();
            // Hot cities depend on cityType, so switching tabs changes this group.
            List<CityInfo> hotCities = cityControl.getHotCities(cityType, cityDataList);
            historyCityList = getHistoryList();// 历史记录

            List<CityInfo> citys = getCitiesAfterRemoveHotList(cityDataList);
            // 如果有上一层传递过来的值
            if (transCityEntity == null || transCityEntity.cityName == null) {
                transCityEntity = new HotelCityBundle();
                transCityEntity.cityName = "transcity_null";
            }

            // Must run before the current group is built, because it may fill locationCity and
            // currentCity from DisplayUtils and sets their checked flags.
            updateLocationCityData();

            List<CityInfo> currentCityGroups = new ArrayList<>();
            // 加入定位
            if (isShowLocation) {
                // The location city comes first and the current city second; entries without a
                // city name are left out.
                if (locationCity != null && !TextUtils.isEmpty(locationCity.cityName)) {
                    currentCityGroups.add(locationCity);
                }
                if (currentCity != null && !TextUtils.isEmpty(currentCity.cityName)) {
                    currentCityGroups.add(currentCity);
                }

                // An empty CityInfo stands in while locating, so the "当前" group still gets a row.
                if (currentCityGroups.size() == 0) {
                    // 定位中
                    currentCityGroups = new ArrayList<CityInfo>();
                    CityInfo empty = new CityInfo();
                    currentCityGroups.add(empty);
                }
            }
            // 当前
            if (!CommonUtils.isEmpty(currentCityGroups)) {
                CityInfo item = new CityInfo();
                item.setGroup("当前");
                showCitys.add(item);
            }

            // 历史
            if (!CommonUtils.isEmpty(historyCityList)) {
                CityInfo item = new CityInfo();
                item.setGroup("历史");
                showCitys.add(item);
            }

            // 热门
            if (!CommonUtils.isEmpty(hotCities)) {
                CityInfo item = new CityInfo();
                item.setGroup("热门");
                showCitys.add(item);
            }

            // 其它城市列表数据
            if (!CommonUtils.isEmpty(citys)) {
                showCitys.addAll(citys);
            }

            // A new adapter listener is set on every merge; it captures this fragment.
            baseAdapter.setTransCityEntity(transCityEntity);
            baseAdapter.setAdapterListener(new CityListNewAdapter.AdapterListener() {
                @Override
                public void onLocationClick() {
                    // Created on the first location tap and then reused.
                    if(permissionManager==null){
                        permissionManager  = new PermissionHelper(activity);
                    }
                    if (permissionManager != null && permissionManager.hasPermission(Manifest.permission
                            .ACCESS_FINE_LOCATION)) {
                        doLocation();
                    } else {
                        // Without the permission it asks for it; the result comes back in
                        // onRequestPermissionsResult under the same request code.
                        MPermission.with(QueryCityNewFragment.this).setRequestCode(REQUEST_CODE_PERMISSION_LOCATION)
                                .permissions(Manifest.permission.ACCESS_FINE_LOCATION)
                                .request();
                    }
                }

                @Override
                public void onCitySelected(CityInfo city) {
                    selectedCity(city);
                }
            });
            // The adapter gets the rows together with the hot, history and current lists it fills
            // the group rows with.
            baseAdapter.setCityData(cityType, showCitys, hotCities, historyCityList, currentCityGroups);
        }
    }

    /**
     * 更新定位城市和当前城市的选中状态
     */
    private void updateLocationCityData() {
        // Falls back to the DisplayUtils values only when the fields are still null.
        if (locationCity == null) {
            locationCity = DisplayUtils.locationCity;
        }

        if (currentCity == null) {
            currentCity = DisplayUtils.currentCity;
        }
        if (locationCity != null) {
            // The location city is marked as checked only when the bundle name is
            // "transcity_distance" and the current city's name equals that of the bundle's
            // cityInfo. It is always tagged with sortBy "Distance".
            if (transCityEntity.cityName.equals("transcity_distance") && transCityEntity.cityInfo != null &&
                    currentCity.getCityName() != null && currentCity.getCityName().equals(transCityEntity.cityInfo
                    .getCityName())) {
                locationCity.setCkeckCity(true);
            } else {
                locationCity.setCkeckCity(false);
            }
            locationCity.setSortBy("Distance");
        }

        // The check is reset first and then set again. For filterType 10, a prefix match in either
        // direction counts: with a current city "Suzhou City" and a bundle city "Suzhou", "Suzhou
        // City".startsWith("Suzhou") is true, so it is checked. Other filter types need
        // "transcity_city" and exactly equal names.
        if (currentCity != null) {
            currentCity.setSortBy("");
            currentCity.setCkeckCity(false);
            if (transCityEntity != null && transCityEntity.city != null) {
                if (filterType == 10) {
                    if (!CommonUtils.isEmpty(currentCity.getCityName()) && !CommonUtils.isEmpty(transCityEntity.city
                            .cityName) && (currentCity.getCityName().startsWith(transCityEntity.city
                            .cityName) || transCityEntity.city.cityName.startsWith(currentCity.getCityName()))) {
                        currentCity.setCkeckCity(true);
                    }
                } else {
                    // 选择城市
                    if (transCityEntity.cityName.equals("transcity_city") && transCityEntity.cityInfo != null &&
                            currentCity.getCityName() != null && currentCity.getCityName().equals(transCityEntity
                            .cityInfo.getCityName())) {
                        currentCity.setCkeckCity(true);
                    }
                }
            }
        }
    }

    /**
     * 获取去除热门以后的城市数据
     */
    private List<CityInfo> getCitiesAfterRemoveHotList(CityDataListInfo cityDataList) {
        // Returns null when no data is given. Otherwise it takes the overseas list for type 1 and
        // the domestic list for anything else, and returns a new list sorted by group; the
        // CityInfo objects inside are shared.
        List<CityInfo> citys = new ArrayList<CityInfo>();
        if (cityDataList == null) {
            citys = null;
        } else {
            List<CityInfo> originCitys = null;
            if (cityType == 1) {
                originCitys = cityDataList.getOversea();
            } else {
                originCitys = cityDataList.getDomestic();
            }
            if (!CommonUtils.isEmpty(originCitys)) {
                for (CityInfo city : originCitys) {
                    // Entries with neither a Chinese nor an English name are dropped.
                    if (CommonUtils.isEmpty(city.getCityName()) && CommonUtils.isEmpty(city
                            .getCityNameEn())) {
                        continue;
                    }

                    // Hot entries are shown in their own group, so they are excluded here.
                    if ("热门".equals(city.getGroup())) {
                        //去除热门以后的城市数据
                        continue;
                    }
                    // The pattern matches exactly one ASCII letter, so a group such as "#" or "AB"
                    // fails it and is regrouped below.
                    String letterRegix = "[a-zA-Z]";
                    Pattern p = Pattern.compile(letterRegix); // 判断是否是字母

                    // group不是字母时，用英文名首字母作为分组
                    if (CommonUtils.isEmpty(city.getGroup()) || !p.matcher(city.getGroup()).matches()) {
                        if (!CommonUtils.isEmpty(city.getCityNameEn())) {
                            // Changes the shared CityInfo in place. For example, an entry with
                            // group "#" and English name "Paris" gets group "P". A lowercase
                            // English name gives a lowercase group.
                            city.setGroup(city.getCityNameEn().substring(0, 1));
                        }
                    }
                    citys.add(city);
                }
            }

            if (!CommonUtils.isEmpty(citys)) {
                // Orders by the char code of the group's first character, so a lowercase "a" (97)
                // sorts after an uppercase "Z" (90). Entries without a group go last.
                // Collections.sort is stable, so equal groups keep the order of the source list.
                Collections.sort(citys, new Comparator<CityInfo>() {
                    @Override
                    public int compare(CityInfo city1, CityInfo city2) {
                        if (city1 != null && city2 != null && !CommonUtils.isEmpty(city1.getGroup()) && !CommonUtils
                                .isEmpty(city2.getGroup())) {
                            return (city1.getGroup().charAt(0) - city2.getGroup().charAt(0));
                        }
                        boolean has1 = city1 != null && !CommonUtils.isEmpty(city1.getGroup());
                        boolean has2 = city2 != null && !CommonUtils.isEmpty(city2.getGroup());
                        if (has1 == has2) {
                            return 0;
                        }
                        return has1 ? -1 : 1;
                    }
                });
            }
        }
        return citys;
    }

    /**
     * Serves both the main list and the search list, with searchMode choosing which adapter to
     * read. Rows with an empty name or id are ignored, including the group rows and the empty
     * locating placeholder. Rows in the "当前" group keep their sortBy (for example "Distance"); all
     * others have it cleared.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
        CityInfo item = null;
        if(!searchMode){
            item = baseAdapter.getItem(position);
        }else{
            item = searchCityListAdapter.getItem(position);
        }
        if (item == null) {
        } else if (item != null && TextUtils.isEmpty(item.getCityName())) {

        } else if (item != null && TextUtils.isEmpty(item.getCityId())) {
        } else {
            if (item != null && "当前".equals(item.getGroup())) {
            } else {
                if (item != null) {
                    item.setSortBy("");
                }
            }
            // 返回城市信息[非定位]
            if (listener != null) {
                hideSoftInput();
                listener.onCitySelected(item);
            }

            // History is saved and the dialog dismissed even when no listener is set.
            cityControl.saveHistoryAsync(item, filterType);
            DisplayUtils.hideSoftInput(searchET, activity);
            dismiss();

        }
    }

    /**
     * 得到历史数据，带有“历史”排序字段
     */
    private List<CityInfo> getHistoryList() {
        // Parses the stored JSON again on each call, so the returned entries are new objects each
        // time. Only entries of the current cityType that have a Chinese or English name are kept,
        // regrouped as "历史搜索". When nothing matches the type, the result is an empty list rather
        // than null.
        List<CityInfo> historyList = new ArrayList<CityInfo>();


        String key = cityControl.getHistoryKey(filterType);
        if (CommonUtils.isEmpty(key)) {
            historyList = null;
        } else {
            String historySource = AppPreferences.getString2(key, "");// 根据不同进入城市选择

            if (TextUtils.isEmpty(historySource)) {
                historyList = null;
            } else {
                Gson gson = JsonUtils.getGson();
                HZCityModel history = gson.fromJson(historySource, HZCityModel.class);
                if (history != null && !CommonUtils.isEmpty(history.getCityInfos())) {
                    for (CityInfo city : history.getCityInfos()) {
                        if (city != null && cityType == city.getCityType()) {
                            if (!CommonUtils.isEmpty(city.cityName) || !CommonUtils.isEmpty(city.getCityNameEn())) {
                                city.setGroup("历史搜索");
                                historyList.add(city);
                            }
                        }
                    }
                } else {
                    historyList = null;
                }
            }
        }
        return historyList;
    }

    @Override
    public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset) {
    }

    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean
            currentlySticky) {
    }

    /**
     * History rows lead to selectedCity, the same path as a city chosen through the adapter.
     */
    public CityListNewLay.OnCityReservingListener getOnReservingListener() {
        return new CityListNewLay.OnCityReservingListener() {

            @Override
            public void onCityReserving(CityInfo city) {
                selectedCity(city);
            }
        };
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    /**
     * The panels are chosen from the raw text, but matching uses the trimmed text. Example: "  "
     * is not empty, so the results list is shown, yet the keyword is "" and the list stays empty.
     * With empty text, the history panel appears only when something is stored under the key.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        String keyWord = searchET.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            if (!TextUtils.isEmpty(AppPreferences.getString2(cityControl.getHistoryKey(filterType), ""))) {
                search_city_list.setVisibility(View.GONE);
                history_lin.setVisibility(View.VISIBLE);
            } else {
                history_lin.setVisibility(View.GONE);
            }
            search_city_list.setEnabled(false);
        } else {
            history_lin.setVisibility(View.GONE);
            search_city_list.setVisibility(View.VISIBLE);
            search_city_list.setEnabled(true);
        }

        // It is cleared before the lookup because, for an empty keyword, getCityListByKey returns
        // this same list.
        if (searchCityList != null) {
            searchCityList.clear();
        }
        searchCityList = getCityListByKey(keyWord);
        if (searchCityList == null) {
            searchCityList = new ArrayList<CityInfo>();
        }

        if (searchCityListAdapter == null) {
            searchCityListAdapter = new SearchCityNewListAdapter(activity, searchCityList, keyWord);
            search_city_list.setAdapter(searchCityListAdapter);
        } else {
            searchCityListAdapter.setSearchStr(searchCityList, keyWord);
        }
        // Set on every change, including clearing the field, so later taps read the search
        // adapter.
        searchMode = true;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * A city matches when its Chinese name contains the keyword, or when its English name, letter
     * initials or English nation name starts with it ignoring case, or when its nation name
     * contains it. Example: "sh" matches an English name "Shanghai" and the initials "SH".
     * Domestic cities come before overseas ones and hot entries are skipped; the default locale is
     * used for upper-casing.
     */
    @SuppressLint("DefaultLocale")
    private List<CityInfo> getCityListByKey(String keyWord) {
        boolean isAdd;
        List<CityInfo> searchList;
        // An empty keyword returns the shared list itself rather than a new one.
        if (keyWord.equals("")) {
            if (searchCityList == null) {
                searchCityList = new ArrayList<CityInfo>();
            }
            return this.searchCityList;
        } else {

            if (cityDataList == null || (CommonUtils.isEmpty(cityDataList.getDomestic()) && CommonUtils.isEmpty
                    (cityDataList.getOversea()))) {
                searchList = new ArrayList<CityInfo>();
            } else {
                List<CityInfo> cityList = new ArrayList<CityInfo>();
                if (!CommonUtils.isEmpty(cityDataList.getDomestic())) {
                    cityList.addAll(cityDataList.getDomestic());
                }
                if (!CommonUtils.isEmpty(cityDataList.getOversea())) {
                    cityList.addAll(cityDataList.getOversea());
                }
                searchList = new ArrayList<CityInfo>();
                for (CityInfo temp : cityList) {
                    isAdd = false;

                    if (!CommonUtils.isEmpty(temp.getGroup()) && temp.getGroup().equals("热门")) {
                        //如果是热门城市跳过
                        continue;
                    }

                    if (!CommonUtils.isEmpty(temp.cityName)) {
                        if (temp.cityName.contains(keyWord)) {
                            isAdd = true;
                        }
                    }
                    if (!StringUtils.isEmptyText(temp.getCityNameEn())) {
                        if (temp.getCityNameEn().toUpperCase().startsWith(keyWord.toUpperCase())) {
                            isAdd = true;
                        }
                    }
                    if (temp.getCityNameZhLetterInitial() != null) {
                        if (temp.getCityNameZhLetterInitial().toUpperCase().startsWith(keyWord.toUpperCase())) {
                            isAdd = true;
                        }
                    }

                    if (temp.getNationNameEn() != null) {
                        if (temp.getNationNameEn().toUpperCase().startsWith(keyWord.toUpperCase())) {
                            isAdd = true;
                        }
                    }

                    if (temp.getNationName() != null) {
                        if (temp.getNationName().contains(keyWord)) {
                            isAdd = true;
                        }
                    }

                    if (isAdd) {
                        searchList.add(temp);
                    }
                }
            }
        }
        return searchList;
    }

    /**
     * Raw location updates are not used; the list refreshes through OnNewLocationCityInfo.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation, boolean _isManual) {
    }

    /**
     * 返回当前选择的城市实体类
     *
     * @param city
     */
    private void selectedCity(CityInfo city) {
        // It tracks the choice and saves history whenever the city is non-null, but reports and
        // dismisses only when some city data is loaded. A city chosen before the list arrives is
        // therefore saved while the dialog stays open.
        if (city != null) {
            TalkingDataTracker.trackEventWithLabel(activity, pageNumStr, "006", city.cityName);
            cityControl.saveHistoryAsync(city, filterType);
            if (cityDataList != null && (!CommonUtils.isEmpty(cityDataList.getDomestic()) || !CommonUtils.isEmpty
                    (cityDataList.getOversea()))) {
                // Cities outside the "当前" group have sortBy cleared, so the "Distance" tag stays
                // only on current-group entries.
                if (!"当前".equals(city.getGroup())) {
                    if (city != null) {
                        city.setSortBy("");
                    }
                }
                // 返回城市信息[非定位]
                if (listener != null) {
                    hideSoftInput();
                    listener.onCitySelected(city);
                }
                dismiss();
            }
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Opening search disables the main list, shows an empty results list, focuses the
            // field and shows the keyboard. The history panel is shown instead of the results when
            // anything is stored under the history key.
            case R.id.txtKeyWord: {   //进入搜索状态
                TalkingDataTracker.trackEvent(activity, pageNumStr, "001");
                listCity.setEnabled(false);
                search_city_list.setEnabled(false);

                searchCityList = new ArrayList<CityInfo>();
                if (searchCityListAdapter == null) {
                    searchCityListAdapter = new SearchCityNewListAdapter(activity, searchCityList, "");
                    search_city_list.setAdapter(searchCityListAdapter);
                } else {
                    searchCityListAdapter.setSearchStr(searchCityList, "");
                }

                big_search_rl.setVisibility(View.VISIBLE);
                searchET.requestFocus();
                DisplayUtils.showSoftInput(searchET, activity);


                // A null result means no usable stored history, and the history row then keeps
                // whatever data it had before.
                if (getHistoryList() != null) {
                    history_list.setData(getHistoryList(), cityType, null);
                }

                if (!TextUtils.isEmpty(AppPreferences.getString2(cityControl.getHistoryKey(filterType), ""))) {
                    history_lin.setVisibility(View.VISIBLE);
                    search_city_list.setVisibility(View.GONE);
                } else {
                    search_city_list.setVisibility(View.VISIBLE);
                    history_lin.setVisibility(View.GONE);
                }
            }
            break;

            case R.id.txtkeycancel://关闭
                this.dismiss();
                break;

            // hzbar -----------------------------------------------------

            case R.id.huazhutab:
                // Switching tabs changes cityType and rebuilds every group for that type; the tabs
                // are visible only when both lists have cities.
                cityType = 0;
                setTabBarState();
                showData();
                break;
            case R.id.hworldtab:
                cityType = 1;
                setTabBarState();
                showData();
                break;
            case R.id.home_search_cancelTV://取消搜索模式
                // The search text and results are left as they are; the next text change sets
                // searchMode again.
                listCity.setEnabled(true);
                searchMode = false;
                big_search_rl.setVisibility(View.GONE);
                DisplayUtils.hideSoftInput(searchET, activity);
                break;

            case R.id.city_history_del:  //删除搜索历史记录
                // Writing "" under the key makes getHistoryList return null, so the following
                // mergeData drops the "历史" group and the panel gives way to an empty results list.
                history_list.setData(new ArrayList<CityInfo>(), cityType, null);
                String key = cityControl.getHistoryKey(filterType);
                if (!CommonUtils.isEmpty(key)) {
                    AppPreferences.putString2(key, "");
                }

                history_lin.setVisibility(View.GONE);
                if (searchCityListAdapter == null) {
                    searchCityListAdapter = new SearchCityNewListAdapter(activity, new ArrayList<CityInfo>(), "");
                    search_city_list.setAdapter(searchCityListAdapter);
                } else {
                    searchCityListAdapter.setSearchStr(new ArrayList<CityInfo>(), "");
                }
                search_city_list.setVisibility(View.VISIBLE);
                mergeData();
                break;
            default:
                break;
        }
    }

    /**
     * 设置TabBar的点击选中状态
     */
    private void setTabBarState() {
        // Type 1 shows the overseas indicator; any other value shows the domestic one.
        if (cityType == 1) {//国外
            showInternationalTab();
        } else {
            showhuazhutab();
        }
    }

    // 显示国内tab
    private void showhuazhutab() {
        txthuazhu.setTextSize(16);
        layouthuazhu.setVisibility(View.VISIBLE);

        txthworld.setTextSize(16);
        layouthworld.setVisibility(View.GONE);
    }

    // 显示海外tab
    private void showInternationalTab() {
        txthuazhu.setTextSize(16);
        layouthuazhu.setVisibility(View.GONE);

        txthworld.setTextSize(16);
        layouthworld.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the dialog field, the same object passed to CityListRequester, whenever the
        // fragment pauses.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The loaded data and row lists are dropped, so a rebuilt view requests the list again.
        // Pending handler messages are removed so none runs after the view is gone, and the
        // location helper is released.
        cityDataList = null;
        hideSoftInput();

        if (showCitys != null) {
            showCitys.clear();
        }

        if (historyCityList != null) {
            historyCityList.clear();
        }

        handler.removeCallbacksAndMessages(null);
        locationHelper.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports cancel and then leaves the key to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {//按下的如果是BACK
            if (isAdded()) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * * 刷新LoacationCity，当地的城市
     */
    @Override
    public void OnNewLocationCityInfo(CityInfo newCityInfo, boolean isManaul) {
        // 刷新列表
        if (newCityInfo != null && !TextUtils.isEmpty(newCityInfo.getCityName())) {
            // On success it copies the DisplayUtils values rather than newCityInfo itself and
            // rebuilds the rows. Without an adapter it takes the full showData path; otherwise
            // only mergeData runs.
            currentCity = DisplayUtils.currentCity;
            locationCity = DisplayUtils.locationCity;

            if (baseAdapter == null) {
                showData();
            } else {
                mergeData();
            }
        } else {
            // Failures are shown only when doLocation has armed isShowLocationDialog, and it is
            // reset here, so each request prompts at most once. Failures that were not requested
            // manually get a dialog saying the city is not served; manual ones get a toast or a
            // permission prompt.
            if (!isShowLocationDialog)
                return;

            isShowLocationDialog = false;
            if (!isManaul) {
                DialogHelper.getInstance().createSecondaryDialog(activity, null, null, "当前定位城市，未开通酒店预订业务，请选择其他城市。",
                        "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, "选择城市", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            } else {
                if (!NetworkUtil.isNetworkAvailable(activity)) {
                    ToastUtils.show(activity, "定位失败，请再试一次");
                } else if (!e.a(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // This branch returns early, so the setStartLocation(false, ...) call below
                    // does not run for it.
                    DialogHelper.getInstance().showTwoTextButtons(activity, null, "友情提示", "当前未开启定位权限，请先开启定位权限", "取消", null, "设置", new
                            DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivity(intent);
                                }
                            }).show();
                    return;
                } else {
                    ToastUtils.show(activity, "定位失败，请再试一次");
                }
            }
        }
        // Clears the adapter's locating state, passing along whether the request was manual.
        baseAdapter.setStartLocation(false, isManaul);
    }

    /**
     * 请求定位
     */
    private void doLocation() {
        // Marks the adapter as locating, arms the failure prompt and updates the placeholder text
        // before asking for a location. It relies on currentCity having been set, as startLocation
        // does.
        baseAdapter.setStartLocation(true);
        isShowLocationDialog = true;
        currentCity.setShowText("正在定位城市..");
        locationHelper.requestLocation();
    }

    /**
     * The request code is matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 2;//定位

    /**
     * Created lazily by the location tap in mergeData.
     */
    PermissionHelper permissionManager;

    /**
     * A grant starts locating. A denial with no rationale to show offers a dialog that opens the
     * system location-source settings; a denial that still allows a rationale does nothing. Other
     * request codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION_LOCATION:
                if (PermissionHelper.isGranted(grantResults)) {
                    doLocation();
                } else {
                    // 不允许，并勾选始终拒绝
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,
                            Manifest.permission.ACCESS_FINE_LOCATION)) {
                        DialogHelper.getInstance().createSecondaryDialog(activity, null, "友情提示",
                                getResources().getString(R.string.msg_195), "取消", new DialogInterface
                                        .OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }, "设置", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        startActivity(intent);
                                    }
                                }).show();
                    }
                }
                break;
            default:
                break;
        }
    }
}
