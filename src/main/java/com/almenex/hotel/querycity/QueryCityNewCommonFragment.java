/*
 * Presents a dialog for picking a hotel city. It loads domestic and overseas city lists through
 * CityListRequester and builds a grouped, sorted list with a hot-city section for the current city
 * type. That list is shown in a sticky-header list with a side index bar. Typing in the search
 * field switches to a flat result list filtered over both domestic and overseas cities. The tabs
 * set cityType to 0 or 1, and each switch rebuilds showCitys from the shared cityDataList. A
 * picked city goes to CityPickListener.onCitySelected and the dialog is dismissed, while the home
 * button and back key report onCancel.
 */
package com.almenex.hotel.querycity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.almenex.home.homeview.adapter.SearchCityNewListAdapter;
import com.almenex.hotel.model.HotelCityBundle;
import com.almenex.model.city.CityDataListInfo;
import com.almenex.model.city.CityInfo;
import com.gallalia.Common.ActionBar;
import com.gallalia.Common.BaseDialogFragment;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.StringUtils;
import com.gallalia.R;
import com.gallalia.entity.City;
import com.gallalia.widget.LoadingView;
import com.gallalia.widget.NavigationBarView;
import com.gallalia.widget.stickylistheader.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 酒店城市选择页面
 */
public class QueryCityNewCommonFragment extends BaseDialogFragment implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, StickyListHeadersListView.OnHeaderClickListener, StickyListHeadersListView.OnStickyHeaderOffsetChangedListener {

    // 标记是否已经显示定位提示
    private boolean isShowLocationDialog = false;
    // 城市类型 0-国内城市 1-海外城市
    private int cityType = 0;
    /**
     * Loaded city data, shared by list building and search. It is null until the requester
     * delivers it or it is restored from saved state, and it is reset to null in onDestroyView.
     */
    private CityDataListInfo cityDataList;

    /**
     * Passed with filterType to requestCityListByProject on every load.
     */
    private String projectId;
    /**
     * 界面显示
     */
    // 城市待显示数据集合
    private List<CityInfo> showCitys = new ArrayList<CityInfo>();
    /**
     * Labels of the two tabs; setTabBarState sets both to size 16 whichever tab is selected.
     */
    private TextView txthuazhu, txthworld;
    /**
     * Indicator views under each tab; only the one matching cityType is made visible.
     */
    private View layouthuazhu, layouthworld;
    /**
     * The fragment is this field's TextWatcher, so every edit rebuilds the search results in
     * onTextChanged.
     */
    private EditText searchET;
    private TextView home_search_cancelTV, txtKeyWord, txtkeycancel;
    /**
     * Flat result list used in search mode, shown inside big_search_rl.
     */
    private ListView search_city_list;
    /**
     * Main grouped list backed by baseAdapter, with section data pushed in by showData.
     */
    private StickyListHeadersListView listCity;

    /**
     * big_search_rl is the search overlay: tapping txtKeyWord shows it and home_search_cancelTV
     * hides it.
     */
    private RelativeLayout huazhutab, international, big_search_rl;
    /**
     * Hidden when either the domestic or the overseas list is empty, so the user cannot switch to
     * an empty type.
     */
    private LinearLayout tablayout;
    private ActionBar actionBar;
    private NavigationBarView navigationBarView;
    private TextView overView;
    /**
     * Marked finished on load success and switched to its failure view on error; its reload action
     * requests the list again with the cache bypassed.
     */
    private LoadingView loadingView;
    /**
     * Recreated on every text change and when search opens.
     */
    private SearchCityNewListAdapter searchCityListAdapter;
    private List<CityInfo> searchCityList = new ArrayList<CityInfo>();
    /**
     * 当前模块
     */
    private int filterType;

    /**
     * City bundle from the caller. GetInstance and mergeData replace a null bundle or null
     * cityName with one named "transcity_null", so the adapter always receives a bundle with a
     * name.
     */
    public HotelCityBundle transCityEntity;
    private CityListNewAdapter baseAdapter;
    /**
     * Chooses which adapter onItemClick reads from. It becomes true on the first text change and
     * false when search is closed.
     */
    private boolean searchMode;

    private CityPickListener listener;
    /**
     * Its callback is installed in setViewListener, which runs before initData can start a
     * request.
     */
    private CityListRequester queryCityPresnter;
    /**
     * Supplies the hot-city list for the current type from the loaded data.
     */
    private CityHistoryHelper cityControl;
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 2;

