/*
 * A LinearLayout that shows the current search city and a locate action, keeps the chosen city in
 * memory and in AppPreferences, and reports changes through PageOneCityViewListener. Callers set a
 * page label and FragmentManager with initData, then call updateCityInfo with a filter type.
 * Filter type 10 works on currentSelectLongApartmentCity and the "lastSearchCityApartmentLong"
 * key; every other type uses currentSelectCityInfo and "lastSearchNEWCity". Location results
 * arrive through LocationHelper.LocationCallback and either adopt DisplayUtils.locationCity or
 * fall back to a default city with a prompt, while transCityEntity carries the current mode and
 * city into the city picker.
 */
package com.almenex.hotel.search.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.almenex.common.dialog.DialogHelper;
import com.almenex.common.TalkingDataTracker;
import com.almenex.hotel.querycity.CityHistoryHelper;
import com.almenex.hotel.querycity.QueryCityNewFragment;
import com.almenex.location.LocationHelper;
import com.almenex.model.city.CityInfo;
import com.almenex.permission.PermissionHelper;
import com.almenex.utils.AppLogger;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.JsonUtils;
import com.gallalia.Common.NetworkUtil;
import com.gallalia.Common.ToastUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

/**
 * 酒店查询第一排city显示的view
 */
public class CVHotelSearchPageOnCityView extends LinearLayout implements LocationHelper.LocationCallback {



    /**
     * 基本城市信息
     */
    private TextView cityNameTv;//城市的展示

    private TextView locationTv;//定位展示

    /**
     * Created in init and re-created lazily in updateCityInfo and refreshErrorLocation if it is
     * null.
     */
    private CityHistoryHelper cityControl;//用于操作缓存的城市
    /**
     * City used for every filter type other than 10; saved as JSON under "lastSearchNEWCity".
     */
    private CityInfo currentSelectCityInfo;//当前选择或者搜索结果的城市
    /**
     * City used when filterType is 10; saved as JSON under "lastSearchCityApartmentLong".
     */
    private CityInfo currentSelectLongApartmentCity;//当前选择或者搜索结果的城市
    /**
     * One shared instance reused for each picker launch. cityName holds a mode marker
     * ("transcity_distance", "transcity_city" or "transcity_null") and cityInfo holds a city.
     * Setting only the marker leaves cityInfo holding whatever city was assigned before.
     */
    com.almenex.hotel.model.HotelCityBundle transCityEntity = new com.almenex.hotel.model.HotelCityBundle();//下个界面使用的城市对象集合

    /**
     * 定位
     */
    private LocationHelper locationHelper;
    private Context mContext;
    /**
     * Label passed to TalkingDataTracker when either text view is clicked; set by initData or
     * setPageNumStr.
     */
    private String pageNumStr;

    /**
     * Must be set through initData before clickChangeCity runs, because that method calls
     * fragmentManager.beginTransaction() to show the picker.
     */
    private FragmentManager fragmentManager;

    /**
     * Created lazily in refreshErrorLocation, and only when mContext is an Activity; otherwise it
     * stays null and the permission check there is skipped.
     */
    PermissionHelper permissionManager;

    /**
     * 标记是什么查询类型
     */
    private int filterType;

    public CVHotelSearchPageOnCityView(Context context) {
        super(context);
        init(context);
    }

    public CVHotelSearchPageOnCityView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHotelSearchPageOnCityView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setPageOneCityViewListener(PageOneCityViewListener pageOneCityViewListener) {
        this.pageOneCityViewListener = pageOneCityViewListener;
    }

    public interface PageOneCityViewListener {
        void onCitySelected(CityInfo selectCityInfo);
        void onCityNameDisplayed(String name);
        void onCityChangeDone(boolean isDistance);
    }

    private PageOneCityViewListener pageOneCityViewListener;

