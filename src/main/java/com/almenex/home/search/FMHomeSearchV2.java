/*
 * Runs a search dialog with two views. One is a scrollable stack of recommendation panels: history
 * first, then hot, then other recommended groups. The other is a result list that fills from
 * SearchLoader as the user types. SearchLoader reports back through onHotRecommendLoaded,
 * onRecommendLoaded and onSearchResultLoaded; those callbacks build the panels and also fill
 * hotItems, which is shown as a fallback when a search finds nothing. Clicking an item opens a
 * hotel, routes a URL or hands the item to ItemSelectListener, and the item is saved to a history
 * list kept as JSON in AppPreferences. Picking a different city rebuilds the panels, and on
 * dismiss the listener learns the new city.
 */
package com.almenex.home.search;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.home.adapter.SearchResultAdapter;
import com.almenex.home.request.SearchLoader;
import com.almenex.home.model.SearchItem;
import com.almenex.home.model.SearchRecommendHotObj;
import com.almenex.home.model.SearchRecommendItem;
import com.almenex.home.model.SearchRecommendObj;
import com.almenex.home.model.SearchResultObj;
import com.almenex.home.model.StaticalDataItem;
import com.almenex.home.model.StaticalDataSearchSelected;
import com.almenex.home.view.CVSearchRecommendItemView;
import com.almenex.hotel.model.HotelCityBundle;
import com.almenex.hotel.querycity.QueryCityNewFragment;
import com.almenex.loading.SchemeRouter;
import com.almenex.model.city.CityInfo;
import com.almenex.new_hotel.BaseNewHotelDetailActivity;
import com.almenex.utils.WebPageLauncher;
import com.almenex.widget.recycleview.DividerItemDecoration;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.AnalyticsTracker;
import com.gallalia.Common.BaseDialogFragment;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.StringUtils;
import com.gallalia.R;
import com.gallalia.widget.ScrollBottomScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 描述：[点击搜索栏-数据-搜索关键字]
 */

public class FMHomeSearchV2 extends BaseDialogFragment implements SearchLoader.SearchCallback {
    private EditText searchInput;
    private View clearButton;

    private TextView resultTipText;
    private TextView resultTipButton;
    private RecyclerView resultList;

    private TextView cancelButton;

    private ScrollBottomScrollView scrollView;
    private LinearLayout recommendTagLayout;
    private LinearLayout resultLayout;

    /**
     * pageLimit caps how many fallback hot items appear in the result list; hotLimit caps the
     * saved history length and how far onRecommendLoaded tops up hotItems.
     */
    private final int pageLimit = 10;
    private final int hotLimit = 10;
    private String keyword;
    private String cityName;
    private int sourceType = 2;

    /**
     * Passed to QueryCityNewFragment.GetInstance when the city picker opens.
     */
    private int cityQueryType = 1;
    private List<SearchItem> searchResults = new ArrayList<>();
    /**
     * Fallback results for the current city, merged from the hot and recommend callbacks.
     * Prepending in onHotRecommendLoaded can push it past hotLimit, so showDefaultResults trims it
     * to pageLimit. It is dropped when the city changes.
     */
    private List<SearchItem> hotItems;
    /**
     * Newest-first search history, read once from preferences and then kept in memory;
     * saveToHistory updates and persists it.
     */
    private List<SearchItem> historyItems;
    private SearchResultAdapter resultAdapter;

    /**
     * Starts true unless an initial keyword was given. Scrolling, the Done key, tapping the panel
     * area and dismiss all clear it, so hideSoftInput runs once per focus.
     */
    private boolean inputFocused = true;
    private ItemSelectListener searchListener;
    /**
     * Loads recommendations and results and also sends analytics events. It stays null until
     * initViews, which is why callers check it.
     */
    private SearchLoader tracker;
    /**
     * Set when the user picks a different city. Handing an item to the listener clears it, because
     * the listener already gets the city then; if it is still set, onDismiss reports the city on
     * its own.
     */
    private boolean cityChanged;
    /**
     * Set true in onStart and false once an item is chosen, so event 009 is logged only when the
     * dialog closes without a selection.
     */
    private boolean trackDismiss;