    /**
     * 获取城市页面实例
     *
     * @param listener     回调函数
     * @param filterType   当前模块
     * @param pageNum      上一页面模块编号
     * @param transCityEntity 传值
     */
    public static QueryCityNewCommonFragment GetInstance(CityPickListener listener, int filterType,
                                                         String pageNum, HotelCityBundle transCityEntity, String projectId) {
        // Listener, filterType, projectId and the city bundle are stored only in fields; only
        // pageNum goes into the arguments Bundle.
        QueryCityNewCommonFragment fragment = new QueryCityNewCommonFragment();
        fragment.listener = listener;
        fragment.filterType = filterType;
        // Substitutes a placeholder bundle so later code can read transCityEntity.cityName without
        // a null check.
        if (transCityEntity == null || transCityEntity.cityName == null) {
            transCityEntity = new HotelCityBundle();
            transCityEntity.cityName = "transcity_null";
        }
        fragment.projectId = projectId;
        fragment.transCityEntity = transCityEntity;
        Bundle bundle = new Bundle();
        bundle.putString("prePageNumStr", pageNum);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // getWindow can return null, so the pan mode is applied only when a window exists; panning
        // keeps the focused search field above the keyboard.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        view = inflater.inflate(R.layout.querycity, container, false);
        this.mInflater = inflater;

        // Both helpers must exist before setViewListener installs the requester callback and
        // before initData may start a request.
        cityControl = new CityHistoryHelper(activity);
        queryCityPresnter = new CityListRequester(activity, dialog);

        // Order matters: listeners use the widgets found by initView, and initData may start a
        // load whose callback setViewListener has already registered.
        initView();// 初始化控件
        setViewListener();// 设置监听
        initData(savedInstanceState);// 初始化数据

        return view;
    }

    private void initView() {
        huazhutab = view.findViewById(R.id.huazhutab);
        international = view.findViewById(R.id.hworldtab);
        txthuazhu = view.findViewById(R.id.txthuazhu);
        txthworld = view.findViewById(R.id.txthworld);

        layouthuazhu = view.findViewById(R.id.layouthuazhu);
        layouthworld = view.findViewById(R.id.layouthworld);

        big_search_rl = view.findViewById(R.id.big_search_rl);
        search_city_list = (ListView) view.findViewById(R.id.search_city_list);
        searchET = (EditText) view.findViewById(R.id.searchET);
        home_search_cancelTV = (TextView) view.findViewById(R.id.home_search_cancelTV);

        tablayout = view.findViewById(R.id.tablayout);

        txtKeyWord =  view.findViewById(R.id.txtKeyWord);
        txtkeycancel =  view.findViewById(R.id.txtkeycancel);

        listCity = (StickyListHeadersListView) view.findViewById(R.id.listCity);
        navigationBarView = (NavigationBarView) view.findViewById(R.id.navigationBar);
        overView = (TextView) view.findViewById(R.id.overView);
        loadingView = (LoadingView) view.findViewById(R.id.loadView);
        actionBar = (ActionBar) view.findViewById(R.id.actionBar);
    }