    /**
     * Shared by all three constructors. It inflates the layout into this view, wires both text
     * views to one click listener and registers this view as the LocationHelper callback. No city
     * text is shown until updateCityInfo or a location result sets it.
     */
    private void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.cv_hotel_search_page_one_city, this);

        cityNameTv = view.findViewById(R.id.cvHotelSearchPageOneCityNamTv);
        locationTv = view.findViewById(R.id.cvHotelSearchPageOneLocationTv);
        locationTv.setOnClickListener(onClickListener);
        cityNameTv.setOnClickListener(onClickListener);

        cityControl = new CityHistoryHelper(context);
        locationHelper = new LocationHelper(context);
        locationHelper.setCallback(this);

    }

    /**
     * Precondition for clickChangeCity and the click tracking: without it, fragmentManager and
     * pageNumStr stay null.
     */
    public void initData(String pageNumStr, FragmentManager fragmentManager){
        this.pageNumStr = pageNumStr;
        this.fragmentManager = fragmentManager;

    }

    /**
     * 刷新城市信息
     * @param filterType
     */
    public void updateCityInfo(int filterType){
        if(cityControl == null){
            cityControl = new CityHistoryHelper(mContext);
        }

        // Both cities are cleared first, so a city loaded for an earlier filter type does not
        // carry over; only the city for the current type is then reloaded.
        this.filterType = filterType;
        currentSelectCityInfo = null;
        currentSelectLongApartmentCity = null;
        if(filterType == 10){
            initLongApartmentCity(filterType);
        }else{
            initNewHotelCommonCityInfo();
        }

        // Writes the city just loaded back to the key it came from, so a generated default city
        // for normal hotels becomes the stored last city.
        if(filterType == 10){
            AppPreferences.putString2("lastSearchCityApartmentLong", JsonUtils.toGson(currentSelectLongApartmentCity));
        }else{
            AppPreferences.putString2("lastSearchNEWCity", JsonUtils.toGson(currentSelectCityInfo));
        }
    }

    private void initLongApartmentCity(int filterType) {
        // When nothing is stored the field stays null and the label keeps its previous text.
        currentSelectLongApartmentCity = JsonUtils.parseGson(AppPreferences.getString2("lastSearchCityApartmentLong", null), CityInfo.class);
        if (currentSelectLongApartmentCity != null) {
            // A distance-sorted city shows its show text and any other shows its city name; for
            // example, sortBy "Distance" displays getShowText().
            setCityDisplayName("Distance".equals(currentSelectLongApartmentCity.getSortBy()) ? currentSelectLongApartmentCity.getShowText() : currentSelectLongApartmentCity.getCityName(), R.color.color_333333);
        }
    }

    private void initHourRoomCityInfo() {
    }

    /**
     * 更新普通酒店的基本城市信息
     */
    private void initNewHotelCommonCityInfo() {

        // Falls back to the helper's default city when there is no last city or its name is empty.
        currentSelectCityInfo = cityControl.getLastSearchCity(filterType);
        if (currentSelectCityInfo == null || (currentSelectCityInfo != null && TextUtils.isEmpty(currentSelectCityInfo.getCityName()))) {
            currentSelectCityInfo = cityControl.generateDefaultCity(filterType);
        }

        String newText = currentSelectCityInfo.getShowText();
        if (currentSelectCityInfo != null) {
            if ("Distance".equals(currentSelectCityInfo.getSortBy())) {
                newText = currentSelectCityInfo.getShowText();
            } else {
                newText = currentSelectCityInfo.getCityName();
            }
            AppPreferences.putString2("lastSearchNEWCity", JsonUtils.toGson(currentSelectCityInfo));
        }
        AppLogger.logDebug("",""+newText);
        setCityDisplayName(newText, R.color.color_333333);
    }

    /**
     * 请求定位
     */
    public void startLocation() {
        // Shows the "正在获取您的位置" placeholder and marks the picker mode as "transcity_null" until a
        // location callback replaces both.
        locationHelper.requestLocation();
        AppLogger.logDebug("","修改位置004:"+"正在获取您的位置");
        setCityDisplayName("正在获取您的位置", R.color.color_666666);

        transCityEntity.cityName = "transcity_null";
    }


    /**
     * 根据定位结果刷新城市信息
     */
    private void setLocationMsg() {
        // Returns with nothing changed when the located city or its show text is missing, so the
        // placeholder label can remain.
        if (null == DisplayUtils.locationCity||TextUtils.isEmpty(DisplayUtils.locationCity.getShowText())) {
            return;
        }
        AppLogger.logDebug("",""+DisplayUtils.locationCity.getShowText());

        // isDiff is true only when a previous city with non-empty show text differs, ignoring
        // case, from the located one. A first location with no earlier city therefore does not
        // fire onCitySelected.
        boolean isDiff = false;
        if (currentSelectCityInfo != null
                && !CommonUtils.isEmpty(currentSelectCityInfo.getShowText())
                && !currentSelectCityInfo.getShowText().equalsIgnoreCase(DisplayUtils.locationCity.getShowText()) ) {
            isDiff = true;
        }

        // Takes the DisplayUtils.locationCity object itself, so the setSortBy call below changes
        // that shared object too.
        currentSelectCityInfo = DisplayUtils.locationCity;

        if (currentSelectCityInfo == null) {
            currentSelectCityInfo = CityInfo.GenerateNewLastCity();
            currentSelectCityInfo.setSortBy("");
            transCityEntity.cityName = "transcity_city";
        } else {
            currentSelectCityInfo.setSortBy("Distance");
            transCityEntity.cityName = "transcity_distance";
        }

        // Always saved under the normal-hotel key "lastSearchNEWCity", whatever the current
        // filterType.
        AppPreferences.putString2("lastSearchNEWCity", JsonUtils.toGson(currentSelectCityInfo));
        if (isDiff && pageOneCityViewListener!=null){
            pageOneCityViewListener.onCitySelected(currentSelectCityInfo);
        }

        setCityDisplayName(DisplayUtils.locationCity.getShowText(),R.color.color_333333);
    }


    /**
     * Every label change goes through here. Listeners are told each displayed name except the
     * location placeholder, which the string comparison filters out.
     */
    private void setCityDisplayName(String CityDisplayName,int colorId) {
        cityNameTv.setText(CityDisplayName);
        if (pageOneCityViewListener != null && !"正在获取您的位置".equals(CityDisplayName)){
            pageOneCityViewListener.onCityNameDisplayed(CityDisplayName);
        }
    }


    /**
     * 提示文字
     */
    private void isCorrectCityCode() {
        // Shows a location-failure dialog whose button opens the city picker through
        // clickChangeCity.
        DialogHelper.getInstance().showTwoTextButtons(mContext, null, null,
                "定位失败，请从城市列表选择您需要查询的城市", "",
                null, "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clickChangeCity();
                    }
                }).show();
    }


    public void clickChangeCity() {

        // Builds the picker mode from the city for the current type: distance-sorted gives
        // "transcity_distance", a named city gives "transcity_city" plus that city, and no city
        // gives "transcity_null".
        if (filterType == 10) {
            if (currentSelectLongApartmentCity != null) {
                if ("Distance".equals(currentSelectLongApartmentCity.getSortBy())) {
                    transCityEntity.cityName = "transcity_distance";
                } else {
                    transCityEntity.cityName = "transcity_city";
                    transCityEntity.cityInfo = currentSelectLongApartmentCity;
                }
            } else {

                transCityEntity.cityName = "transcity_null";
            }
        } else {
            if (currentSelectCityInfo != null) {
                if ("Distance".equals(currentSelectCityInfo.getSortBy())) {
                    transCityEntity.cityName = "transcity_distance";
                    transCityEntity.cityInfo = currentSelectLongApartmentCity;

                } else {
                    transCityEntity.cityName = "transcity_city";
                    transCityEntity.cityInfo = currentSelectCityInfo;
                }
            } else {
                transCityEntity.cityName = "transcity_null";
            }
        }

        // A picked city goes to onChangeCity; onCancel does nothing, so the current city stays.
        com.almenex.hotel.querycity.QueryCityNewFragment fragment = com.almenex.hotel.querycity.QueryCityNewFragment.GetInstance(new com.almenex.hotel.querycity.QueryCityNewFragment.OnCitySelectedListener() {
            @Override
            public void onCitySelected(CityInfo selectCityInfo) {
                onChangeCity(selectCityInfo);
            }

            @Override
            public void onCancel() {

            }
        }, filterType, "108", transCityEntity);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(fragment, QueryCityNewFragment.class.getSimpleName());
        // commitAllowingStateLoss lets the picker open even after the host has saved its instance
        // state, at the cost that the transaction is not restored if that state is later
        // recreated.
        transaction.commitAllowingStateLoss();
    }



    /**
     * 给外部返回城市对象
     */
    public CityInfo getCurrentCity(){
        // Type 10 goes through getCurrentLongApartmentCity, which may also overwrite
        // currentSelectCityInfo; other types return the field as it is.
        return filterType == 10?getCurrentLongApartmentCity():currentSelectCityInfo;
    }

    public void setPageNumStr(String pageNumStr) {
        this.pageNumStr = pageNumStr;
    }

    /**
     * 获取当前选择的长租城市 根据现在的逻辑直接取  currentSelectLongApartmentCity 即可
     */
    private CityInfo getCurrentLongApartmentCity() {

        // A long-rent city with a non-empty redirect URL is returned without any lookup.
        if (currentSelectLongApartmentCity !=null&&!CommonUtils.isEmpty(currentSelectLongApartmentCity.getLongRentRedirectUrl())) {
            return currentSelectLongApartmentCity;
        }

        // Looks the city up by name, or with an empty name when there is none, and stores the
        // result in currentSelectCityInfo; both paths return currentSelectLongApartmentCity.
        if (currentSelectLongApartmentCity == null || CommonUtils.isEmpty(currentSelectLongApartmentCity.cityName)) {
            currentSelectCityInfo = CityHistoryHelper.findCityInDatabase(filterType, "");
        } else {
            currentSelectCityInfo = CityHistoryHelper.findCityInDatabase(filterType, currentSelectLongApartmentCity.cityName);
        }

        return currentSelectLongApartmentCity;
    }

    @Override
    public void onLocationChanged(AMapLocation mapLocation, boolean isReGeo) {

    }

    @Override
    public void OnNewLocationCityInfo(final CityInfo tempNewCity, boolean canLocate) {
        // A non-null result is applied from DisplayUtils.locationCity through setLocationMsg
        // rather than from tempNewCity; a null result goes to the error path with the canLocate
        // flag.
        if (tempNewCity != null) {
            AppLogger.logDebug("",""+tempNewCity.toString());
            this.setLocationMsg();
        }else{
            AppLogger.logDebug("","");
            this.refreshErrorLocation(canLocate);
        }
    }

    /**
     * 定位错误后的处理
     */
    private void refreshErrorLocation(boolean canLocate) {
        //取默认城市，然后提示异常，通过选择城市处理
        if (cityControl == null) {
            cityControl = new CityHistoryHelper(mContext);
        }
        // Shows the default city for the current type and sets the picker mode to "transcity_null"
        // before choosing which prompt to give.
        currentSelectCityInfo = cityControl.generateDefaultCity(filterType);
        AppLogger.logDebug("",""+currentSelectCityInfo.getCityName());//定位失败
        setCityDisplayName(currentSelectCityInfo.getCityName(),R.color.color_666666);

        transCityEntity.cityName = "transcity_null";

        // Checks run in this order, and each returns after the first that applies:
        // unsupported-city dialog, then no-network toast, then missing-permission dialog, and
        // finally a plain toast.
        if(!canLocate){
            DialogHelper.getInstance().showTwoTextButtons(mContext, null, null,
                    "当前定位城市，未开通酒店预订业务，请选择其他城市", "",
                    null, "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            clickChangeCity();
                        }
                    }).show();
            return;
        }

        //没有联网
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            ToastUtils.show(mContext, "");
            return;
        }

        //没有定位权限，提示用户去开启
        if (null==permissionManager&&mContext instanceof Activity){
            permissionManager = new PermissionHelper((Activity) mContext);
        }
        if (permissionManager!=null&&!permissionManager.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            DialogHelper.getInstance().showTwoTextButtons(mContext, null, "",
                    "当前未开启定位权限，请先开启定位权限", "",
                    null, "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Opens the system location source settings screen from the permission
                            // dialog's button.
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            mContext.startActivity(intent);
                        }
                    }).show();
            return;
        }
        ToastUtils.show(mContext, "");
    }
    /**
     * Resolves the id through the database lookup; a null lookup result makes onChangeCity do
     * nothing.
     */
    public void onChangeCity(String selectCityId) {
        onChangeCity(CityHistoryHelper.findCityInDatabase(filterType, selectCityId));
    }

    /**
     * Null input is ignored. Type 10 updates the long-rent city, other types update the normal
     * city, and then the label, picker mode and matching preference key are refreshed.
     */
    public void onChangeCity(CityInfo selectCityInfo) {
        if (selectCityInfo != null) {

            if (filterType == 10) {

                if(currentSelectLongApartmentCity==null){
                    currentSelectLongApartmentCity = new CityInfo();
                }

                // Without a redirect URL, the picked city is replaced by its database record found
                // by name. If no record is found, an empty CityInfo with blank show text is stored
                // instead.
                if(TextUtils.isEmpty( selectCityInfo.getLongRentRedirectUrl())){
                    currentSelectLongApartmentCity = CityHistoryHelper.findCityInDatabase( filterType, selectCityInfo.getCityName());
                }else{
                    currentSelectLongApartmentCity = selectCityInfo;

                }
                if (currentSelectLongApartmentCity == null) {
                    currentSelectLongApartmentCity = new CityInfo();
                    currentSelectLongApartmentCity.setShowText("");
                }

                // Any non-empty sortBy on the picked city is normalized to "Distance", and an
                // empty one to "".
                if(CommonUtils.isEmpty(selectCityInfo.getSortBy())){
                    currentSelectLongApartmentCity.setSortBy("");
                }else{
                    currentSelectLongApartmentCity.setSortBy("Distance");
                }

                if(pageOneCityViewListener!=null){
                    pageOneCityViewListener.onCityChangeDone(true);
                }
            } else {
                if (currentSelectCityInfo == null) {
                    currentSelectCityInfo = new CityInfo();
                }
                // Replaces the current city and fires onCitySelected only when the picked name is
                // non-empty and differs, ignoring case. For example, current "Shanghai" and picked
                // "shanghai" keeps the old object and only updates its sortBy below.
                if (currentSelectCityInfo == null || (currentSelectCityInfo != null && !TextUtils.isEmpty(selectCityInfo.getCityName()) && !selectCityInfo.getCityName().equalsIgnoreCase(currentSelectCityInfo.getCityName()))) {
                    currentSelectCityInfo = selectCityInfo;
                    if (pageOneCityViewListener != null){
                        pageOneCityViewListener.onCitySelected(selectCityInfo);
                    }
                }
                if (CommonUtils.isEmpty(selectCityInfo.getSortBy())) {
                    currentSelectCityInfo.setSortBy("");
                } else {
                    currentSelectCityInfo.setSortBy("Distance");
                }
            }
            // Keeps currentSelectCityInfo non-null after the type 10 branch, which never assigns
            // it.
            if (currentSelectCityInfo == null) {
                currentSelectCityInfo = new CityInfo();
            }

            String tempCurrentCityShowText;
            // The label and picker mode follow the picked city's own sortBy: empty shows the city
            // name with "transcity_city", otherwise the show text with "transcity_distance".
            if (CommonUtils.isEmpty(selectCityInfo.getSortBy())) {
                transCityEntity.cityName = "transcity_city";
                tempCurrentCityShowText = selectCityInfo.getCityName();


            } else {
                transCityEntity.cityName = "transcity_distance";
                tempCurrentCityShowText = selectCityInfo.getShowText();

            }
            transCityEntity.cityInfo = selectCityInfo;
            AppLogger.logDebug("",""+tempCurrentCityShowText);//查询城市时的名字
            setCityDisplayName(tempCurrentCityShowText,R.color.color_333333);

            //判断是什么页面，然后将值存入相应的缓存
            if(filterType == 10){
                // Saves only the city for the current type; the other key is left as it was.
                AppPreferences.putString2("lastSearchCityApartmentLong", JsonUtils.toGson(currentSelectLongApartmentCity));
            }else{
                AppPreferences.putString2("lastSearchNEWCity", JsonUtils.toGson(currentSelectCityInfo));
            }


        }
    }

    /**
     * Releases the LocationHelper created in init.
     */
    public void onDestory(){
        if(locationHelper != null){
            locationHelper.destroy();
        }

    }

    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both clicks log a tracking event for type 10 and for every type except 3. Type 3
            // skips tracking but still opens the picker or starts locating.
            switch (v.getId()){
                case R.id.cvHotelSearchPageOneCityNamTv:
                    if (filterType == 10) {
                        TalkingDataTracker.trackEventWithLabel(mContext, pageNumStr, "010", "");
                    } else if(filterType != 3){
                        TalkingDataTracker.trackEventWithLabel(mContext, pageNumStr, "010", "");
                    }
                    clickChangeCity();
                    break;
                case R.id.cvHotelSearchPageOneLocationTv:
                    if (filterType == 10) {
                        TalkingDataTracker.trackEventWithLabel(mContext, pageNumStr, "011", "");
                    } else if(filterType != 3){
                        TalkingDataTracker.trackEventWithLabel(mContext, pageNumStr, "011", "");
                    }

                    startLocation();
                    break;
                default:
                    break;
            }
        }
    };
}