    // 是否用初始检索关键字显示
    private boolean hasInitialKeyword;

    /**
     * Receives the chosen item and the city to search in; a null item means only the city changed.
     */
    public interface ItemSelectListener {
        void onItemSelected(SearchItem searchItem, String cityName);
    }

    /**
     * Suffix of the preference key, giving each type its own history; it is also passed to every
     * recommendation panel.
     */
    private int historyType;

    public void setSearchListener(ItemSelectListener listener) {
        searchListener = listener;
    }

    /**
     * Values go straight into fields. A non-blank keyword is shown in the input when the view is
     * built and marks hasInitialKeyword.
     */
    public static FMHomeSearchV2 newInstance(String cityName, int source, String keyword, int historyType,
                                             ItemSelectListener listener) {
        FMHomeSearchV2 fragment = new FMHomeSearchV2();
        fragment.cityName = cityName;
        fragment.sourceType = source;
        fragment.keyword = keyword;
        fragment.searchListener = listener;
        fragment.historyType = historyType;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an AbstractBaseActivity, otherwise this cast throws
        // ClassCastException.
        activity = (AbstractBaseActivity) context;
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshHistory();
        if (tracker != null) {
            tracker.requestRecommendations(cityName);
        }

        trackDismiss = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // pageNumStr prefixes every analytics code here; for example "109" + "008" gives event
        // "109008".
        pageNumStr = "109";
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        AnalyticsTracker.getInstance().init();

        view = inflater.inflate(R.layout.fm_home_search_v2, null);

        initViews();
        return view;
    }

    private void initViews() {
        searchInput = (EditText) view.findViewById(R.id.search_input_et);
        clearButton = view.findViewById(R.id.search_clear_tv);
        cancelButton = (TextView) view.findViewById(R.id.search_cancel_tv);

        // setText here does not reach onInputChanged, because the text watcher is added later in
        // bindListeners; the preset keyword shows without starting a search.
        if (!CommonUtils.isBlank(keyword)) {
            searchInput.setText(keyword);
            clearButton.setVisibility(View.VISIBLE);
            inputFocused = false;
            hasInitialKeyword = true;
        }

        scrollView = (ScrollBottomScrollView) view.findViewById(R.id.searchScrollView);
        recommendTagLayout = (LinearLayout) view.findViewById(R.id.searchRecommendTagLL);
        resultLayout = (LinearLayout) view.findViewById(R.id.search_result_ll);
        // Results stay hidden until the input has non-blank text.
        resultLayout.setVisibility(View.GONE);

        resultTipText = (TextView) view.findViewById(R.id.search_result_tip_tv);
        resultTipButton = (TextView) view.findViewById(R.id.search_result_tip_btn_tv);
        resultList = (RecyclerView) view.findViewById(R.id.search_result_list_rv);
        // adapterListener is a field initializer, so it already exists when initViews runs.
        resultAdapter = new SearchResultAdapter(activity, adapterListener);
        resultList.setLayoutManager(new LinearLayoutManager(activity));
        resultList.addItemDecoration(new DividerItemDecoration(activity,
                1,
                getResources().getDimensionPixelSize(R.dimen.dp_dot5),
                ContextCompat.getColor(activity, R.color.color_e0e0e0)));

        resultList.setAdapter(resultAdapter);

        // Results and recommendations come back to this fragment through the SearchCallback
        // methods below.
        tracker = new SearchLoader(activity, this);

        // Listeners are bound last so the programmatic text set above does not trigger
        // onInputChanged.
        bindListeners();
    }

