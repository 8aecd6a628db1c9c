/*
 * Keeps the current city, dates and every selected filter, turns them into one JSON search string
 * and asks HotelListLoader for a page of hotels. Every filter, date or keyword change restarts at
 * page 1 through requestHotels, and scrolling to the last row requests the next page while more
 * rows remain. The loader callbacks replace or extend the rows and hand the adapter a fresh copy,
 * while FilterDataLoader and the quick-tag request feed the filter bar and the tag strip. Back
 * returns the price, brand and keyword choices to the caller.
 */
package com.almenex.hotel.hotellistv3.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.gallalia.Common.AbstractBaseActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.almenex.home.model.SearchItem;
import com.almenex.home.search.FMHomeSearchV2;
import com.almenex.hotel.callback.HotelItemListener;
import com.almenex.hotel.hotellistv3.filterhelper.FilterDataHelper;
import com.almenex.hotel.hotellistv3.fliter.FilterDataLoader;
import com.almenex.hotel.hotellistv3.fliter.model.FilterItemData;
import com.almenex.hotel.hotellistv3.fliter.model.SelectFilterItemData;
import com.almenex.hotel.hotellistv3.list.adapter.HotelListCommonItemAdapter;
import com.almenex.hotel.hotellistv3.list.model.HotelInfo79;
import com.almenex.hotel.hotellistv3.list.model.HotelListCommonItemData79;
import com.almenex.hotel.hotellistv3.list.model.HotelListRespone;
import com.almenex.hotel.hotellistv3.list.model.QuickFilterTagEntity79;
import com.almenex.hotel.hotellistv3.list.model.QuickTagFilterItem79;
import com.almenex.hotel.hotellistv3.list.view.CVHotelListFilterBar79;
import com.almenex.hotel.hotellistv3.list.view.CVHotelListHeader79;
import com.almenex.hotel.hotellistv3.list.view.CVHotelListQuickTags79;
import com.almenex.hotel.hotellistv3.list.view.CVHotelListSearchBar79;
import com.almenex.hotel.hotellistv3.notice.model.ActivityContentItem;
import com.almenex.new_hotel.BaseNewHotelDetailActivity;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.AppPreferences;
import com.gallalia.R;
import com.gallalia.hotel.fragment.SelectRoomDateFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 酒店列表页：搜索栏、筛选栏、快筛标签、公告头部与分页列表
 */