    private void setViewListener() {

        txtkeycancel.setOnClickListener(this);
        txtKeyWord.setOnClickListener(this);

        huazhutab.setOnClickListener(this);
        international.setOnClickListener(this);

        home_search_cancelTV.setOnClickListener(this);
        searchET.addTextChangedListener(this);

        // The home button reports cancel only while the fragment is attached, then dismisses.
        actionBar.setOnClickHomeListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isAdded()) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                    dismiss();
                }
            }
        });

        // 城市列表视图直接设置索引方法回调
        listCity.setOnHeaderClickListener(this);
        // Binds the side index bar and its letter overlay to the list; showData later feeds them
        // the adapter's sections.
        listCity.setNavigationModule(navigationBarView, overView);
        listCity.setOnStickyHeaderOffsetChangedListener(this);
        listCity.setDrawingListUnderStickyHeader(true);
        listCity.setAreHeadersSticky(true);
        listCity.setOnItemClickListener(this);
        search_city_list.setOnItemClickListener(this);

        // On back key down, onCancel is reported. Returning false leaves the dialog's own back
        // handling in place.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {// 监听到后退事件返回上一页
                    if (isAdded()) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                }
                return false;
            }
        });

        // A retry passes true so the cached list is bypassed.
        loadingView.setOnHandlerListener(new LoadingView.ReloadListener() {

            @Override
            public void onReload() {
                getCityData(true);
            }
        });

        queryCityPresnter.setListener(new CityListRequester.CityListCallback() {
            @Override
            public void onCityListLoaded(CityDataListInfo info) {
                // A null result leaves the loading view unchanged; only non-null data replaces
                // cityDataList and rebuilds the list.
                if (info != null) {
                    loadingView.finished();
                    cityDataList = info;
                    initCityListViewInfos();
                }
            }

            @Override
            public void onCityListFailed() {
                loadingView.showFaildView();
            }
        });
    }

    /**
     * Derives cityType and tab visibility from the loaded data, then rebuilds the list through
     * showData.
     */
    private void initCityListViewInfos() {

        // Starts from the type of the city passed in by the caller.
        if (transCityEntity != null && transCityEntity.cityInfo != null) {
            cityType = transCityEntity.cityInfo.getCityType();
        }

        // If either list is empty, the tabs are hidden and cityType is forced to the usable side.
        // For example, an empty overseas list gives 0, and an empty domestic list with overseas
        // data gives 1. When both are empty the first branch applies and the result is 0.
        if (CommonUtils.isEmpty(cityDataList.getOversea())
                || CommonUtils.isEmpty(cityDataList.getDomestic())) {
            if (CommonUtils.isEmpty(cityDataList.getOversea())) {
                cityType = 0;
                tablayout.setVisibility(View.GONE);
            } else {
                cityType = 1;
                tablayout.setVisibility(View.GONE);
            }
        } else {
            // Both lists have data, so the caller's type is kept and its tab highlighted.
            setTabBarState();
            tablayout.setVisibility(View.VISIBLE);
        }
        showData();
    }

    /**
     * 获取城市列表
     */
    private void getCityData(boolean isAvoidCache) {
        // The result arrives through the CityListCallback set in setViewListener, not as a return
        // value.
        queryCityPresnter.requestCityListByProject(projectId ,filterType, isAvoidCache);
    }

    private void initData(Bundle savedInstanceState) {
        // The adapter is attached before any data exists; mergeData fills it later through
        // setCityData.
        baseAdapter = new CityListNewAdapter(activity);
        baseAdapter.setPageNum(pageNumStr);
        listCity.setAdapter(baseAdapter);
        listCity.setTag("listCity");

        // On a fresh create with no data, a request that may use the cache is made. After
        // recreation, a CityDataListInfo stored under "cityDataList" is reused if present.
        if (savedInstanceState == null) {
            if (cityDataList != null) {
                initCityListViewInfos();
            } else {
                getCityData(false);
            }
        } else {
            cityDataList = (CityDataListInfo) savedInstanceState.getSerializable("cityDataList");
            if (cityDataList != null) {
                // The restored path calls showData directly, so cityType and the tab bar are not
                // derived again from the data.
                showData();
            } else {
                getCityData(false);
            }
        }
    }

    // 刷新列表数据
    private void showData() {
        // mergeData must run first so the adapter holds the new sections before the list index and
        // navigation bar are refreshed.
        mergeData();
        if (baseAdapter != null) {
            listCity.updateSectionIndex(baseAdapter);
            navigationBarView.setCityGroup(baseAdapter.getMSections());
        }
    }

    /**
     * 组织数据
     */
    private void mergeData() {

        // With no data, showCitys and the adapter are left untouched.
        if (cityDataList == null) {
            return;
        }
        // 清空缓存数据
        showCitys.clear();
        // Hot cities are passed to the adapter as their own list; showCitys only receives a marker
        // for them.
        List<CityInfo> listHot = cityControl.getHotCities(cityType, cityDataList);
        List<CityInfo> citySmart = getCitiesAfterRemoveHotList(cityDataList);
        if (transCityEntity == null || transCityEntity.cityName == null) {
            transCityEntity = new HotelCityBundle();
            transCityEntity.cityName = "transcity_null";
        }
        // One CityInfo with just group 热门 stands in for the whole hot section. For example, 3 hot
        // cities and 40 others give showCitys 41 entries.
        if (!CommonUtils.isEmpty(listHot)) {
            CityInfo cityInfo = new CityInfo();
            cityInfo.setGroup("热门");
            showCitys.add(cityInfo);
        }

        if (!CommonUtils.isEmpty(citySmart)) {
            showCitys.addAll(citySmart);
        }
        baseAdapter.setTransCityEntity(transCityEntity);
        // Taps handled inside the adapter go through selectedCity.
        baseAdapter.setAdapterListener(new CityListNewAdapter.AdapterListener() {
            @Override
            public void onCitySelected(CityInfo cityInfo) {
                selectedCity(cityInfo);
            }

            @Override
            public void onLocationClick() {

            }
        });
        baseAdapter.setCityData(cityType, showCitys, listHot, new ArrayList<CityInfo>());
    }

    /**
     * 取当前类型的城市（去掉热门分组），按首字母分组并排序
     *
     * @param listCityInfoGroup
     */
    private List<CityInfo> getCitiesAfterRemoveHotList(CityDataListInfo listCityInfoGroup) {
        // Returns null only when no data object is given; an empty list, or one where every entry
        // is skipped, yields an empty list.
        List<CityInfo> citySmart = new ArrayList<CityInfo>();
        if (listCityInfoGroup == null) {
            citySmart = null;
        } else if (listCityInfoGroup != null) {
            List<CityInfo> list = null;
            // cityType 1 reads the overseas list; any other value reads the domestic list.
            if (cityType == 1) {
                list = listCityInfoGroup.getOversea();
            } else {
                list = listCityInfoGroup.getDomestic();
            }

            if (!CommonUtils.isEmpty(list)) {
                for (CityInfo city : list) {
                    // Entries with neither a Chinese nor an English name are dropped.
                    if (CommonUtils.isEmpty(city.getCityName()) && CommonUtils.isEmpty(city.getCityNameEn())) {
                        continue;
                    }

                    String cityGroupStr = "热门";
                    // 热门 entries are excluded because mergeData adds the hot section separately.
                    if (cityGroupStr.equals(city.getGroup())) {
                        continue;
                    }

                    // 拼音序组排序
                    {
                        String regEx = "[a-zA-Z]";
                        Pattern p = Pattern.compile(regEx);
                        // A group that is empty or not exactly one ASCII letter takes the first
                        // character of the English name. For example, group "AB" with English name
                        // "Paris" becomes "P", and "paris" would give "p". The change is written
                        // into the shared CityInfo, so it persists for later rebuilds and
                        // searches. With an empty English name, the group is left unchanged.
                        if (CommonUtils.isEmpty(city.getGroup()) || (!p.matcher(city.getGroup()).matches())) {
                            if (!CommonUtils.isEmpty(city.getCityNameEn())) {
                                city.setGroup(city.getCityNameEn().substring(0, 1));
                            }
                        }
                    }

                    citySmart.add(city);
                }
            }

            // 排序
            if (!CommonUtils.isEmpty(citySmart)) {
                // Collections.sort is stable, so cities within a group keep their input order.
                // Only the first character's code is compared, so lowercase groups sort after
                // every uppercase one. For example, groups C, A, empty, B sort to A, B, C, empty.
                Collections.sort(citySmart, new Comparator<Object>() {
                    @Override
                    public int compare(Object cityInfo0, Object cityInfo1) {
                        return compareCityGroup((CityInfo) cityInfo0, (CityInfo) cityInfo1);
                    }

                    public int compareCityGroup(CityInfo cityInfo0, CityInfo cityInfo1) {
                        boolean empty0 = cityInfo0 == null || CommonUtils.isEmpty(cityInfo0.getGroup());
                        boolean empty1 = cityInfo1 == null || CommonUtils.isEmpty(cityInfo1.getGroup());
                        if (empty0 || empty1) {
                            return empty0 == empty1 ? 0 : (empty0 ? 1 : -1);
                        }
                        // The char difference cannot overflow an int, since both values are
                        // 16-bit.
                        return cityInfo0.getGroup().charAt(0) - cityInfo1.getGroup().charAt(0);
                    }
                });
            }
        }
        return citySmart;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        CityInfo cityInfo;
        // 选择城市后回调选择城市方法
        if (!searchMode) {
            // Both lists share this handler, so the position is resolved against whichever adapter
            // searchMode selects.
            cityInfo = baseAdapter.getItem(position);
        } else {
            cityInfo = searchCityListAdapter.getItem(position);
        }
        // Entries without a name or an id are ignored and the dialog stays open.
        if (cityInfo == null) {
            return;
        }

        if (cityInfo != null && TextUtils.isEmpty(cityInfo.getCityName())) {
            return;
        }

        if (cityInfo != null && TextUtils.isEmpty(cityInfo.getCityId())) {
            return;
        }

        // Entries outside the 当前 group have sortBy cleared before being handed to the listener.
        if (cityInfo != null && "当前".equals(cityInfo.getGroup())) {
        } else if (cityInfo != null) {
            cityInfo.setSortBy("");
        }

        if (listener != null)
            listener.onCitySelected(cityInfo, null);
        // The keyboard is hidden before dismissing so it does not stay open over the caller.
        DisplayUtils.hideSoftInput(searchET, activity);
        dismiss();
    }

    @Override
    public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset) {

    }

    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {

    }

    /**
     * 编辑框输入内容变动
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The search uses trimmed text, but enabling the result list checks the raw text. For
        // example, "  " enables the list yet searches with an empty key, which yields placeholder
        // rows.
        String key = searchET.getText().toString().trim();
        if (s.toString().equals("")) {
            search_city_list.setEnabled(false);
        } else {
            search_city_list.setEnabled(true);
        }
        // The list is cleared first because an empty key makes getCityListByKey append to
        // searchCityList itself; clearing keeps the placeholders at 10.
        if (searchCityList != null) {
            searchCityList.clear();
        }
        searchCityList = getCityListByKey(key);// 查询关键字

        // A null result, meaning no data was loaded, becomes an empty list so the adapter gets a
        // list.
        if (searchCityList == null) {
            searchCityList = new ArrayList<>();
        }

        // A new adapter is built on every change, and the key is passed along with the results.
        searchCityListAdapter = new SearchCityNewListAdapter(activity, searchCityList, key);
        search_city_list.setAdapter(searchCityListAdapter);
        // From the first edit on, row taps read from the search adapter until search is closed.
        searchMode = true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Upper-casing below uses the default locale; the lint warning about that is suppressed.
     */
    @SuppressLint("DefaultLocale")
    private List<CityInfo> getCityListByKey(String key) {
        // 地址，名称拼音查询城市列表
        List<CityInfo> cityList = null;
        // With an empty key, 10 blank CityInfo rows are appended to searchCityList and that same
        // list is returned.
        if (key.equals("")) {
            if (searchCityList == null) {
                searchCityList = new ArrayList<>();
            }

            for (int i = 0; i < 10; i++) {
                CityInfo cityInfo = new CityInfo();
                searchCityList.add(cityInfo);
            }
            cityList = searchCityList;
        } else {
            // With a non-empty key and no loaded cities, the method returns null.
            if (cityDataList == null || cityDataList != null && CommonUtils.isEmpty(cityDataList.getDomestic()) && CommonUtils.isEmpty(cityDataList.getOversea())) {
                return null;
            }

            // Domestic cities come before overseas ones, so matches keep that order.
            List<CityInfo> listAll = new ArrayList<>();
            if (!CommonUtils.isEmpty(cityDataList.getDomestic())) {
                listAll.addAll(cityDataList.getDomestic());
            }
            if (!CommonUtils.isEmpty(cityDataList.getOversea())) {
                listAll.addAll(cityDataList.getOversea());
            }
            cityList = new ArrayList<>();
            // A city matches if its group is not 热门 and one of these holds: the key is contained
            // in its Chinese name or nation name, or the key is a case-insensitive prefix of its
            // English name, letter initials or nation English name. For example, key "sha" matches
            // English name "Shanghai" by prefix.
            for (CityInfo city : listAll) {
                // 海外热门不加入搜索结果
                if ((CommonUtils.isEmpty(city.getGroup()) || !city.getGroup().equals("热门")) && (( //国内城市，或 海外城市的 中文名包含搜索词
                        (!CommonUtils.isEmpty(city.cityName)
                                && city.cityName.contains(key))
                                //海外城市 英文名 包含搜索词
                                || ((!StringUtils.isEmptyText(city.getCityNameEn()))
                                && (city.getCityNameEn().toUpperCase().startsWith(key.toUpperCase())))
                                //海外城市 首字母 包含搜索词
                                || (city.getCityNameZhLetterInitial() != null && city.getCityNameZhLetterInitial().toUpperCase().startsWith(key.toUpperCase()))
                                //海外城市 国家英文名 包含搜索词
                                || (city.getNationNameEn() != null && city.getNationNameEn().toUpperCase().startsWith(key.toUpperCase()))
                                //海外城市 国家中文名 包含搜索词
                                || (city.getNationName() != null && city.getNationName().contains(key))))) {
                    cityList.add(city);
                }
            }
        }

        return cityList;
    }

    private void selectedCity(CityInfo cityInfo) {
        if (cityInfo != null) {
            String cityGroup = activity.getResources().getString(R.string.str_470);
            if (cityGroup.equals(cityInfo.getGroup()) || !"热门".equals(cityInfo.getGroup())) {
            }

            // Selection is passed on only when some city data is loaded; otherwise the tap is
            // ignored and the dialog stays open.
            if (cityDataList != null && (!CommonUtils.isEmpty((cityDataList.getDomestic())) || !CommonUtils.isEmpty(cityDataList.getOversea()))) {
                // A 当前 entry takes its display text as cityName; any other entry has sortBy
                // cleared.
                if ("当前".equals(cityInfo.getGroup())) {
                    cityInfo.cityName = cityInfo.getShowText();
                } else if (cityInfo != null) {
                    cityInfo.setSortBy("");
                }

                if (listener != null)
                    listener.onCitySelected(cityInfo, null);
                dismiss();
            }
        }
    }


    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.txtKeyWord://搜索栏内容
                // Opening search disables the main list. It starts the result list with 10 blank
                // rows and an empty key, and the result list stays disabled until text is typed.
                listCity.setEnabled(false);
                search_city_list.setEnabled(false);

                searchCityList = new ArrayList<>();
                for (int i = 0; i < 10; i++) {
                    CityInfo cityInfo = new CityInfo();
                    searchCityList.add(cityInfo);
                }
                searchCityListAdapter = new SearchCityNewListAdapter(activity, searchCityList, "");
                search_city_list.setAdapter(searchCityListAdapter);
                big_search_rl.setVisibility(View.VISIBLE);
                searchET.requestFocus();
                DisplayUtils.showSoftInput(searchET, activity);
                break;
            case R.id.txtkeycancel: //关闭
                // Closes the dialog without calling onCancel, unlike the home button and back key.
                dismiss();
                break;

            case R.id.huazhutab://国内城市
                // A tab switch only changes cityType and rebuilds from the data already loaded; no
                // new request is made.
                cityType = 0;
                setTabBarState();
                showData();
                break;
            case R.id.hworldtab:  //海外城市
                cityType = 1;
                setTabBarState();
                showData();
                break;

            case R.id.home_search_cancelTV://关闭搜索
                // Closing search re-enables the main list and sends row taps back to baseAdapter.
                // The typed text and the results stay in place.
                listCity.setEnabled(true);
                searchMode = false;
                big_search_rl.setVisibility(View.GONE);
                DisplayUtils.hideSoftInput(searchET, activity);
                break;
            default:
                break;
        }
    }

    private void setTabBarState() {
        if (cityType == 1) {
            showInternationalTab();
        } else {
            showhuazhutab();
        }
    }

    private void showhuazhutab() {
        // Only the indicator visibility differs between the two tab states.
        txthuazhu.setTextSize(16);
        layouthuazhu.setVisibility(View.VISIBLE);
        txthworld.setTextSize(16);
        layouthworld.setVisibility(View.GONE);
    }

    private void showInternationalTab() {
        txthuazhu.setTextSize(16);
        layouthuazhu.setVisibility(View.GONE);
        txthworld.setTextSize(16);
        layouthworld.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog object handed to CityListRequester is dismissed whenever this fragment
        // pauses.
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
        // With the data dropped, a later view creation without saved state requests the list again
        // through initData.
        cityDataList = null;
        if (showCitys != null) {
            showCitys.clear();
        }
        // Removes pending messages so the handler does not call the listener or dismiss after the
        // view is gone.
        handler.removeCallbacksAndMessages(null);
    }

    private final int MSG_WHAT_ONCLICK_CITY = 1;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                // Expects msg.obj to be the CityInfo to report; it is passed on with a null City,
                // and the dialog is dismissed.
                case MSG_WHAT_ONCLICK_CITY:

                    CityInfo cityInfo = (CityInfo) msg.obj;

                    listener.onCitySelected(cityInfo, null);
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same cancel report as the dialog key listener; the event is still passed on to the base
        // class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {// 监听到后退事件返回上一页
            if (isAdded()) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Callback to the opener. onCitySelected receives the picked CityInfo, and every call in this
     * class passes null as the City. onCancel reports the home button or a back press.
     */
    public interface CityPickListener {
        void onCitySelected(CityInfo cityInfo, City city);

        void onCancel();
    }

}