    /**
     * offset counts the fixed panels (history, hot) that sit at the top. More children than that
     * means older recommendation groups are present, so everything is removed and history and hot
     * are put back before the new groups are appended. Example: with history and hot set and 4
     * children, offset is 2, the layout is cleared and the two are re-added; on a first load with
     * 2 children nothing is removed.
     */
    private void addRecommendItems(List<SearchRecommendItem> recommendItems) {
        if (CommonUtils.isEmpty(recommendItems))
            return;

        int offset = 0;
        if (historyView != null)
            offset++;

        if (hotView != null)
            offset++;

        if (recommendTagLayout.getChildCount() > offset) {
            recommendTagLayout.removeAllViews();

            LinearLayout.LayoutParams layoutParams = getRecommendLayoutParams();

            if (historyView != null)
                recommendTagLayout.addView(historyView, layoutParams);

            if (hotView != null)
                recommendTagLayout.addView(hotView, layoutParams);
        }

        // Groups with no title or no items are skipped. The rest go to the end, since index -1
        // means append.
        for (SearchRecommendItem item : recommendItems) {
            if (item == null || CommonUtils.isBlank(item.getDisplayTitle()) ||
                    CommonUtils.isEmpty(item.getItems())) {
                continue;
            }


            addRecommendItemView(item.getIcon(), item.getDisplayTitle(), item.getItems(),
                    item.getShowLineCount(), null, false, -1);
        }
    }

    LinearLayout.LayoutParams recommendLayoutParams;
    /**
     * Cached so the history and hot panels are re-added with the same full-size params and 10dp
     * bottom margin.
     */
    private LinearLayout.LayoutParams getRecommendLayoutParams() {
        if (recommendLayoutParams == null) {
            recommendLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            recommendLayoutParams.bottomMargin =  getResources().getDimensionPixelSize(R.dimen.dp10);
        }

        return recommendLayoutParams;
    }

    /**
     * Kept so the history and hot panels can be re-added after a layout clear, or replaced in
     * place.
     */
    private CVSearchRecommendItemView hotView;
    private CVSearchRecommendItemView historyView;

