/*
 * Shows hotel reviews in two tabs over one XListView: orders not yet reviewed and reviews already
 * written. A CommentListLoader fetches both kinds and reports back through the CommentCallback
 * methods; results are kept in orders and comments, and currentTab decides which list a callback
 * renders and which empty text appears. Unreviewed orders are requested on creation and again
 * whenever their tab is chosen. Written reviews are paged: the first page loads when that tab
 * opens with no data, and later pages load through pull-to-load-more until totalCount items are
 * held.
 */
package com.almenex.profile.comment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almenex.new_hotel.BaseNewHotelDetailActivity;
import com.almenex.profile.comment.adapter.HotelCommentedAdapter;
import com.almenex.profile.comment.adapter.HotelUnCommentAdapter;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.NeedVerifyBaseFragment;
import com.gallalia.R;
import com.gallalia.entity.HoteListComment;
import com.gallalia.entity.HotelQueryEntity;
import com.gallalia.entity.OrderInfo;
import com.gallalia.widget.OnLoadMoreListener;
import com.gallalia.widget.XListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyHotelCommentListFragment extends NeedVerifyBaseFragment
        implements CommentListLoader.CommentCallback, HotelUnCommentAdapter.OnUnCommentClickListener {

    private XListView           listView;
    private HotelCommentedAdapter commentedAdapter;
    private HotelUnCommentAdapter unCommentAdapter;
    private RelativeLayout      emptyLayout;
    private TextView            emptyText;

    private View                uncommentLayout;
    private View                commentedLayout;
    private View                uncommentIndicator;
    private View                commentedIndicator;
    private TextView            uncommentTab;
    private TextView            commentTab;

    /**
     * Tab identifiers compared against currentTab; the fragment starts on the unreviewed tab.
     */
    private final int    uncommentType = 1;
    private final int    commentedType = 2;
    private int          currentTab = uncommentType;

    /**
     * One loader serves both lists; it is created in initData, so it exists before any tab click
     * can use it.
     */
    private CommentListLoader guestChecker;

    private List<HoteListComment> comments = new ArrayList<HoteListComment>();
    private List<OrderInfo>     orders   = new ArrayList<OrderInfo>();
    /**
     * Next page of written reviews to request; a first-page result resets it to 1 and handlePage
     * then advances it, so after page 1 it holds 2.
     */
    private int                 pageNo   = 1;
    private int                 pageSize = 10;
    /**
     * Total reported for written reviews, compared with comments.size() to decide whether more
     * pages remain.
     */
    private int                 totalCount;

    private OnLoadMoreListener loadMoreListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base class's
        // onCreate runs; openHotelDetail later passes it on as prePageNumStr.
        super.pageNumStr = "132";
        super.onCreate(savedInstanceState);
    }

    public static MyHotelCommentListFragment newInstance() {
        MyHotelCommentListFragment f = new MyHotelCommentListFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.my_hote_comment, null);
        initViews();
        initData();
        return view;
    }

    private void initViews() {
        emptyLayout = (RelativeLayout) view.findViewById(R.id.emptyLay);
        listView = (XListView) view.findViewById(R.id.myHotelCommentList);
        uncommentLayout = view
                .findViewById(R.id.my_hotel_comment_uncomment_layout_id);
        commentedLayout = view
                .findViewById(R.id.my_hotel_comment_commented_layout_id);
        uncommentIndicator = view
                .findViewById(R.id.my_hotel_comment_uncommented_indicator_id);
        commentedIndicator = view
                .findViewById(R.id.my_hotel_comment_commented_indicator_id);
        emptyText = (TextView) view.findViewById(R.id.txtOther);
        uncommentTab = (TextView) view
                .findViewById(R.id.my_hotel_comment_uncomment_tv_id);
        commentTab = (TextView) view
                .findViewById(R.id.my_hotel_comment_comment_tv_id);

        // The unreviewed list is not paged, so pull-to-load stays off until the written tab turns
        // it on.
        listView.disablePullLoad();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row taps are handled only on the unreviewed tab, since written reviews use the
                // adapter's own listener; the bounds check keeps a stale position from reading
                // past orders.
                if (currentTab == uncommentType) {
                    // 点击了未评论的项目，跳转到酒店详情
                    if (!CommonUtils.isEmpty(orders) && position < orders.size()) {
                        openHotelDetail(orders.get(position).hotelID);
                    }
                }
            }
        });

        uncommentLayout.setOnClickListener(tabClickListener);
        commentedLayout.setOnClickListener(tabClickListener);
    }

    View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each case updates currentTab first, because showEmpty and the loader callbacks read
            // it to decide what to render.
            switch (v.getId()) {
                case R.id.my_hotel_comment_uncomment_layout_id:
                    // "待评价" Tab
                    currentTab = uncommentType;
                    listView.disablePullLoad();
                    uncommentIndicator
                            .setVisibility(View.VISIBLE);
                    commentedIndicator
                            .setVisibility(View.GONE);
                    uncommentTab.setTextColor(getResources().getColor(R.color.color_common_purple));
                    commentTab.setTextColor(getResources().getColor(R.color.color_333333));
                    listView.setAdapter(unCommentAdapter);

                    // Held orders are shown at once while a fresh request runs; onUnvaluedOrders
                    // then replaces them.
                    if (CommonUtils.isEmpty(orders)) {
                        showEmpty();
                    } else {
                        showList();
                    }

                    guestChecker.requestUnvaluedOrders();
                    break;
                case R.id.my_hotel_comment_commented_layout_id:
                    // "已点评" Tab
                    currentTab = commentedType;
                    // Before any page arrives, comments is empty and totalCount is 0, so 0 >= 0
                    // turns load-more off; it turns on only after a page reports more items than
                    // are held.
                    updateLoadMore();

                    uncommentIndicator
                            .setVisibility(View.GONE);
                    commentedIndicator
                            .setVisibility(View.VISIBLE);
                    uncommentTab.setTextColor(getResources().getColor(R.color.color_333333));
                    commentTab.setTextColor(getResources().getColor(R.color.color_common_purple));

                    // The written-review adapter is created on the first visit and kept, so
                    // returning to the tab reuses the loaded comments.
                    if (commentedAdapter == null) {
                        commentedAdapter = new HotelCommentedAdapter(
                                activity, createCommentedListener());
                    }
                    listView.setAdapter(commentedAdapter);
                    if (CommonUtils.isEmpty(comments)) {
                        showEmpty();
                        // Only a visit with no held comments triggers a request; later visits show
                        // what is held without reloading.
                        loadCommentedPage();
                    } else {
                        showList();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 监听已点评项目
     */
    private HotelCommentedAdapter.OnCommentedClickListener createCommentedListener() {
        // position indexes comments, the same list handed to the adapter by each setData.
        return new HotelCommentedAdapter.OnCommentedClickListener() {
            @Override
            public void onItemClick(int position) {
                openHotelDetail(comments.get(
                        position).hotelID);
            }
        };
    }

    private OnLoadMoreListener createLoadMoreListener() {
        return new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Requests pageNo, which handlePage has already advanced past the last loaded
                // page.
                guestChecker.requestNextComments(pageNo, pageSize);
            }
        };
    }

    /**
     * The empty text follows currentTab, so this must run after the tab has been switched.
     */
    private void showEmpty() {
        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);

        if (currentTab == commentedType) {
            emptyText.setText(R.string.str_076);
        } else {
            emptyText.setText(R.string.str_075);
        }
    }

    private void showList() {
        listView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    private void openHotelDetail(String hotelId) {
        HotelQueryEntity queryParams = new HotelQueryEntity();
        // Check-in is today and check-out tomorrow: the same Calendar is formatted, moved forward
        // one day, then formatted again.
        Calendar start = Calendar.getInstance();
        queryParams.checkInDate = DisplayUtils.formatDate(start);
        start.add(Calendar.DATE, 1);
        queryParams.checkOutDate = DisplayUtils.formatDate(start);
        Intent dintent = new Intent(activity,
                BaseNewHotelDetailActivity.class);
        dintent.putExtra("hotelID", hotelId);
        dintent.putExtra("source", "我的评价页");
        dintent.putExtra("prePageNumStr", pageNumStr);
        startActivity(dintent);
        activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    private void initData() {
        // The loader gets this fragment as its callback, along with the dialog.
        guestChecker = new CommentListLoader(activity, this, dialog);
        unCommentAdapter = new HotelUnCommentAdapter(activity, this);
        listView.setAdapter(unCommentAdapter);
        guestChecker.requestUnvaluedOrders();
    }

    private void loadCommentedPage() {
        // Always asks for page 1; onCommentsLoaded then clears the held list and resets the page
        // counter.
        guestChecker.requestFirstComments(1, pageSize);
    }

    private void appendComments(List<HoteListComment> datas) {
        // The empty view appears only when both the new page and the held list are empty; an empty
        // later page keeps the list shown.
        if (CommonUtils.isEmpty(datas) && CommonUtils.isEmpty(comments)) {
            showEmpty();
        } else {
            showList();
            if (!CommonUtils.isEmpty(datas)) {
                comments.addAll(datas);
                commentedAdapter.setData(comments);
            }
        }
    }

    @Override
    public void onLoadFinished() {
        listView.stopLoadMore();
    }

    @Override
    public void onCommentsLoaded(List<HoteListComment> datas, int total) {
        // A first page replaces everything held, so comments is cleared and pageNo reset before
        // the shared page handling.
        comments.clear();
        pageNo = 1;
        handlePage(datas, total);
    }

    private void handlePage(List<HoteListComment> datas, int total) {
        totalCount = total;
        pageNo += 1;
        // If the user has left the written tab, the page is still stored and handed to the
        // adapter, but the visible view and load-more state are left alone; updateLoadMore runs
        // again when that tab is reopened.
        if (currentTab != commentedType) {
            if (!CommonUtils.isEmpty(datas)) {
                comments.addAll(datas);
                commentedAdapter.setData(comments);
            }
            return;
        }
        appendComments(datas);
        updateLoadMore();
    }

    @Override
    public void onMoreCommentsLoaded(List<HoteListComment> datas, int total) {
        handlePage(datas, total);
    }

    /**
     * Load-more stays on while fewer than totalCount comments are held: with totalCount 25 and
     * pageSize 10 it is on after 10 and 20 items and off at 25. The listener is built once and
     * reused.
     */
    private boolean updateLoadMore() {
        boolean hasAll = false;
        if (comments != null && comments.size() >= totalCount) {
            listView.disablePullLoad();
            hasAll = true;
        } else {
            if (loadMoreListener == null) {
                loadMoreListener = createLoadMoreListener();
            }
            listView.setPullLoadEnable(loadMoreListener);
        }
        return hasAll;
    }

    @Override
    public void onLoadFailed() {
        // Shows the empty view with the current tab's text, whichever request failed.
        showEmpty();
    }

    @Override
    public void onUnvaluedOrders(List<OrderInfo> datas) {
        // An empty result changes the view only while the unreviewed tab is showing.
        if (CommonUtils.isEmpty(datas)) {
            if (currentTab == uncommentType) {
                showEmpty();
            }
        } else {
            if (currentTab == uncommentType) {
                showList();
            }
            // orders is refilled in place so the click handlers index the same items the adapter
            // shows.
            orders.clear();
            orders.addAll(datas);
            unCommentAdapter.setData(datas);
        }
    }

    @Override
    public void onItemClick2(int position) {
        if (CommonUtils.isEmpty(orders)) {
            return;
        }
        // Out-of-range positions are ignored; the order's ids, dates, name, style and address
        // become arguments of the posting fragment, which is added over android.R.id.content.
        if (position >= 0 && position < orders.size()) {
            OrderInfo model = orders.get(position);
            PostEvaluationFragmentV3 fragment = PostEvaluationFragmentV3.newInstanceFromServer();
            Bundle args = new Bundle();
            args.putString("rsvnOrderId", model.resno);
            args.putString("hotelId", model.hotelID);
            args.putString("checkinDate", model.startDate);
            args.putString("checkoutDate", model.endDate);
            args.putString("hotelName", model.hotelName);
            args.putInt("hotelStyleInt", model.hotelStyleInt);
            args.putString("hotelAddress", model.hotelAddr);
            args.putString("sourcePageName", "待评价列表");
            args.putString("prePageNumStr", "");
            fragment.setArguments(args);
            DisplayUtils.addFragment(getFragmentManager(), fragment, android.R.id.content);
        }
    }
}
