/*
 * Hotel search screen that connects two page views and a low-price popup to a presenter. The views
 * report user actions through listener callbacks, the activity turns them into presenter requests,
 * and the presenter answers through the HotelSearchView callbacks, which push results back into
 * the views. Every hotel list request takes its stay dates from the first page's current query, so
 * lists follow whatever dates that page holds. Searching opens the hotel list screen, passing the
 * chosen city, price bounds, brand filters and keyword as intent extras.
 */
package com.almenex.hotel.search;

import android.content.Intent;
import android.os.Bundle;
import com.gallalia.Common.AbstractBaseActivity;
import android.widget.Toast;

import com.almenex.home.model.SearchItem;
import com.almenex.home.search.FMHomeSearchV2;
import com.almenex.hotel.hotellistv3.fliter.model.FilterItemData;
import com.almenex.hotel.hotellistv3.fliter.model.SelectFilterItemData;
import com.almenex.hotel.hotellistv3.list.HotelListActivity79;
import com.almenex.hotel.search.model.HotelSearchDataList;
import com.almenex.hotel.search.model.LowPriceData;
import com.almenex.hotel.search.view.CVHoteSearchPageOneLowPricePop;
import com.almenex.hotel.search.view.CVHotelSearchPageOne;
import com.almenex.hotel.search.view.CVHotelSearchPageTwo;
import com.almenex.model.city.CityInfo;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.biz.response.HotelListDawnRoomResponse;
import com.gallalia.entity.HotelInfo;
import com.gallalia.entity.HotelQueryEntity;

import java.util.List;

/**
 * 酒店搜索页（首页酒店入口）：搜索表单、最低价说明，以及入住过/最近浏览/协议酒店列表
 */