    /**
     * An empty list adds nothing and returns null, so callers see null and can try again later. An
     * index below 0 or past the child count appends; any other index inserts at that position,
     * e.g. 1 places hot under history.
     */
    private CVSearchRecommendItemView addRecommendItemView(String icon, String category, List<SearchItem> list,
                                                           int showCount, String tip, boolean isHistory, int index) {
        CVSearchRecommendItemView resultView = null;
        if (!CommonUtils.isEmpty(list)) {
            CVSearchRecommendItemView recommendItemView = new CVSearchRecommendItemView(activity);
            recommendItemView.setData(icon, category, list, showCount, tip, isHistory, itemClickListener, historyType);
            if (index < 0 || index > recommendTagLayout.getChildCount()) {
                recommendTagLayout.addView(recommendItemView);
            } else {
                recommendTagLayout.addView(recommendItemView, index);
            }

            resultView = recommendItemView;
        }

        return resultView;
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Clicks repeated too quickly are ignored for every view sharing this listener.
            if (!DisplayUtils.isFastClick()) {
                switch (view.getId()) {
                    case R.id.search_cancel_tv:
                        dismiss();
                        break;
                    case R.id.search_clear_tv:
                        if (searchResults != null) {
                            searchResults.clear();
                        }

                        // setText(null) fires the watcher, which hides the results; keyword is
                        // then reset to null after the watcher has set it to an empty string.
                        searchInput.setText(null);
                        keyword = null;
                        break;
                    // The tip button opens the city picker.
                    case R.id.search_result_tip_btn_tv:
                        HotelCityBundle bundle = new HotelCityBundle();
                        bundle.cityInfo = new CityInfo();
                        bundle.cityInfo.cityName = cityName;
                        bundle.cityName = "transcity_city";

                        QueryCityNewFragment frag = QueryCityNewFragment.GetInstance(new QueryCityNewFragment.OnCitySelectedListener() {
                            @Override
                            public void onCitySelected(CityInfo cityInfo) {
                                // A blank city, or the same city again, changes nothing.
                                if (cityInfo != null && !CommonUtils.isBlank(cityInfo.cityName)) {
                                    if (cityName == null || !cityName.equals(cityInfo.cityName)) {
                                        // Hot items belong to the old city, so they are dropped
                                        // and rebuilt by the next recommendation load.
                                        if (!CommonUtils.isEmpty(hotItems)) {
                                            hotItems = null;
                                        }

                                        cityName = cityInfo.cityName;
                                        keyword = null;
                                        searchInput.setText(null);
                                        cityChanged = true;

                                        // Clears the hot and recommendation panels but keeps
                                        // history on top, then reloads recommendations for the new
                                        // city.
                                        if (tracker != null) {
                                            hotView = null;

                                            recommendTagLayout.removeAllViews();
                                            if (historyView != null)
                                                recommendTagLayout.addView(historyView, getRecommendLayoutParams());

                                            tracker.requestRecommendations(cityName);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        }, cityQueryType, pageNumStr, bundle);
                        frag.show(getFragmentManager(), null);

                        if (tracker != null) {
                            tracker.trackEvent(pageNumStr + "008", null);
                        }
                        break;
                    // While the preset keyword is still shown, the first tap clears keyword and
                    // calls onInputChanged. The text and keyword now differ and results are
                    // hidden, so the preset keyword is searched at that moment.
                    case R.id.search_input_et:
                        inputFocused = true;

                        if (hasInitialKeyword && !CommonUtils.isBlank(keyword)) {
                            hasInitialKeyword = false;
                            keyword = null;
                            onInputChanged();
                        }

                        if (tracker != null) {
                            tracker.trackEvent(pageNumStr + "001", null);
                        }
                        break;
                    // A tap on empty panel space hides the keyboard.
                    case R.id.searchRecommendTagLL:
                        if (inputFocused) {
                            inputFocused = false;
                            hideSoftInput();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    private void bindListeners() {
        clearButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        resultTipButton.setOnClickListener(clickListener);
        recommendTagLayout.setOnClickListener(clickListener);
        searchInput.setOnClickListener(clickListener);

        scrollView.setScrollViewListener(new ScrollBottomScrollView.ScrollViewListener() {
            @Override
            public void onScrolled(int horizontalOrigin, int verticalOrigin, int oldx, int oldy) {
                // A vertical change of more than 10 pixels counts as a deliberate scroll and hides
                // the keyboard.
                int offset = Math.abs(verticalOrigin - oldy);
                if (inputFocused && offset > 10) {
                    inputFocused = false;
                    hideSoftInput();
                }
            }
        });

        resultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Reacts only when a drag starts while the keyboard is considered up; it hides the
                // keyboard and logs event 010 with the keyword and the adapter's statistics.
                if (inputFocused && RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    inputFocused = false;
                    hideSoftInput();

                    if (tracker != null) {
                        StaticalDataSearchSelected selected = new StaticalDataSearchSelected();
                        selected.setSearchKeyWords(keyword);
                        selected.setItems(resultAdapter == null ? null : resultAdapter.getStaticalData());

                        tracker.trackEvent(pageNumStr + "010", com.alibaba.fastjson.JSON.toJSONString(selected));
                    }
                }
            }
        });

        searchInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // While the preset keyword is shown, ACTION_UP triggers performClick so the input
                // click branch runs; returning false keeps normal EditText touch handling.
                if (hasInitialKeyword && motionEvent != null) {
                    if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                        // 点击后弹出键盘
                        searchInput.performClick();
                    }
                }

                return false;
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires for typing and for programmatic setText alike, so every clear and city
                // change also goes through onInputChanged.
                onInputChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isConsumed = false;
                // The Done action is consumed only when it is not a fast repeat; otherwise it
                // falls through to default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!DisplayUtils.isFastClick()) {
                        hideSoftInput();

                        inputFocused = false;
                        isConsumed = true;
                    }
                }

                return isConsumed;
            }
        });
    }

    /**
     * The clear button follows the raw text, so spaces alone still show it. Blank trimmed text
     * hides and empties the results. Otherwise a search is requested only when results are hidden
     * or the trimmed text differs from the last keyword; typing "paris " after "paris" sends no
     * new request.
     */
    private void onInputChanged() {
        String newKeyword = searchInput.getText().toString();
        if (StringUtils.isEmptyText(newKeyword)) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }

        newKeyword = newKeyword.trim();
        if (StringUtils.isEmptyText(newKeyword.trim())) {
            keyword = newKeyword;
            resultAdapter.setItems(null);

            resultLayout.setVisibility(View.GONE);
        } else if (resultLayout.getVisibility() != View.VISIBLE || !newKeyword.equals(keyword)) {
            resultLayout.setVisibility(View.VISIBLE);
            keyword = newKeyword;

            // 请求输入联想内容
            tracker.searchResults(cityName, keyword);
        }
    }


    /**
     * Handles taps on recommendation and history panel items. The item comes from the view tag,
     * and event 003 records its category and name.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!DisplayUtils.isFastClick()) {
                SearchItem item = (SearchItem) view.getTag();
                if (tracker != null && item != null) {
                    StaticalDataItem itemData = new StaticalDataItem();
                    itemData.setTypeStr(item.getCategoryName());
                    itemData.setTitleName(item.getDisplayName());

                    tracker.trackEvent(pageNumStr + "003",
                            com.alibaba.fastjson.JSON.toJSONString(itemData));
                }

                onSearchItemClick(item);
            }
        }
    };

    /**
     * Handles taps on result rows and logs event 002 with the row position, the keyword and the
     * adapter's statistics.
     */
    SearchResultAdapter.OnItemClickListener adapterListener = new SearchResultAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            if (!DisplayUtils.isFastClick()) {
                SearchItem item = (SearchItem) v.getTag();
                if (tracker != null && item != null) {
                    StaticalDataSearchSelected searchData = new StaticalDataSearchSelected();
                    searchData.setTypeStr(item.getCategoryName());
                    searchData.setTitleName(item.getDisplayName());
                    searchData.setSelectedIndex(position);

                    searchData.setSearchKeyWords(keyword);
                    searchData.setItems(resultAdapter == null ? null : resultAdapter.getStaticalData());

                    tracker.trackEvent(pageNumStr + "002", com.alibaba.fastjson.JSON.toJSONString(searchData));
                }

                onSearchItemClick(item);
            }
        }
    };

    /**
     * Search type 1 opens hotel detail and type 3 opens a URL; a missing hotel id or URL returns
     * before history is saved. Other types go to the listener with the item's history city, or the
     * current city if that is blank.
     */
    private void onSearchItemClick(SearchItem item) {
        if (item != null) {
            if (item.getSearchType() == 1) {
                if (CommonUtils.isBlank(item.getHotelId()))
                    return;

                Intent intent = new Intent(getActivity(), BaseNewHotelDetailActivity.class);
                intent.putExtra("hotelID", item.getHotelId());
                intent.putExtra("source", getString(R.string.str_search_keyboard_search));
                intent.putExtra("prePageNumStr", pageNumStr);

                startActivity(intent);
            } else if (item.getSearchType() == 3) {
                if (CommonUtils.isBlank(item.getRedirectUrl()))
                    return;

                SchemeRouter router = new SchemeRouter(activity, pageNumStr);
                // launchUrl returns false when the router does not handle the URL, and the URL is
                // then opened as a web page instead.
                boolean isRedirect = router.launchUrl(item.getRedirectUrl());
                if (!isRedirect) {
                    WebPageLauncher.openPage(activity, item.getRedirectUrl());
                }
            } else {
                if (searchListener != null) {
                    cityChanged = false;
                    String city = item.getHistoryCitiName();
                    if (CommonUtils.isBlank(city)) {
                        city = cityName;
                    }

                    searchListener.onItemSelected(item, city);
                }
            }

            // An item was chosen, so onDismiss skips the no-selection event.
            trackDismiss = false;

            // 保存到历史检索项
            saveToHistory(item);

            // Hotel and URL items leave the dialog open behind the screen they launched; all other
            // types close it.
            if (item.getSearchType() != 1 && item.getSearchType() != 3) {
                dismiss();
            }
        }
    }

    /**
     * Reads preferences only while historyItems is null. If there is still no history,
     * addRecommendItemView returns null and creation is retried on the next start; otherwise the
     * existing panel just gets the current list.
     */
    private void refreshHistory() {
        if (historyItems == null) {
            String jsonStr = AppPreferences.getString2("searchHistoryV2_" + this.historyType, null);
            if (!CommonUtils.isBlank(jsonStr)) {
                historyItems = com.alibaba.fastjson.JSON.parseArray(jsonStr, SearchItem.class);
            }
        }

        if (historyView == null) {
            historyView = addRecommendItemView(null, getString(R.string.str_search_new_history), historyItems, 3,
                    getString(R.string.str_search_clear), true, 0);
        } else {
            historyView.updateItemData(historyItems);
        }
    }


    /**
     * Drops blank-named and duplicate entries (matched by trimmed display name) and keeps at most
     * hotLimit - 1 older entries before the new item is put first. With hotLimit 10 and 12 stored
     * entries, the loop keeps the first 9, so the saved list holds 10. The item itself is changed:
     * its name color is cleared and a blank history city is set to the current city.
     */
    private void saveToHistory(SearchItem item) {
        if (item == null || CommonUtils.isBlank(item.getDisplayName())) {
            return;
        }

        if (historyItems == null)
            historyItems = new ArrayList<>(hotLimit);

        Iterator<SearchItem> iterator = historyItems.iterator();
        int count = 0;
        while (iterator.hasNext()) {
            SearchItem historyItem = iterator.next();
            if (++count >= hotLimit || CommonUtils.isBlank(historyItem.getDisplayName()) || historyItem.getDisplayName().trim().equals(item.getDisplayName().trim())) {
                iterator.remove();
                --count;
            }
        }

        item.setNameColor(null);
        if (CommonUtils.isBlank(item.getHistoryCitiName())) {
            item.setHistoryCitiName(cityName);
        }

        historyItems.add(0, item);


        String jsonStr = com.alibaba.fastjson.JSON.toJSONString(historyItems);
        AppPreferences.putString2("searchHistoryV2_" + this.historyType, jsonStr);
    }

    @Override
    public void onHotRecommendLoaded(SearchRecommendHotObj recommendItem) {
        // Callbacks that arrive after the fragment is detached are ignored.
        if (!isAdded() || recommendItem == null || recommendItem.getContent() == null)
            return;

        if (hotView != null) {
            recommendTagLayout.removeView(hotView);
        }

        // Replaces any existing hot panel at the slot right under history, or at the top when
        // there is no history.
        hotView = addRecommendItemView(recommendItem.getContent().getIcon(),
                recommendItem.getContent().getDisplayTitle(),
                recommendItem.getContent().getItems(), recommendItem.getContent().getShowLineCount(),
                getString(R.string.str_search_update_hot), false, historyView != null ? 1 : 0);

        List<SearchItem> items = limitItems(recommendItem.getContent().getItems());
        if (!CommonUtils.isEmpty(items)) {
            // An empty hotItems, or at least hotLimit new items, replaces the list; fewer are
            // prepended in their original order. Example: hotItems [a,b] and items [x,y] are
            // reversed to [y,x] and added at 0 one by one, giving [x,y,a,b].
            if (CommonUtils.isEmpty(hotItems) || items.size() >= hotLimit) {
                hotItems = items;
            } else {
                Collections.reverse(items);
                for (SearchItem item : items) {
                    hotItems.add(0, item);
                }
            }
        }
    }

    @Override
    public void onRecommendLoaded(SearchRecommendObj recommendItems) {
        if (!isAdded() || recommendItems == null) {
            return;
        }

        // The panels are rebuilt first; hotItems is then topped up only while it holds fewer than
        // hotLimit items.
        addRecommendItems(recommendItems.getContents());
        if (!CommonUtils.isEmpty(recommendItems.getContents())) {
            if (CommonUtils.isEmpty(hotItems) || hotItems.size() < hotLimit) {
                List<SearchItem> lstPre = new ArrayList<>();
                // Collects each group's first valid items until at least hotLimit are gathered,
                // then appends only enough to reach hotLimit. Example: hotItems has 7 and the
                // groups give 4 and 8; lstPre reaches 12, the loop stops, and 3 are appended.
                for (SearchRecommendItem recommendItem : recommendItems.getContents()) {
                    List<SearchItem> items = recommendItem != null ? limitItems(recommendItem.getItems()) : null;
                    if (items != null) {
                        lstPre.addAll(items);
                    }

                    if (lstPre.size() >= hotLimit)
                        break;
                }

                if (!CommonUtils.isEmpty(lstPre)) {
                    if (hotItems == null) {
                        hotItems = new ArrayList<>();
                    }

                    for (SearchItem preItem : lstPre) {
                        if (hotItems.size() < hotLimit) {
                            hotItems.add(preItem);
                        } else
                            break;
                    }
                }
            }
        }
    }

    /**
     * 检索结果
     */
    @Override
    public void onSearchResultLoaded(SearchResultObj items) {
        if (!isAdded()) {
            return;
        }

        if (items == null) {
            showDefaultResults();
            return;
        }

        // A result whose keyword differs from the current one comes from earlier typing and is
        // ignored; a null keyword is accepted.
        if (items.getSearchKeyword() == null || items.getSearchKeyword().equals(keyword)) {
            if (CommonUtils.isEmpty(items.getItems())) {
                showDefaultResults();
            } else {
                showResults(items.getItems());
            }
        }

    }

    private void showResults(List<SearchItem> results) {
        // Showing results also shows the button that opens the city picker.
        resultTipText.setText(getString(R.string.str_search_result_tip));
        resultTipButton.setVisibility(View.VISIBLE);
        resultAdapter.setItems(results);
    }

    private void showDefaultResults() {
        // With no hot items, str_452 is shown, the city button is hidden and the list is emptied.
        // Otherwise the first pageLimit hot items are shown through a subList that is backed by
        // hotItems.
        if (CommonUtils.isEmpty(hotItems)) {
            resultTipText.setText(getString(R.string.str_452));
            resultTipButton.setVisibility(View.GONE);
            resultAdapter.setItems(null);
        } else {
            showResults(hotItems.size() > pageLimit ? hotItems.subList(0, pageLimit) : hotItems);
        }
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before the dialog is torn down.
        if (inputFocused) {
            inputFocused = false;
            hideSoftInput();
        }

        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Sends a null item with the new city when a city change was not already reported with a
        // selection.
        if (cityChanged) {
            notifyCityReset();
        }

        if (trackDismiss && tracker != null) {
            StaticalDataSearchSelected selected = new StaticalDataSearchSelected();
            selected.setSearchKeyWords(keyword);
            selected.setItems(resultAdapter == null ? null : resultAdapter.getStaticalData());

            tracker.trackEvent(pageNumStr + "009", com.alibaba.fastjson.JSON.toJSONString(selected));
        }

        super.onDismiss(dialog);
    }

    private void notifyCityReset() {
        if (searchListener != null) {
            searchListener.onItemSelected(null, cityName);
        }
    }

    /**
     * Returns null for null or empty input; otherwise it returns, in order, up to 10 items that
     * are non-null and have a display name. Example: 15 items with 2 blank names among the first
     * 12 give the first 10 valid ones.
     */
    private List<SearchItem> limitItems(List<SearchItem> items) {
        List<SearchItem> pureItems = null;

        if (!CommonUtils.isEmpty(items)) {
            pureItems = new ArrayList<>(10);

            int count = 0;
            for (SearchItem item : items) {
                if (item != null && !CommonUtils.isBlank(item.getDisplayName())) {
                    pureItems.add(item);
                    count++;
                }

                if (count == 10)
                    break;
            }
        }

        return pureItems;
    }
}