public class HotelListActivity79 extends AbstractBaseActivity implements HotelListLoader.HotelListCallback,
        CVHotelListSearchBar79.SearchBarListener, CVHotelListFilterBar79.ListFilterBarListener,
        CVHotelListQuickTags79.TagsListener, FilterDataLoader.FilterDataCallback, SelectRoomDateFragment.OnSelectDateListener,
        HotelItemListener {

    private String cityName;
    private String cityId;
    /**
     * 0 when the extra is missing; onDateChangeClick passes cityType == 0 to the date picker as a
     * flag.
     */
    private int cityType;
    private String timeZone;
    private int sourceType;
    /**
     * Passed through unchanged to the search bar, filter bar, header, quick tags, date picker and
     * detail screen.
     */
    private String pageNumStr;
    private Date checkInDate;
    private Date checkOutDate;
    /**
     * Null means no keyword: the search bar then shows the city name and buildSearchDict adds no
     * Keyword pair.
     */
    private SearchItem commonSearchData;
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    private CVHotelListSearchBar79 searchBar;
    private CVHotelListFilterBar79 filterBar;
    private CVHotelListQuickTags79 quickTags;
    private CVHotelListHeader79 header;
    private TextView emptyTv;
    private HotelListCommonItemAdapter adapter;
    private HotelListLoader loader;

    /**
     * Null until onFilterLoaded fills in a default or the user picks a sort; buildSearchDict skips
     * it while null.
     */
    private FilterItemData sortFilter;
    private FilterItemData minPriceFilter;
    private FilterItemData maxPriceFilter;
    /**
     * Filter callbacks replace these lists rather than mutating them, and always substitute an
     * empty list for null, so buildSearchDict can addAll without null checks.
     */
    private List<FilterItemData> brandFilters = new ArrayList<>();
    private List<FilterItemData> areaFilters = new ArrayList<>();
    private List<FilterItemData> otherFilters = new ArrayList<>();
    private List<QuickTagFilterItem79> selectedQuickTags = new ArrayList<>();
    private List<ActivityContentItem> selectedActivities = new ArrayList<>();

    /**
     * All hotel rows loaded so far across pages; the adapter only ever receives copies of this
     * list.
     */
    private final List<HotelListCommonItemData79> rows = new ArrayList<>();
    /**
     * Page of the most recent request, set before the response arrives; the callbacks use it to
     * decide between clearing and appending, and to roll back after a failure.
     */
    private int pageIndex = 1;
    private int totalCount;
    /**
     * True from requestHotels until a load or failure callback; it blocks further next-page
     * requests in the meantime.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hotel_list_79);
        Intent intent = getIntent();
        cityName = intent.getStringExtra("cityName");
        cityId = intent.getStringExtra("cityId");
        cityType = intent.getIntExtra("cityType", 0);
        timeZone = intent.getStringExtra("timeZone");
        // Defaults to 1 when the extra is missing; it also selects the date rules in
        // AppPreferences.
        sourceType = intent.getIntExtra("sourceType", 1);
        pageNumStr = intent.getStringExtra("prePageNumStr");
        Bundle bundle = intent.getBundleExtra("bundle");
        // The instanceof check covers both a missing entry and an entry of another type, so only a
        // real SelectFilterItemData seeds the brand filters.
        if (bundle != null && bundle.getSerializable("brandFilterItems") instanceof SelectFilterItemData) {
            List<FilterItemData> items = ((SelectFilterItemData) bundle.getSerializable("brandFilterItems")).getItemDataList();
            if (items != null) brandFilters.addAll(items);
        }
        // A missing extra yields null, which is accepted as no price bound; an extra of another
        // type would throw ClassCastException here.
        minPriceFilter = (FilterItemData) intent.getSerializableExtra("selecMinPrice");
        maxPriceFilter = (FilterItemData) intent.getSerializableExtra("selectMaxPrice");
        commonSearchData = (SearchItem) intent.getSerializableExtra("commonSearchData");
        // The check-out date is derived from the check-in date, so these two calls must stay in
        // this order.
        checkInDate = AppPreferences.getCheckInDate(sourceType, timeZone, intent.getBooleanExtra("isSupportDawnRoom", false));
        checkOutDate = AppPreferences.getCheckOutDate(checkInDate, sourceType);

        searchBar = findViewById(R.id.hotelList79SearchBar);
        searchBar.setHotelListSearchBarListener(this);
        searchBar.setDate(checkInDate, checkOutDate, sourceType, false, pageNumStr);
        // Shows the keyword when one was passed in, otherwise the city name.
        searchBar.setSearchTvText(commonSearchData == null ? cityName : commonSearchData.getDisplayName());
        filterBar = findViewById(R.id.hotelList79FilterBar);
        filterBar.setListFilterBarListener(this);
        filterBar.setPageNumStr(pageNumStr);
        quickTags = findViewById(R.id.hotelList79QuickTags);
        quickTags.setCvHotelListTagsListener(this);
        emptyTv = findViewById(R.id.hotelList79EmptyTv);

        RecyclerView listView = findViewById(R.id.hotelList79Rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        adapter = new HotelListCommonItemAdapter(this);
        adapter.setListener(this);
        header = new CVHotelListHeader79(this);
        header.setPageNum(pageNumStr);
        adapter.addHeaderView(header);
        listView.setAdapter(adapter);
        // Drives paging: see NextPageListener for when the next page is requested.
        listView.addOnScrollListener(new NextPageListener(layoutManager));

        loader = new HotelListLoader(this, null, this);
        FilterDataLoader filterDataLoader = new FilterDataLoader(this);
        filterDataLoader.setCallback(this);
        // The filter data, quick tags and first page are requested together without waiting on
        // each other, so the first page goes out with sortFilter still null.
        filterDataLoader.requestFilterData(cityName, sourceType);
        loader.requestQuickFilterTags(cityName, sourceType);
        requestHotels(1);
    }

    private class NextPageListener extends RecyclerView.OnScrollListener {
        private final LinearLayoutManager layoutManager;

        NextPageListener(LinearLayoutManager layoutManager) {
            this.layoutManager = layoutManager;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Asks for the next page only when no request is in flight, fewer rows than totalCount
            // are loaded and the last item is visible; for example, with 20 of 45 rows loaded,
            // reaching the end requests page 2. Before the first response totalCount is 0, so no
            // paging happens.
            if (!loading && rows.size() < totalCount && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                requestHotels(pageIndex + 1);
            }
        }
    }

    /**
     * Callbacks read pageIndex, so it always refers to the most recent request, and loading is
     * raised before the call so scrolling cannot start a second one.
     */
    private void requestHotels(int page) {
        loading = true;
        pageIndex = page;
        // Dates go to the loader in yyyy-MM-dd form through dayFormat.
        loader.requestHotelList(cityName, cityId, buildSearchDict(), dayFormat.format(checkInDate),
                dayFormat.format(checkOutDate), page, sourceType);
    }

    /**
     * Builds a JSON array of {"key","value"} objects in a fixed order: sort, min price, max price,
     * brands, areas, others, quick tags, then one "Activity" pair per selected activity and a
     * "Keyword" pair for the search item. For example, with only a keyword chosen the result is a
     * one-element array holding the "Keyword" pair and the item's display name.
     */
    private String buildSearchDict() {
        JSONArray array = new JSONArray();
        List<FilterItemData> all = new ArrayList<>();
        if (sortFilter != null) all.add(sortFilter);
        if (minPriceFilter != null) all.add(minPriceFilter);
        if (maxPriceFilter != null) all.add(maxPriceFilter);
        all.addAll(brandFilters);
        all.addAll(areaFilters);
        all.addAll(otherFilters);
        try {
            for (FilterItemData item : all) {
                array.put(new JSONObject().put("key", item.getSearchKey()).put("value", item.getSearchValue()));
            }
            for (QuickTagFilterItem79 tag : selectedQuickTags) {
                array.put(new JSONObject().put("key", tag.getSearchKey()).put("value", tag.getSearchValue()));
            }
            for (ActivityContentItem activity : selectedActivities) {
                array.put(new JSONObject().put("key", "Activity").put("value", activity.getSearchValue()));
            }
            if (commonSearchData != null) {
                array.put(new JSONObject().put("key", "Keyword").put("value", commonSearchData.getDisplayName()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array.toString();
    }

    @Override
    public void onFilterLoaded(boolean success) {
        // Only acts when loading succeeded and the filter bar agrees to show; otherwise the bar is
        // left as it was.
        if (success && filterBar.setBarDisplay(cityName, null, sourceType, CVHotelListFilterBar79.TYPE_MODE_LIST)) {
            // A sort already chosen survives later reloads such as a city change; the default set
            // here is not fetched at once and only takes effect with the next hotel request.
            if (sortFilter == null) sortFilter = FilterDataHelper.findSortFilter(1, false, null);
            filterBar.initFilterBar(null, cityName, sourceType, sortFilter, otherFilters, brandFilters, areaFilters,
                    selectedQuickTags, minPriceFilter, maxPriceFilter, null);
        }
    }

    @Override
    public void onQuickFilterTagsLoaded(QuickFilterTagEntity79 entity) {
        // A null entity leaves the tags and header notice unchanged.
        if (entity == null) return;
        // Without a discount notice, the tag strip gets null activities and the header notice is
        // not touched.
        List<ActivityContentItem> activities = entity.getDiscountNotice() == null ? null : entity.getDiscountNotice().getActivityContent();
        quickTags.setData(selectedQuickTags, entity.getQuickTags(), activities, selectedActivities, pageNumStr);
        if (entity.getDiscountNotice() != null) {
            header.setHotelListNoticeData(entity.getDiscountNotice().getNoticeContent(), false);
        }
    }

    @Override
    public void onHotelListLoaded(HotelListRespone respone) {
        // Loading is cleared first so paging can resume even when the response is null.
        loading = false;
        // Page 1 clears the rows even when the response is null, so a failed first page shows an
        // empty list.
        if (pageIndex == 1) rows.clear();
        if (respone != null) {
            totalCount = respone.getTotalCount();
            // Header style data comes only from the first page.
            if (pageIndex == 1) header.setHotelStyleData(respone.getHotelStyleH5s());
            if (respone.getHotels() != null) {
                for (HotelInfo79 hotel : respone.getHotels()) {
                    rows.add(new HotelListCommonItemData79(hotel, 0));
                }
            }
            // The empty text shows the big no-result message when the response flags no result,
            // and is blank otherwise.
            emptyTv.setText(respone.isNoResult() ? respone.getNoResultMessageBig() : "");
            header.setNoHotelEmptyViewVisiable(respone.isNoResult());
        }
        // The adapter gets a copy, so later changes to rows do not reach it until the next
        // replaceItems.
        adapter.replaceItems(new ArrayList<>(rows));
    }

    @Override
    public void onRequestFailed() {
        // Rolls back a failed later page so the next scroll asks for it again; for example, a
        // failed page 3 leaves pageIndex at 2. A failed page 1 keeps the old rows.
        if (loading && pageIndex > 1) pageIndex--;
        loading = false;
    }

    @Override
    public void onBackClick() {
        // Only the price bounds, brand filters and keyword are returned; sort, area, other
        // filters, quick tags and activities are not. Brands go back under selectBrandFilters,
        // which differs from the bundle key onCreate reads.
        Intent data = new Intent();
        data.putExtra("selectMinPriceFilter", minPriceFilter);
        data.putExtra("selectMaxPriceFilter", maxPriceFilter);
        data.putExtra("selectBrandFilters", new SelectFilterItemData(brandFilters));
        data.putExtra("commonSearchData", commonSearchData);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onDateChangeClick() {
        // Opens the date picker with the current dates; its choice comes back through
        // onDateSelected.
        SelectRoomDateFragment.newInstance(this, checkInDate, checkOutDate, pageNumStr, timeZone, "", cityId, cityType == 0,
                String.valueOf(sourceType)).show(getSupportFragmentManager(), null);
    }

    @Override
    public void onDateSelected(Date checkIn, Date checkOut) {
        // Both dates are replaced together, the search bar is refreshed and the list restarts at
        // page 1.
        checkInDate = checkIn;
        checkOutDate = checkOut;
        searchBar.setDate(checkInDate, checkOutDate, sourceType, false, pageNumStr);
        requestHotels(1);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onSearchClick() {
        // The picked item and its city come back through onKeywordSelected.
        FMHomeSearchV2.newInstance(cityName, 2, commonSearchData == null ? "" : commonSearchData.getDisplayName(), sourceType,
                this::onKeywordSelected).show(getSupportFragmentManager(), null);
    }

    /** The keyword search's pick: a city other than the list's moves the list there. */
    private void onKeywordSelected(SearchItem item, String city) {
        // Only a non-blank city different from the current one switches cities. cityId, the area
        // filters and the quick tags are reset, and filter data and quick tags are requested again
        // for the new city; sort, brand, price, other filters and activities are kept.
        if (!CommonUtils.isBlank(city) && !city.equals(cityName)) {
            cityName = city;
            cityId = null;
            areaFilters = new ArrayList<>();
            selectedQuickTags = new ArrayList<>();
            FilterDataLoader filterDataLoader = new FilterDataLoader(this);
            filterDataLoader.setCallback(this);
            filterDataLoader.requestFilterData(cityName, sourceType);
            loader.requestQuickFilterTags(cityName, sourceType);
        }
        // Runs in both cases, so the page-1 request uses the new city when it changed.
        searchKeyword(item);
    }

    private void searchKeyword(SearchItem item) {
        // A null item clears the keyword and puts the city name back in the search bar.
        commonSearchData = item;
        searchBar.setSearchTvText(item == null ? cityName : item.getDisplayName());
        requestHotels(1);
    }

    @Override
    public void onClearClick() {
        // Clearing works exactly like picking no keyword.
        searchKeyword(null);
    }

    @Override
    public void onItemClick(int position) {
        // Positions outside the loaded rows are ignored.
        if (position >= 0 && position < rows.size()) {
            openHotelDetail(this, rows.get(position).getHotelInfo().getHotelId(), null, pageNumStr,
                    dayFormat.format(checkInDate), dayFormat.format(checkOutDate));
        }
    }

    @Override
    public void onItemLongClick(int position) {
    }

    @Override
    public void onUrlClick(String url) {
    }

    /** Opens a hotel list row's detail; the dates (yyyy-MM-dd) may be null. */
    public static void openHotelDetail(Context context, String hotelId, String hotelInfoExt, String pageNumStr,
                                       String checkInDate, String checkOutDate) {
        // Needs only a Context; the list passes null for hotelInfoExt and its own yyyy-MM-dd
        // dates.
        Intent intent = new Intent(context, BaseNewHotelDetailActivity.class);
        intent.putExtra("hotelID", hotelId);
        intent.putExtra("hotelInfoExt", hotelInfoExt);
        intent.putExtra("prePageNumStr", pageNumStr);
        intent.putExtra("checkInDate", checkInDate);
        intent.putExtra("checkOutDate", checkOutDate);
        context.startActivity(intent);
    }

    @Override
    public void onSortChanged(FilterItemData item) {
        // Replaces the sort and restarts at page 1.
        sortFilter = item;
        requestHotels(1);
    }

    @Override
    public void onAreaChanged(List<FilterItemData> regions) {
        // A null list becomes empty, meaning no area filter, and the list restarts at page 1.
        areaFilters = regions == null ? new ArrayList<FilterItemData>() : regions;
        requestHotels(1);
    }

    @Override
    public void onPriceBrandChanged(List<FilterItemData> brands, FilterItemData minPriceItem, FilterItemData maxPriceItem) {
        brandFilters = brands == null ? new ArrayList<FilterItemData>() : brands;
        // Null price items mean no bound and are skipped by buildSearchDict.
        minPriceFilter = minPriceItem;
        maxPriceFilter = maxPriceItem;
        requestHotels(1);
    }

    @Override
    public void onOtherFilterChanged(List<FilterItemData> others) {
        // A null list becomes empty, and the list restarts at page 1.
        otherFilters = others == null ? new ArrayList<FilterItemData>() : others;
        requestHotels(1);
    }

    @Override
    public void onActivityContentsSelected(List<ActivityContentItem> activityContentItems) {
        // A null list clears the activities, and the list restarts at page 1.
        selectedActivities = activityContentItems == null ? new ArrayList<ActivityContentItem>() : activityContentItems;
        requestHotels(1);
    }

    @Override
    public void onQuickTagChecked(List<QuickTagFilterItem79> quickTagFilterItem79s, QuickTagFilterItem79 checked, boolean isChecked) {
        // Stores the whole checked list rather than the single changed tag, and updates the filter
        // bar titles before reloading page 1.
        selectedQuickTags = quickTagFilterItem79s == null ? new ArrayList<QuickTagFilterItem79>() : quickTagFilterItem79s;
        filterBar.updateFilterBarTitleByQuickTagChanged(otherFilters, brandFilters, selectedQuickTags);
        requestHotels(1);
    }
}