public class HotelSearchActivityV3 extends AbstractBaseActivity implements CVHotelSearchPageOne.PageOneListener,
        CVHotelSearchPageTwo.PageTwoListener, HotelSearchPresenter.HotelSearchView {

    /**
     * Comes from the "prePageNumStr" extra and may be null when the launching intent lacks it. It
     * is forwarded to the second page, to the first page's initData and to the hotel list screen.
     */
    private String pageNumStr;
    private CVHotelSearchPageOne pageOne;
    private CVHotelSearchPageTwo pageTwo;
    private CVHoteSearchPageOneLowPricePop lowPricePop;
    private HotelSearchPresenter presenter;
    /**
     * Next agreement-hotel page to request, starting at 1. onAgreementHotelsLoaded increments it
     * only when the returned page holds hotels, so an empty page is requested again on the next
     * load.
     */
    private int companyPageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hotel_search_v3);
        pageNumStr = getIntent().getStringExtra("prePageNumStr");
        pageOne = findViewById(R.id.hotelSearchV3PageOne);
        pageOne.setPageOneListener(this);
        pageTwo = findViewById(R.id.hotelSearchV3PageTwo);
        pageTwo.setPageTwoListener(this);
        pageTwo.setPageNumStr(pageNumStr);
        lowPricePop = findViewById(R.id.hotelSearchV3LowPricePop);
        // Created after the views are looked up, because the requests started on the next lines
        // answer through callbacks that write into pageOne, pageTwo and lowPricePop.
        presenter = new HotelSearchPresenter(this, null, this);
        presenter.refreshCurrentCity(true);
        presenter.loadLowPriceList();
        // The lived-hotel history is requested only for a logged-in user.
        if (DisplayUtils.isLogin()) {
            loadLastLiveHotels();
        }
    }

    /**
     * Returns the check-out date when checkOut is true and the check-in date otherwise. For
     * example, date(false) gives query.checkInDate. Both give null while the first page has no
     * query.
     */
    private String date(boolean checkOut) {
        HotelQueryEntity query = pageOne.getHotelQueryEntity();
        return query == null ? null : checkOut ? query.checkOutDate : query.checkInDate;
    }

    @Override
    public void onPriceBrandSelect(HotelQueryEntity defaultChooseData, int selectedType) {
    }

    @Override
    public void onDateChanged() {
    }

    @Override
    public void onCityMessage(String cityInfo) {
    }

    @Override
    public void onSearchHotelList(CityInfo cityInfo, List<FilterItemData> brandFilterItems, FilterItemData selecMinPrice, FilterItemData selectMaxPrice, SearchItem commonSearchData, boolean isSupportDawnRoom, int sourceType) {
        Intent intent = new Intent(this, HotelListActivity79.class);
        Bundle bundle = new Bundle();
        // The brand filters are wrapped in SelectFilterItemData inside a nested Bundle under
        // "bundle", not put as a top-level extra, so the list screen must read them from there.
        bundle.putSerializable("brandFilterItems", new SelectFilterItemData(brandFilterItems));
        intent.putExtra("bundle", bundle);
        // Optional extras are added only when non-null, so the list screen finds them absent
        // rather than null.
        if (commonSearchData != null) intent.putExtra("commonSearchData", commonSearchData);
        if (selecMinPrice != null) intent.putExtra("selecMinPrice", selecMinPrice);
        if (selectMaxPrice != null) intent.putExtra("selectMaxPrice", selectMaxPrice);
        // Without a city, none of the four city extras are set.
        if (cityInfo != null) {
            intent.putExtra("cityType", cityInfo.getCityType());
            intent.putExtra("cityName", cityInfo.getCityName());
            intent.putExtra("cityId", cityInfo.getCityId());
            intent.putExtra("timeZone", cityInfo.getTimeZone());
        }
        intent.putExtra("prePageNumStr", pageNumStr);
        intent.putExtra("isSupportDawnRoom", isSupportDawnRoom);
        intent.putExtra("sourceType", sourceType);
        startActivity(intent);
    }

    @Override
    public void onCommonSearch(CityInfo currentCity, int selectedSourceType) {
        // The keyword already chosen on the first page prefills the search dialog; with no keyword
        // an empty string is passed.
        SearchItem keyword = pageOne.getNewResult();
        // currentCity is dereferenced here and in the callback, so this handler needs a non-null
        // city.
        FMHomeSearchV2.newInstance(currentCity.getCityName(), 2, keyword != null ? keyword.getDisplayName() : "", selectedSourceType,
                (item, city) -> {
                    // The first page switches city only when the dialog returns a non-blank city
                    // that differs from the current one. The chosen item is applied as the search
                    // filter in every case.
                    if (!CommonUtils.isBlank(city) && !city.equals(currentCity.getCityName())) {
                        pageOne.updateNewCitySelect(city);
                    }
                    pageOne.updateNewCommonSearchFilter(item);
                }).show(getSupportFragmentManager(), null);
    }

    @Override
    public void onCommonSearchCleared() {
    }

    @Override
    public void loadLastLiveHotels() {
        // Requests the history tab using the first page's dates. It also runs again after a
        // successful delete so the tab is refreshed.
        presenter.loadLivedHotels(CVHotelSearchPageTwo.SHOW_TAB_HISTORY_HOTLES, true, date(false), date(true));
    }

    @Override
    public void deleteLiveHotel(String hotelId) {
        presenter.deleteOftenHotel(hotelId);
    }

    @Override
    public void onLastScanHotelsChanged(boolean isDeleteFlag) {
        // When no recently viewed ids are stored, or the value is empty, the tab is cleared
        // locally without a request.
        String ids = AppPreferences.getString2("lastScanHotelIds", null);
        if (ids == null || ids.isEmpty()) {
            pageTwo.setLastScanHotels(null, CVHotelSearchPageTwo.SHOW_TAB_LAST_SCAN_HOTELS);
        } else {
            presenter.loadHotelList(CVHotelSearchPageTwo.SHOW_TAB_LAST_SCAN_HOTELS, ids, date(false), date(true), false);
        }
    }

    @Override
    public void loadCompanyHotels() {
        // Passes companyPageIndex, so successive calls move through the pages as long as pages
        // come back non-empty.
        presenter.loadAgreementHotels(CVHotelSearchPageTwo.SHOW_TAB_COMPANY_USUAL_LIVED, companyPageIndex, date(false), date(true));
    }

    @Override
    public void onLoginRequested() {
    }

    @Override
    public void onCitySelected() {
    }

    @Override
    public void onMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onHotelSearchResult(HotelListDawnRoomResponse hotelListDawnRoomResponse) {
    }

    @Override
    public void onAgreementHotelsLoaded(List<HotelInfo> listHotel, int pageRecordCount, int requestType) {
        // The view receives the index of the page just loaded, before the increment below.
        pageTwo.setCompanyHotels(listHotel, requestType, companyPageIndex);
        // Example: page 1 returns 10 hotels, so the view gets 1 and the index becomes 2. Page 2
        // then returns nothing, so the view gets 2 and the index stays 2.
        if (listHotel != null && !listHotel.isEmpty()) companyPageIndex++;
    }

    @Override
    public void onHotelListRequestDone() {
    }

    @Override
    public void onAgreementHotelsFailed() {
    }

    @Override
    public void onLivedHotelsLoaded(List<HotelInfo> listHotel, int requestType) {
        pageTwo.setLastLiveHotels(listHotel, requestType);
    }

    @Override
    public void onHotelListLoaded(List<HotelInfo> list, int curType) {
        pageTwo.setLastScanHotels(list, curType);
    }

    @Override
    public void onSearchRequestDone() {
    }

    @Override
    public void onSearchConfigLoaded(HotelSearchDataList data) {
        // The search configuration initializes the first page together with the fragment manager
        // and the page number.
        pageOne.initData(getSupportFragmentManager(), pageNumStr, data);
    }

    @Override
    public void onDeleteOftenHotelSuccess() {
        // Reloads the history tab so the deleted hotel disappears.
        loadLastLiveHotels();
    }

    @Override
    public void onLowPriceLoaded(LowPriceData data) {
        lowPricePop.setData(data);
    }
}
