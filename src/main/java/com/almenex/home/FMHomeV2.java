/*
 * Drives a horizontally paging home feed inside the main activity. Cached or server-supplied
 * DataListObj items fill dataList, a HomeFeedAdapter renders them in a snapping RecyclerView, and
 * a dot indicator and a floating cover button bar follow the page in view. currentPosition and
 * currentViewHolder record that page and its video holder. Scroll callbacks, lifecycle methods and
 * a Handler fed with delayed messages start, pause, release and re-prepare the page video, whose
 * file is cached on Wi-Fi once storage permission is held. Pull-to-refresh reshapes the current
 * page while dragging, and broadcast receivers, member-info and bubble callbacks, a new-user guide
 * and a server popup keep login state and overlays current.
 */
package com.almenex.home;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.almenex.common.AppStateManager;
import com.almenex.home.adapter.HomeFeedAdapter;
import com.almenex.home.advdialog.HomeNoneWifiPlayDialog;
import com.almenex.home.request.HomeDialogRequest;
import com.almenex.home.request.MemberInfoRequest;
import com.almenex.home.entity.DataListObj;
import com.almenex.home.entity.HomeDataObj;
import com.almenex.home.entity.HomeLoginStyleObj;
import com.almenex.home.entity.HomeSearchListObj;
import com.almenex.home.model.BottomBubbleConfig;
import com.almenex.home.model.HomeDialogClickInfo;
import com.almenex.home.model.HomeDialogInfo;
import com.almenex.home.model.MemberSimpleInfo;
import com.almenex.home.model.NewUserGuideObj;
import com.almenex.home.video.MPlayerTextureVideoView;
import com.almenex.home.view.CVHomeFoundView;
import com.almenex.home.view.CVHomeLikeLiveView;
import com.almenex.home.view.CVHomePagerCoverBtnView;
import com.almenex.home.view.HomeRecyclerView;
import com.almenex.home.view.dialog.HomeOneImageView;
import com.almenex.home.view.dialog.HomeOneViewDialogFragment;
import com.almenex.home.view.dialog.NewUserGuideDialogFragment;
import com.almenex.hotel.search.HotelSearchActivityV3;
import com.almenex.loading.SchemeRouter;
import com.almenex.main.LoginActivity;
import com.almenex.main.MainActivity;
import com.almenex.permission.PermissionHelper;
import com.almenex.utils.AlmenexUtils;
import com.almenex.utils.WebPageLauncher;
import com.almenex.widget.ScaleCircleNavigator;
import com.almenex.widget.recycleview.FoundItemAnimator;
import com.almenex.widget.swiperefresh.ring.SwipeRefreshLayout;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.netease.nim.uikit.permission.MPermission;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.ContextUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.NetworkUtil;
import com.gallalia.Common.ToastUtils;
import com.gallalia.Common.VideoCacheUtils;
import com.gallalia.R;
import com.gallalia.entity.GuestInfo;
import com.gallalia.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Acts as the adapter's item-action listener, the member-info callback target and the cover button
 * listener, so taps and request results from these collaborators all arrive in the methods below
 * and act on the shared page state.
 */
public class FMHomeV2 extends BaseFragment implements HomeFeedAdapter.ItemActionListener, MemberInfoRequest.MemberInfoListener, CVHomePagerCoverBtnView.CoverBtnListener {

    private HomeFeedAdapter adapter;
    private HomeRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Holder of the video page now in view. It stays null until bindVideoHolder or a settled
     * scroll finds one, and it is reset to null when the list is replaced, so a holder from the
     * old list is not played.
     */
    private HomeFeedAdapter.VideoHolder currentViewHolder;
    private CVHomePagerCoverBtnView coverBtnView;
    /**
     * Layout params of the right-side guide tip, kept so the scroll listener can shift the tip's
     * left margin by each dx without reading them again.
     */
    private RelativeLayout.LayoutParams guideTipParams;
    private int screenWidth;
    private View guideRightTip;
    private MagicIndicator indicator;
    private ScaleCircleNavigator navigator;
    private SwipeRefreshLayout refreshLayout;
    private Animation coverAnimation;
    /**
     * Set when setHomeData arrives before the view or adapter exists; onResume then applies the
     * new list through refreshHomeViews and clears the flag.
     */
    private boolean pendingRefresh;
    /**
     * Running sum of pull offsets during one pull on a like or find page. It is cleared when a
     * refresh starts and on release, so each gesture starts from zero.
     */
    private int totalScrollY;
    /**
     * Top margin of the cover bar captured at release; the collapse animation shrinks it linearly
     * from this value to zero.
     */
    private int savedBtnTopMargin;
    private Handler messageHandler;

    /**
     * Items the adapter shows. The list is mutated in place with clear and addAll rather than
     * reassigned, so the adapter built in onCreateView and this fragment keep reading the same
     * list object.
     */
    List<DataListObj> dataList = new ArrayList<>();
    /**
     * When true, the next time scrolling settles on a find page that page reloads its data once
     * and the flag is cleared.
     */
    private boolean pendingDataRefresh = false;

    /**
     * Handler message codes. The rest are declared further down, and all of them must stay
     * distinct because handleMessage dispatches on their values.
     */
    private final int MSG_PLAY_VIDEO = 100;
    private final int MSG_STOP_REFRESH = 101;
    private final int MSG_CHECK_VIDEO = 102;

    public FMHomeV2() {
        // The Handler is built in the constructor, so messages can be queued before the views
        // exist. Each case reads the fragment's fields when the message is delivered, not when it
        // was sent, so a delayed message acts on whatever page is current by then.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_PLAY_VIDEO:
                        // Playback is attempted only when the current page is neither a find page
                        // nor a like page, because only the other pages are bound as VideoHolder.
                        if (!CommonUtils.isEmpty(dataList) && !isCurrentFindPage() && !isCurrentLikePage()) {
                            // Drops any duplicate play requests still queued by repeated
                            // schedulePlayVideo calls, so a burst of requests yields a single
                            // start.
                            removeMessages(MSG_PLAY_VIDEO);
                            if (currentViewHolder == null) {
                                // Tries to resolve the holder when it was cleared by
                                // refreshHomeViews or never bound; if the page is not laid out
                                // yet, the holder stays null and nothing starts.
                                bindVideoHolder(currentPosition);
                            }
                            if (currentViewHolder != null
                                    && currentViewHolder.videoView != null
                                    && !currentViewHolder.videoView.isPlaying()) {
                                currentViewHolder.videoView.start();
                            }
                        }
                        break;
                    case MSG_STOP_REFRESH:
                        stopRefreshing();
                        break;
                    case MSG_CHECK_VIDEO:
                        // If the current page's video file has appeared in the cache since the
                        // last check, the play button and spinner are hidden. In every case
                        // resetAndRefresh then re-runs the preload, so files still missing start
                        // downloading.
                        if (!CommonUtils.isEmpty(dataList)
                                && dataList.get(currentPosition).Main != null
                                && VideoCacheUtils.getExistingCachePath(dataList.get(currentPosition).Main.VideoUrl) != null) {
                            hideVideoOverlays();
                        }
                        resetAndRefresh();
                        break;
                    case MSG_DELAYED_LOAD:
                        // Collapses several queued scheduleRefresh requests into one reload.
                        removeMessages(MSG_DELAYED_LOAD);
                        // The reload runs only when getLevel returns 0; the same guard appears in
                        // scheduleRefresh, onNetworkRestored and the popup listener.
                        if (AlmenexUtils.getLevel() == 0) {
                            resetMainHome();
                        }
                        break;
                    case MSG_RESET_TO_TOP:
                        // Jumps back to the first page and snaps the cover bar's left offset with
                        // animation. The button style and login head are reapplied 300 ms later,
                        // once the jump has been laid out.
                        removeMessages(MSG_RESET_TO_TOP);
                        recyclerView.scrollToPosition(0);
                        rectifyCoverLeft(true);
                        coverBtnView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!CommonUtils.isEmpty(dataList)) {
                                    coverBtnView.updateHomeBtnStyle(dataList.get(0).Search,
                                            dataList.get(0).QRIcon, dataList.get(0).Login, true);
                                }
                                // A blank head URL means member info has not supplied one, so the
                                // default head for the current login state is applied instead.
                                if (CommonUtils.isBlank(userHeadUrl)) {
                                    updateLoginInfo(DisplayUtils.isLoggedIn(), null, true);
                                }
                            }
                        }, 300);
                        break;
                    case MSG_HIDE_GUIDE:
                        // Hides the guide tip; posted by the scroll listener when the page changes
                        // and 700 ms after the next-page hint finishes.
                        removeMessages(MSG_HIDE_GUIDE);
                        if (guideRightTip != null) {
                            guideRightTip.setVisibility(View.GONE);
                        }
                        break;
                    case MSG_SHOW_NEXT_PAGER:
                        // Fires two seconds after the next-page hint starts when the next page is
                        // a find page. It turns refresh-on-bind back on, which showNextPagerHint
                        // switched off, and initialises the find page.
                        removeMessages(MSG_SHOW_NEXT_PAGER);
                        if (adapter != null) {
                            adapter.setRefreshOnBind(true);
                            adapter.initFound();
                        }
                        break;
                }
            }
        };
    }

    /**
     * Clears the deferred-reload flag and any queued cache check, then preloads every item in
     * dataList without prompting for permission. The preload itself does nothing off Wi-Fi or
     * without storage permission.
     */
    private void resetAndRefresh() {
        pendingReload = false;
        if (messageHandler != null) {
            messageHandler.removeMessages(MSG_CHECK_VIDEO);
        }

        preloadVideos(dataList, false);

    }

    private final String pageId = "100";

    /**
     * Request code matched in onActivityResult to recognise the result of the login screen.
     */
    private final int loginRequestCode = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (networkReceiver == null) {
            networkReceiver = new NetworkReceiver();
        }
        screenWidth = DisplayUtils.getScreenWidth(activity);
        registerReceivers();
        popupManager = new HomeDialogRequest(activity, createPopupListener());
        dialogWidth = (int) (DisplayUtils.getScreenWidth(activity) * 0.76f);
        dialogHeight = (int) (DisplayUtils.getScreenHeight(activity) * 0.8f);
    }

    @Override
    public void onDestroy() {
        // Both receivers were registered on the activity in onCreate. Unregistering a receiver
        // that is not registered throws IllegalArgumentException, so this relies on onCreate
        // having run first.
        activity.unregisterReceiver(networkReceiver);
        activity.unregisterReceiver(loginReceiver);
        super.onDestroy();
    }

    /**
     * Reads the feed JSON stored under "homeMediaData" and parses it with fastjson. A blank value
     * yields null. A parse failure clears the stored value, so the same broken JSON is not parsed
     * on the next launch, and also yields null.
     */
    private HomeDataObj readCachedHomeData() {
        HomeDataObj result = null;
        String jsonStr = AppPreferences.getString2("homeMediaData", null);
        if (CommonUtils.isBlank(jsonStr)) {
            return null;
        }
        try {
            result = JSON.parseObject(jsonStr, HomeDataObj.class);
        } catch (Exception ex) {
            AppPreferences.putString2("homeMediaData", null);
        }
        return result;
    }

    /**
     * Seeds dataList from the cached feed before any network data arrives. Videos are preloaded
     * for all cached items first, and only then are preload-only entries dropped, so their files
     * are downloaded even though those items are never shown as pages.
     */
    private void loadCachedData() {
        HomeDataObj cachedData = readCachedHomeData();
        if (cachedData != null) {
            hasWantedHotels = cachedData.hasWantedHotels;
            // Cleared in place because the adapter created in onCreateView shares this list.
            dataList.clear();
            if (!CommonUtils.isEmpty(cachedData.DataList)) {
                dataList.addAll(cachedData.DataList);
            }
            preloadVideos(dataList, true);
            removePreloadItems(dataList);
        }
        // After this, dataList always holds at least one item (a placeholder from
        // AlmenexUtils.newDataListObj() when the cache is empty), which makes dataList.get(0) in
        // onCreateView valid.
        if (CommonUtils.isEmpty(dataList)) {
            hasWantedHotels = false;
            dataList.add(AlmenexUtils.newDataListObj());
        }
    }

    private MemberInfoRequest homePresenter;

    /**
     * Builds the view only once and returns the same hierarchy on later calls, so re-attaching the
     * fragment keeps the adapter, listeners and scroll position.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) {
            if (homePresenter == null) {
                homePresenter = new MemberInfoRequest(activity, this);
            }

            // Inflated with a null parent, so root layout params from the XML are not resolved
            // against the container.
            view = inflater.inflate(R.layout.fm_home_v2, null);
            refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshingView);
            recyclerView = (HomeRecyclerView) view.findViewById(R.id.recycle);

            recyclerView.setNestedScrollingEnabled(true);
            coverBtnView = (CVHomePagerCoverBtnView) view.findViewById(R.id.firstPagerRL);
            guideRightTip = view.findViewById(R.id.home_guide_right_tip);
            guideTipParams = (RelativeLayout.LayoutParams) guideRightTip.getLayoutParams();
            // Starts the guide tip one screen width to the right, fully off screen; horizontal
            // scrolling later pulls its left margin toward zero.
            guideTipParams.leftMargin = screenWidth;
            guideRightTip.setLayoutParams(guideTipParams);

            // A horizontal manager plus the PagerSnapHelper attached below make the feed behave as
            // full-width pages, one item per screen.
            layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            indicator = (MagicIndicator) view.findViewById(R.id.home_pager_indicator);
            navigator = new ScaleCircleNavigator(activity);
            navigator.setSelectedCircleColor(Color.WHITE);
            navigator.setNormalCircleColor(ContextCompat.getColor(activity, R.color.white6));
            navigator.setFollowTouch(false);
            // The bubble config is requested early; its answer arrives in onGetBubbleConfig.
            homePresenter.requestBubbleConfig();

            // Must run before dataList.get(currentPosition) on the next lines.
            loadCachedData();
            currentPosition = 0;
            coverBtnView.updateHomeBtnStyle(dataList.get(currentPosition).Search,
                    dataList.get(currentPosition).QRIcon, dataList.get(currentPosition).Login, true);
            // The adapter gets the shared dataList and this fragment as listener. When a video
            // finishes, its play button and spinner are hidden.
            adapter = new HomeFeedAdapter(activity, dataList, this, this,
                    createFindListener(), new MPlayerTextureVideoView.VideoListener() {
                @Override
                public void onComplete() {
                    if (currentViewHolder != null) {
                        hideVideoOverlays();
                    }
                }
            }, pageNumStr, createLikeListener());

            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(new FoundItemAnimator());
            // Each fling settles on exactly one page, which the scroll listener relies on when it
            // treats first == last as a settled page.
            new PagerSnapHelper().attachToRecyclerView(recyclerView);
            // The indicator is shown only when there are at least two pages.
            updateIndicator(dataList.size());
            setupScrollListener();
            setupRefreshLayout();
            // The next-page hint runs now only when the main activity does not report the home as
            // covered; otherwise onHomeShown runs it later.
            if (activity != null
                    && activity instanceof MainActivity
                    && !(((MainActivity) activity).homeCovered)) {
                showNextPagerHint();
            }
        }

        return view;
    }

    /**
     * Pull-to-refresh is disabled while the find page's own content is scrolled away from its top
     * (positive distance) and re-enabled at the top, so a downward drag scrolls that content
     * instead of refreshing. While the find page is being pulled, the RecyclerView is told not to
     * intercept touches, so horizontal paging does not take over the gesture.
     */
    private CVHomeFoundView.OnFoundScrollListener createFindListener() {
        return new CVHomeFoundView.OnFoundScrollListener() {
            @Override
            public void onScrollDistance(int dis) {
                if (dis > 0) {
                    if (refreshLayout.isEnabled()) {
                        refreshLayout.setEnabled(false);
                    }
                } else {
                    if (!refreshLayout.isEnabled()) {
                        refreshLayout.setEnabled(true);
                    }
                }
            }

            @Override
            public void onPullStateChanged(boolean isPull) {
                if (isPull) {
                    recyclerView.requestDisallowInterceptTouchEvent(true);
                } else {
                    recyclerView.requestDisallowInterceptTouchEvent(false);
                }
            }
        };
    }

    /**
     * Applies the same enable and disable rule to the like page. Pop tips are shown once its
     * hotels load, but only if the like page is still the current page.
     */
    private CVHomeLikeLiveView.HomeLikeLiveListener createLikeListener() {
        return new CVHomeLikeLiveView.HomeLikeLiveListener() {
            @Override
            public void onBasicInfoReady() {

            }

            @Override
            public void onHotelsLoaded() {
                if (isCurrentLikePage()) {
                    if (adapter != null) {
                        adapter.showLikePopTips();
                    }
                }
            }

            @Override
            public void onScrollChanged(int dis) {
                if (dis > 0) {
                    if (refreshLayout.isEnabled()) {
                        refreshLayout.setEnabled(false);
                    }
                } else {
                    if (!refreshLayout.isEnabled()) {
                        refreshLayout.setEnabled(true);
                    }
                }
            }
        };
    }

    /**
     * Hides the play button and spinner of the current video page, changing visibility only when
     * it differs.
     */
    private void hideVideoOverlays() {
        if (currentViewHolder != null) {
            if (currentViewHolder.playButton.getVisibility() == View.VISIBLE) {
                currentViewHolder.playButton.setVisibility(View.GONE);
            }
            if (currentViewHolder.loadingProgress.getVisibility() == View.VISIBLE) {
                currentViewHolder.loadingProgress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The navigator is detached while its dot count changes and then re-attached with the first
     * dot selected; three pages give three dots with dot 0 lit. One page hides the indicator.
     */
    private void updateIndicator(int size) {
        if (size > 1) {
            indicator.setVisibility(View.VISIBLE);
            indicator.setNavigator(null);
            navigator.setCircleCount(size);
            navigator.onPageSelected(0);
            navigator.notifyDataSetChanged();
            indicator.setNavigator(navigator);
        } else {
            indicator.setVisibility(View.GONE);
        }
    }

    /**
     * Re-requests the bubble config and asks MainActivity to reload its data. The cast requires
     * the host to be MainActivity.
     */
    private void resetMainHome() {
        homePresenter.requestBubbleConfig();
        ((MainActivity) activity).refreshData();
    }

    /**
     * Asks for popup info only when MainActivity allows a home dialog; the answer is handled by
     * the listener built in createPopupListener.
     */
    public void showPopupIfReady() {
        if (activity instanceof MainActivity && ((MainActivity) activity).canShowHomeDialog()) {
            popupManager.requestDialogInfo();
        }
    }


    /**
     * Bounds-checks currentPosition before reading the flag, so a list shorter than the position
     * reads as not a find page.
     */
    private boolean isCurrentFindPage() {
        return dataList != null && dataList.size() > currentPosition
                && dataList.get(currentPosition).isFind;
    }

    private boolean isCurrentLikePage() {
        return dataList != null && dataList.size() > currentPosition
                && dataList.get(currentPosition).isLike;
    }


    /**
     * Does nothing until the adapter has been built.
     */
    public void refreshAdapterViews() {
        if (adapter != null) {
            adapter.refreshHotels();
        }
    }

    /**
     * Wires the pull-to-refresh layout. While pulling, a video page moves its cover bar, video and
     * text overlay by each offset, a like page resizes by the running total, and a find page
     * stretches its room. On release during a refresh, an animation shrinks the bar back to zero
     * top margin.
     */
    private void setupRefreshLayout() {
        coverAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Each frame checks the live margin, so the animation stops adjusting once the bar
                // is back at or above zero.
                if (coverBtnView.getBtnRLTopMargin() > 0) {
                    // Linear shrink from savedBtnTopMargin to 0 over 200 ms: with a saved margin
                    // of 300, interpolatedTime 0.5 gives a margin of 150.
                    int topMargin = (int) (savedBtnTopMargin * (1 - interpolatedTime));
                    // Like pages resize their own content. Other pages move the bar, the video and
                    // the text overlay together to the same margin, so they stay aligned.
                    if (isCurrentLikePage()) {
                        if (adapter != null) {
                            adapter.resizeLikeLive(topMargin);
                        }
                    } else {
                        coverBtnView.updateBtnRLTopParams(topMargin);
                        if (currentViewHolder != null && currentViewHolder.videoView != null) {
                            currentViewHolder.videoView.returnToStart(topMargin);
                            currentViewHolder.textImageView.changeTopMarginByRlParams(topMargin);
                        }
                    }

                }
            }
        };
        coverAnimation.setDuration(200);
        coverAnimation.setInterpolator(new LinearInterpolator());
        // Each refresh re-renders the adapter, re-requests member info and resets the pull total,
        // then branches by page type. Like and find pages stop the spinner themselves after 800
        // ms, and only if the user is still on that page type. Video pages trigger a full reload
        // through resetMainHome.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                loadUserInfo();
                totalScrollY = 0;
                if (isCurrentLikePage()) {
                    adapter.refreshLikeLive();
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isCurrentLikePage()) {
                                refreshLayout.setRefreshing(false);
                            }
                        }
                    }, 800);
                } else if (isCurrentFindPage()) {
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isCurrentFindPage()) {
                                refreshLayout.setRefreshing(false);
                                if (layoutManager != null && layoutManager.findViewByPosition(currentPosition) != null) {
                                    // Looks up the holder of the page at currentPosition so the
                                    // find view can restore its room and reload; nothing happens
                                    // if that page is no longer laid out.
                                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(layoutManager.findViewByPosition(currentPosition));
                                    if (holder instanceof HomeFeedAdapter.FoundHolder) {
                                        HomeFeedAdapter.FoundHolder foundHolder = (HomeFeedAdapter.FoundHolder) holder;
                                        if (foundHolder != null) {
                                            foundHolder.foundView.replyBackgroundRoom();
                                            foundHolder.foundView.refreshData();
                                        }
                                    }
                                }

                            }
                        }
                    }, 800);
                } else {
                    resetMainHome();
                }

                if (messageHandler != null) {
                    // A fallback: the spinner is forced off after 10 seconds even if no path above
                    // stopped it.
                    messageHandler.sendEmptyMessageDelayed(MSG_STOP_REFRESH, 10 * 1000);
                }
            }

            @Override
            public void onPull(int offset) {

                if (isCurrentLikePage()) {
                    totalScrollY += offset;
                    if (adapter != null) {
                        adapter.resizeLikeLive(totalScrollY);
                    }
                } else if (isCurrentFindPage()) {
                    totalScrollY += offset;
                    // The room is stretched only when the find page is the first visible page, and
                    // not while its own return-to-top animation is running.
                    if (layoutManager.findFirstVisibleItemPosition() == currentPosition) {
                        if (layoutManager.findViewByPosition(currentPosition) != null) {
                            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(layoutManager.findViewByPosition(currentPosition));
                            if (holder instanceof HomeFeedAdapter.FoundHolder) {
                                HomeFeedAdapter.FoundHolder foundHolder = (HomeFeedAdapter.FoundHolder) holder;
                                if (foundHolder != null && !foundHolder.foundView.isTopReturning()) {
                                    foundHolder.foundView.setRoom(totalScrollY);
                                }
                            }
                        }
                    }
                } else {
                    coverBtnView.updateBtnRLTopParams(coverBtnView.getBtnRLTopMargin() + offset);
                    if (currentViewHolder != null && currentViewHolder.videoView != null) {
                        currentViewHolder.videoView.changeSize(offset);
                        currentViewHolder.textImageView.changeTopMarginByRlParams(coverBtnView.getBtnRLTopMargin());
                    }
                }

            }

            @Override
            public void onRelease() {
                // Clears the pull total. The collapse animation runs only when release started a
                // refresh and the bar is still pushed down.
                totalScrollY = 0;
                if (refreshLayout.isRefreshing() && coverBtnView.getBtnRLTopMargin() > 0) {
                    savedBtnTopMargin = coverBtnView.getBtnRLTopMargin();
                    // reset lets the same Animation instance run again from its start, and
                    // clearAnimation cancels any earlier run on the bar.
                    coverAnimation.reset();
                    coverAnimation.setDuration(200);
                    coverBtnView.clearAnimation();
                    coverBtnView.startAnimation(coverAnimation);
                }
            }

        });
    }

    /**
     * Request code for the storage permission prompt, matched in onRequestPermissionsResult.
     */
    private final int storagePermissionCode = 5;

    /**
     * Binds currentViewHolder only when none is bound and the page at position is laid out as a
     * VideoHolder; otherwise it stays null and a later call retries.
     */
    private void bindVideoHolder(int position) {
        if (currentViewHolder == null) {
            if (layoutManager.findViewByPosition(position) != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(layoutManager.findViewByPosition(position));
                if (holder instanceof HomeFeedAdapter.VideoHolder) {
                    currentViewHolder = (HomeFeedAdapter.VideoHolder) holder;
                }
            }
        }
    }

    private void setupScrollListener() {
        // Registers this fragment for cover button taps before adding the scroll listener that
        // tracks the current page.
        coverBtnView.setBtnListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With snapping pages, first == last means exactly one page fills the screen.
                // While two pages are partly visible, the video is paused instead.
                int last = layoutManager.findLastVisibleItemPosition();
                int first = layoutManager.findFirstVisibleItemPosition();

                if (first == last) {
                    // The page changed: the old page's video is released, the guide tip is hidden,
                    // and the new index becomes currentPosition.
                    if (currentPosition != first
                            && layoutManager.findViewByPosition(first) != null) {
                        releaseVideo();
                        if (guideRightTip.getVisibility() == View.VISIBLE
                                && messageHandler != null) {
                            messageHandler.sendEmptyMessage(MSG_HIDE_GUIDE);
                        }
                        currentPosition = first;
                        // Find and like pages hide the bottom bubble. Other pages restyle the
                        // cover bar from their own data, bind and start their video holder, set up
                        // playback and recolor the bubble.
                        if (isCurrentFindPage() || isCurrentLikePage()) {
                            refreshMainActivityBar();
                        } else {
                            coverBtnView.updateHomeBtnStyle(dataList.get(currentPosition).Search,
                                    dataList.get(currentPosition).QRIcon, dataList.get(currentPosition).Login, true);
                            if (CommonUtils.isBlank(userHeadUrl)) {
                                updateLoginInfo(DisplayUtils.isLoggedIn(), null, true);
                            }
                            // The cast expects every page that is neither find nor like to be
                            // bound as a VideoHolder.
                            currentViewHolder = (HomeFeedAdapter.VideoHolder)
                                    recyclerView.getChildViewHolder(layoutManager.findViewByPosition(first));
                            currentViewHolder.videoView.start();
                            playCurrentVideo();
                            applyBubbleColors();
                        }
                    } else if (currentPosition == first){
                        if (currentViewHolder != null
                                && !isCurrentFindPage() && !isCurrentLikePage()) {
                            currentViewHolder.videoView.restart();
                        }
                    }
                } else {
                    pauseVideo();
                }

                // last is the rightmost visible page. If it is a find or like page, the cover bar
                // slides with the scroll; otherwise its left offset is snapped back.
                if (!updateCoverOnScroll(dataList.get(last), dx)) {
                    rectifyCoverLeft(false);
                }


                if (indicator.getVisibility() == View.VISIBLE) {
                    // Selects the dot of the leftmost visible page, so the indicator follows the
                    // drag.
                    navigator.onPageSelected(layoutManager.findFirstVisibleItemPosition());
                }
                if (guideTipParams != null) {
                    // Moves the guide tip with the content: a scroll of dx = 50 from a left margin
                    // of 1080 gives 1030.
                    updateGuideTipMargin(guideTipParams.leftMargin - dx);
                }
            }

            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Binds the first page's video holder on the first scroll event if nothing is
                // bound yet.
                if (currentViewHolder == null) {
                    bindVideoHolder(0);
                }
                // When scrolling stops, a find page runs its pending data refresh, and a like page
                // shows its tips and refreshes its hotels.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int pos = layoutManager.findFirstVisibleItemPosition();
                    if (layoutManager.findViewByPosition(pos) != null) {
                        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(layoutManager.findViewByPosition(pos));
                        if (holder != null && holder instanceof HomeFeedAdapter.FoundHolder) {
                            if (pendingDataRefresh) {
                                pendingDataRefresh = false;
                                ((HomeFeedAdapter.FoundHolder) holder).foundView.refreshData();
                            }
                        } else if (holder != null && holder instanceof HomeFeedAdapter.LikeLiveHolder) {
                            if (adapter != null) {
                                adapter.showLikePopTips();
                            }
                            refreshAdapterViews();
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns true when dataObj is a like or find page, meaning the cover bar was handled here. On
     * a like page, or a find page without wanted hotels, the bar follows the scroll: dx = 40 moves
     * its left margin 40 pixels left. On a find page with wanted hotels, the bar is pushed at once
     * to -screenWidth, fully off screen.
     */
    private boolean updateCoverOnScroll(DataListObj dataObj, int dx) {
        if (dataObj != null
                && (dataObj.isLike || dataObj.isFind)) {

            if (dataObj.isLike || !hasWantedHotels) {
                coverBtnView.updateBtnRLLeftParamsInFindPager(coverBtnView.getBtnRLLeftMargin() - dx);
            } else if (coverBtnView.getBtnRLLeftMargin() > -screenWidth) {
                coverBtnView.updateBtnRLLeftParamsInFindPager(-screenWidth);
            }

            return true;
        }
        return false;
    }

    private void updateGuideTipMargin(int leftMargin) {
        // A tip that is GONE keeps its margin. Negative margins are clamped to 0, so the tip stops
        // at the left edge.
        if (guideRightTip.getVisibility() != View.GONE) {
            if (leftMargin < 0) {
                leftMargin = 0;
            }
            if (guideTipParams != null) {
                guideTipParams.leftMargin = leftMargin;
                guideRightTip.setLayoutParams(guideTipParams);
            }
        }
    }

    /**
     * Snaps the bar's left offset back and re-enables pull-to-refresh, which the find and like
     * scroll listeners may have turned off.
     */
    private void rectifyCoverLeft(boolean animation) {
        coverBtnView.rectifyBtnRLLeftParams(animation);
        if (!refreshLayout.isEnabled()) {
            refreshLayout.setEnabled(true);
        }
    }

    /**
     * Index in dataList of the page in view; reset to 0 whenever the list is replaced.
     */
    private int currentPosition = 0;

    /**
     * Pauses only a video that is playing, so a later restart continues from the same position.
     */
    public void pauseVideo() {
        if (currentViewHolder != null && currentViewHolder.videoView != null
                && currentViewHolder.videoView.isPlaying()) {
            currentViewHolder.videoView.pause();
        }
    }

    /**
     * A paused video restarts. Otherwise playback starts from setup, unless MainActivity reports
     * the home as covered. With no bound holder or video view, or on a find page, the method
     * queues MSG_PLAY_VIDEO one second out and calls playCurrentVideo, which needs a bound holder
     * to do anything.
     */
    public void resumeVideo() {
        if (currentViewHolder != null
                && currentViewHolder.videoView != null
                && !isCurrentFindPage()) {
            if (currentViewHolder.videoView.isPaused()) {
                currentViewHolder.videoView.restart();
            } else if (activity == null
                    || !(activity instanceof MainActivity)
                    || !(((MainActivity) activity).homeCovered)) {
                currentViewHolder.videoView.start();
                playCurrentVideo();
            }
        } else {
            schedulePlayVideo();
            playCurrentVideo();
        }
    }


    /**
     * Points the current holder's player at the item's VideoUrl and its cache path, for items with
     * MainType 2 and a URL. If the file is not cached yet, the play button shows and a cache check
     * is queued 1.5 s later when the network is down or no download is running. While a download
     * runs, the spinner shows instead.
     */
    private void playCurrentVideo() {
        if (dataList != null && currentPosition < dataList.size()) {
            DataListObj cell = dataList.get(currentPosition);
            if (cell.Main != null
                    && cell.Main.MainType == 2
                    && !CommonUtils.isBlank(cell.Main.VideoUrl)
                    && currentViewHolder != null) {
                currentViewHolder.videoView.setUpLocal(cell.Main.VideoUrl, VideoCacheUtils.getVideoCachePath(cell.Main.VideoUrl));
                if (VideoCacheUtils.getExistingCachePath(cell.Main.VideoUrl) == null) {
                    if (!NetworkUtil.isNetworkAvailable(activity) || !VideoCacheUtils.isDownloading(cell.Main.VideoUrl)) {
                        currentViewHolder.playButton.setVisibility(View.VISIBLE);
                        currentViewHolder.loadingProgress.setVisibility(View.GONE);
                        if (messageHandler != null) {
                            messageHandler.sendEmptyMessageDelayed(MSG_CHECK_VIDEO, 1500);
                        }
                    } else {
                        currentViewHolder.loadingProgress.setVisibility(View.VISIBLE);
                        currentViewHolder.playButton.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * The holder is kept as it is on a find page; on any other page its video is released.
     */
    public void releaseVideo() {
        if (currentViewHolder != null
                && currentViewHolder.videoView != null
                && !isCurrentFindPage()) {
            currentViewHolder.videoView.release();
        }
    }


    /**
     * Passes the current page's bubble colors to MainActivity, so the bottom bubble matches the
     * page in view.
     */
    private void applyBubbleColors() {
        if (activity != null
                && activity instanceof MainActivity
                && dataList != null
                && currentPosition < dataList.size()) {
            DataListObj homeMediaObj = dataList.get(currentPosition);
            if (homeMediaObj != null) {
                ((MainActivity) activity).setBubbleColors(homeMediaObj.BubbleBackColor,
                        homeMediaObj.BubbleTextColor);
            }
        }
    }


    /**
     * Set from outside when the login state changes; onResume applies and clears it.
     */
    public boolean loginChanged;

    /**
     * Set when the network returns while getLevel is not 0; onStart then queues the deferred cache
     * check.
     */
    private boolean pendingReload;

    /**
     * Latest member info and its head image URL. Both are cleared on logout and after a successful
     * login, so the next resume requests them again.
     */
    private MemberSimpleInfo memberInfo;
    private String userHeadUrl;

    @Override
    public void onStop() {
        super.onStop();
        stoppedOnFindPage = isCurrentFindPage();
        refreshMainActivityBar();
    }

    private void refreshMainActivityBar() {
        if (activity != null
                && activity instanceof MainActivity) {
            ((MainActivity) activity).hideBubble();
        }
    }

    @Override
    public void onStart() {
        // Clears any touch listener on the root view and hides the keyboard. A cache check
        // deferred by onNetworkRestored runs one second after the fragment starts.
        super.onStart();
        if (view != null) {
            view.setOnTouchListener(null);
        }
        hideSoftInput();
        if (pendingReload) {
            messageHandler.sendEmptyMessageDelayed(MSG_CHECK_VIDEO, 1000);
        }
    }


    /**
     * Further handler codes. As final int fields with constant values, they are compile-time
     * constants and valid as case labels in the switch above.
     */
    private final int MSG_DELAYED_LOAD = 103;
    private final int MSG_RESET_TO_TOP = 104;
    private final int MSG_HIDE_GUIDE = 105;
    private final int MSG_SHOW_NEXT_PAGER = 106;
    public boolean stoppedOnFindPage;

    /**
     * Queues a feed reload one second out when getLevel is 0, and a forced refresh off page 0
     * first jumps to the top after 200 ms. When the user last stopped on the find page and the
     * refresh is not forced, nothing is queued and the flag is cleared, so exactly one reload is
     * skipped.
     */
    public void scheduleRefresh(boolean forceRefresh) {
        if (messageHandler != null && (!stoppedOnFindPage || forceRefresh)) {
            if (AlmenexUtils.getLevel() == 0) {
                if (forceRefresh && currentPosition != 0 && recyclerView != null) {
                    messageHandler.sendEmptyMessageDelayed(MSG_RESET_TO_TOP, 200);
                }
                messageHandler.sendEmptyMessageDelayed(MSG_DELAYED_LOAD, 1000);

            }
        } else {
            stoppedOnFindPage = false;
        }
    }

    /**
     * true re-requests member info. false drops the cached head and member info and shows the
     * logged-out cover.
     */
    public void onLoginChanged(boolean resetHotelSearch) {
        if (resetHotelSearch) {
            loadUserInfo();
        } else {
            userHeadUrl = null;
            memberInfo = null;
            updateLoginInfo(false, null, true);
        }
    }

    /**
     * Picks the head shown on the cover bar. A logged-in user without a URL gets the page's
     * DefaultUserHead. A logged-out user gets the page's Login Color, or null when the page has no
     * Login style, in place of a URL. Nothing happens while the activity is not alive.
     */
    private void updateLoginInfo(boolean isLogin, String headUrl, boolean resetCardStyle) {
        if (ContextUtils.isAlive(activity)) {
            if (!CommonUtils.isEmpty(dataList)
                    && currentPosition >= 0
                    && (currentPosition < dataList.size())) {
                if (isLogin && CommonUtils.isBlank(headUrl)) {
                    headUrl = dataList.get(currentPosition).DefaultUserHead;
                }
                if (!isLogin) {
                    HomeLoginStyleObj loginStyle = dataList.get(currentPosition).Login;
                    headUrl = loginStyle == null ? null : loginStyle.Color;
                }
            }
            if (coverBtnView != null) {
                coverBtnView.setLoginInfo(isLogin, headUrl, resetCardStyle);
            }

        }
    }

    /**
     * True between onResume and onPause; showNewUserGuide defers its dialog while it is false.
     */
    private boolean resumed;
    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        pauseVideo();
    }


    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (pendingRefresh) {
            refreshHomeViews();
            pendingRefresh = false;
        }
        if (DisplayUtils.isLoggedIn()
                && (memberInfo == null
                || AppPreferences.getBoolean2("updateHomeUserInfo", false))) {
            loadUserInfo();
            if (memberInfo == null) {
                // Until member info arrives, the head comes from GuestInfo when an instance
                // exists.
                userHeadUrl = GuestInfo.GetInstance() != null ? GuestInfo.getMemberHeadUrl() : null;
                updateLoginInfo(true, userHeadUrl, true);
            }
            // The flag is consumed here, so the forced reload happens only once.
            if (AppPreferences.getBoolean2("updateHomeUserInfo", false)) {
                AppPreferences.putBoolean2("updateHomeUserInfo", false);
            }
            loginChanged = false;
        } else if (loginChanged) {
            updateLoginInfo(DisplayUtils.isLoggedIn(), userHeadUrl, true);
            onLoginChanged(DisplayUtils.isLoggedIn());
            loginChanged = false;
        }

        if (!DisplayUtils.isLoggedIn()) {
            userHeadUrl = null;
            updateLoginInfo(false, null, false);
        }
        if (currentViewHolder == null) {
            // Binds the first page's holder after 300 ms, giving the RecyclerView time to lay out
            // its children.
            coverBtnView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bindVideoHolder(0);
                }
            }, 300);
        }
        resumeVideo();
        // A guide that arrived while the fragment was not resumed is shown now.
        if (pendingNewUserGuide) {
            showNewUserGuide(pendingGuide);
        }
        // On resume the server popup is requested only for logged-out users, and only once
        // "homeGuideInvalid" is set.
        if (!DisplayUtils.isLoggedIn()
                && AppPreferences.getBoolean2("homeGuideInvalid", false)) {
            showPopupIfReady();
        }
    }

    private void loadUserInfo() {
        if (homePresenter != null) {
            homePresenter.requestMemberInfo();
        }
    }


    @Override
    public void onGetMemberInfo(MemberSimpleInfo memberInfo) {
        // The reply is kept only if the user is still logged in and the cover bar exists, so a
        // reply that arrives after logout is ignored.
        if (memberInfo != null
                && DisplayUtils.isLoggedIn()
                && coverBtnView != null) {
            this.memberInfo = memberInfo;
            userHeadUrl = this.memberInfo.getHeadImgUrl();
            updateLoginInfo(true, userHeadUrl, true);
        }
    }

    @Override
    public void onGetBubbleConfig(BottomBubbleConfig config) {
        // The bubble is shown only when the config lists bubbles and the frequency rule allows it;
        // the cast requires the host to be MainActivity.
        if (config != null
                && !CommonUtils.isEmpty(config.BubbleList)
                && isBubbleDue(config.Frequency)) {
            ((MainActivity) activity).showBottomBubble(config);
            applyBubbleColors();
        }
    }

    // The bubble is due when at least `frequency` whole days passed since it was last shown
    private boolean isBubbleDue(int frequency) {
        boolean due = true;
        // A frequency of 0 or less is always due, and so is a bubble with no recorded show time.
        if (frequency > 0) {
            long lastShowTime = AppPreferences.getLong2("homeBottomBubbleShowTime", 0L);
            if (lastShowTime > 0L) {
                Calendar lastShowDay = Calendar.getInstance();
                lastShowDay.setTimeInMillis(lastShowTime);
                Calendar today = Calendar.getInstance();
                // Today comes from the server date, while the last show time is a stored
                // millisecond value.
                today.setTime(AppStateManager.getServerDate());
                // Both dates are cut to midnight, so the gap counts calendar days rather than
                // 24-hour spans. Shown at 23:00 on day 1, with a server time of 01:00 on day 3 and
                // frequency 2, the gap is 2 days, not below 2, so the bubble is due.
                lastShowDay.set(Calendar.HOUR_OF_DAY, 0);
                lastShowDay.set(Calendar.MINUTE, 0);
                lastShowDay.set(Calendar.SECOND, 0);
                lastShowDay.set(Calendar.MILLISECOND, 0);
                today.set(Calendar.HOUR_OF_DAY, 0);
                today.set(Calendar.MINUTE, 0);
                today.set(Calendar.SECOND, 0);
                today.set(Calendar.MILLISECOND, 0);
                if ((today.getTime().getTime() - lastShowDay.getTime().getTime()) / 1000L / 3600L / 24L < frequency) {
                    due = false;
                }
            }
        }
        return due;
    }


    private NewUserGuideObj pendingGuide;
    private boolean pendingNewUserGuide;
    /**
     * Logged-out users discard any guide. Otherwise the guide is kept and shown at once when the
     * fragment is resumed and attached, or deferred to onResume. Each member sees a given GuestTag
     * once: the last tag shown is stored under a key ending in MemberID, and a guide with the same
     * tag is skipped.
     */
    public void showNewUserGuide(NewUserGuideObj data) {
        if (!DisplayUtils.isLoggedIn()) {
            pendingGuide = null;
            pendingNewUserGuide = false;
            return;
        }
        pendingGuide = data;
        if (resumed && isAdded()) {
            if (data != null
                    && AlmenexUtils.getLevel() == 0
                    && AppPreferences.getInt2("newUserGuidePopTag" + GuestInfo.GetInstance().MemberID, 0) != data.GuestTag) {
                NewUserGuideDialogFragment guideDialog = NewUserGuideDialogFragment.newInstance(data);
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                guideDialog.show(ft, "NewUserGuideDialogFragment");
                AppPreferences.putInt2("newUserGuidePopTag" + GuestInfo.GetInstance().MemberID, data.GuestTag);
                pendingGuide = null;
                pendingNewUserGuide = false;
                if (activity != null
                        && activity instanceof MainActivity) {
                    ((MainActivity) activity).setNewUserGuideShown(true);
                }
            }

        } else {
            pendingNewUserGuide = true;
        }


    }


    /**
     * At most once per seven days, while still on page 0 with more pages, shows the guide tip and
     * nudges the list a fifth of a screen width to reveal the next page. On a 1080-pixel screen
     * that is 216 pixels over 500 ms. After 1.5 s it scrolls back if the user has not touched the
     * list, and the tip hides 700 ms later.
     */
    private void showNextPagerHint() {
        if (isNextPagerAnimDue()) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dataList != null && dataList.size() > 1
                            && currentPosition == 0) {
                        guideRightTip.setVisibility(View.VISIBLE);
                        // When the next page is a find page, its refresh-on-bind is held off
                        // during the nudge; MSG_SHOW_NEXT_PAGER turns it back on two seconds
                        // later.
                        if (dataList.get(currentPosition + 1).isFind
                                && adapter != null) {
                            adapter.setRefreshOnBind(false);
                            if (messageHandler != null) {
                                messageHandler.sendEmptyMessageDelayed(MSG_SHOW_NEXT_PAGER, 2000);
                            }
                        }
                        // The time is stored when the hint plays, which starts the next seven-day
                        // wait.
                        AppPreferences.putLong2("homeNextPagerAnimTime", System.currentTimeMillis());
                        recyclerView.animateScroll(screenWidth / 5, 0, 500);
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (recyclerView.isUntouchMove()) {
                                    recyclerView.smoothScrollToPosition(0);
                                }
                                if (messageHandler != null) {
                                    messageHandler.sendEmptyMessageDelayed(MSG_HIDE_GUIDE, 700);
                                }
                            }
                        }, 1500);
                    }
                }
            }, 500);
        }
    }

    private boolean isNextPagerAnimDue() {
        long last = AppPreferences.getLong2("homeNextPagerAnimTime", 0);
        // Counts whole days since the stored time: a hint shown 8 days ago gives 8 >= 7 and is
        // due, while one shown 6 days ago is not.
        return !(last < 0) && Math.abs((System.currentTimeMillis() - last) / (1000 * 60 * 60 * 24)) >= 7;
    }

    /**
     * Called when the home becomes visible: checks the next-page hint, queues playback and asks
     * for the popup.
     */
    public void onHomeShown() {
        showNextPagerHint();
        schedulePlayVideo();
        showPopupIfReady();
    }

    public boolean hasBusinessItem() {
        return coverBtnView != null && coverBtnView.hadBusinessItem();
    }

    public void stopRefreshing() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    private HomeNoneWifiPlayDialog noneWifiDialog;

    /**
     * Removes entries marked PreloadItem through the iterator. Calling list.remove inside a
     * for-each loop would throw ConcurrentModificationException.
     */
    private void removePreloadItems(List<DataListObj> dataList) {
        if (!CommonUtils.isEmpty(dataList)) {
            Iterator<DataListObj> iterator = dataList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().PreloadItem) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Queues nothing while MainActivity reports the home as covered. Otherwise MSG_PLAY_VIDEO
     * fires after one second, and duplicates still queued are dropped when it runs.
     */
    public void schedulePlayVideo() {
        if (activity != null
                && activity instanceof MainActivity
                && ((MainActivity) activity).homeCovered) {
            return;
        }
        if (messageHandler != null) {
            messageHandler.sendEmptyMessageDelayed(MSG_PLAY_VIDEO, 1000);
        }
    }

    /**
     * Whether the feed has wanted hotels; updateCoverOnScroll uses it to decide whether the bar
     * follows the scroll on a find page. It is forced to false when the list falls back to the
     * placeholder.
     */
    private boolean hasWantedHotels;

    /**
     * Replaces the feed. Preload items are removed from data itself before copying, so the
     * caller's list changes too. An empty result becomes one placeholder item, so index 0 exists.
     * If the view and adapter exist the change shows now; otherwise pendingRefresh defers it to
     * onResume. A null list only updates hasWantedHotels.
     */
    public void setHomeData(List<DataListObj> data, boolean isCacheData, boolean hasWanted) {
        hasWantedHotels = hasWanted;
        if (data != null) {
            resetAndRefresh();
            removePreloadItems(data);

            currentPosition = 0;
            dataList.clear();

            if (!CommonUtils.isEmpty(data)) {
                dataList.addAll(data);
            }

            if (CommonUtils.isEmpty(dataList)) {
                hasWantedHotels = false;
                dataList.add(AlmenexUtils.newDataListObj());
            }

            if (view != null && adapter != null) {
                refreshHomeViews();
                pendingRefresh = false;

            } else {
                pendingRefresh = true;
            }

        }
    }

    /**
     * Returns to page 0 and restyles the cover bar from it, hands the list to the adapter and
     * jumps to the top. It then releases and unbinds the old video holder so the next play binds a
     * holder from the new list, rebuilds the dots and queues playback.
     */
    private void refreshHomeViews() {
        currentPosition = 0;
        DataListObj item = dataList.get(currentPosition);
        coverBtnView.updateHomeBtnStyle(item.Search, item.QRIcon, item.Login, true);
        if (CommonUtils.isBlank(userHeadUrl)) {
            updateLoginInfo(DisplayUtils.isLoggedIn(), null, true);
        }
        adapter.setItems(dataList);
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                || !recyclerView.isComputingLayout()) {
            adapter.notifyDataSetChanged();
        }
        recyclerView.scrollToPosition(0);
        if (currentViewHolder != null) {
            currentViewHolder.videoView.release();
            currentViewHolder = null;
        }
        updateIndicator(dataList.size());
        schedulePlayVideo();
    }

    /**
     * Returns whether storage write permission is held. When it is missing and showPermissionWrod
     * is true, the prompt is raised with storagePermissionCode and the answer arrives in
     * onRequestPermissionsResult. The return is false in that case as well, so callers act only
     * after the grant.
     */
    private boolean requestStoragePermission(boolean showPermissionWrod) {
        if (permissionChecker == null) {
            permissionChecker = new PermissionHelper(activity);
        }
        if (!permissionChecker.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (showPermissionWrod) {
                MPermission.with(this).setRequestCode(storagePermissionCode)
                        .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).request();
            }
            return false;
        }
        return true;
    }



    /**
     * Starts caching one item's video file. When immidate is true, or cell is the current page,
     * the bound holder swaps its play button for the spinner. A download starts only if the file
     * is neither cached nor already downloading, and finishing it queues playback.
     */
    private void prepareVideo(DataListObj cell, boolean immidate) {
        if (cell.Main != null
                && cell.Main.MainType == 2
                && !CommonUtils.isBlank(cell.Main.VideoUrl)) {
            if (immidate || (dataList != null && dataList.size() > currentPosition
                    && cell == dataList.get(currentPosition))) {
                if (currentViewHolder != null) {
                    if (currentViewHolder.playButton.getVisibility() == View.VISIBLE) {
                        currentViewHolder.playButton.setVisibility(View.GONE);
                    }
                    if (currentViewHolder.loadingProgress.getVisibility() == View.GONE) {
                        currentViewHolder.loadingProgress.setVisibility(View.VISIBLE);
                    }
                }
            }

            if (VideoCacheUtils.getExistingCachePath(cell.Main.VideoUrl) == null) {
                if (!VideoCacheUtils.isDownloading(cell.Main.VideoUrl)) {
                    VideoCacheUtils.downloadVideo(cell.Main.VideoUrl, new BaseDownloadTask.FinishListener() {
                        @Override
                        public void over(BaseDownloadTask task) {
                            schedulePlayVideo();
                        }
                    });
                }
            }
        }
    }

    /**
     * Preloads only on an available Wi-Fi connection with storage permission already granted. It
     * never prompts, and if any condition fails the whole list is skipped.
     */
    private void preloadVideos(List<DataListObj> cellList, boolean show2gAlert) {
        if (CommonUtils.isEmpty(cellList)) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(activity)
                || !NetworkUtil.isWifi()
                || !requestStoragePermission(false)) {
            return;
        }
        for (DataListObj cell : cellList) {
            prepareVideo(cell, false);
        }
    }

    @Override
    public void onVideoClick(final DataListObj videoContent) {
        if (NetworkUtil.isNetworkAvailable(activity)
                && videoContent != null
                && videoContent.Main != null) {
            if (requestStoragePermission(true)) {
                if (!NetworkUtil.isWifi()) {
                    // The dialog is created once and reused. Its button reads currentPosition when
                    // clicked, not the item that was tapped.
                    if (noneWifiDialog == null) {
                        noneWifiDialog = new HomeNoneWifiPlayDialog(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dataList != null && currentPosition < dataList.size()) {
                                    int position = currentPosition;
                                    DataListObj cell = dataList.get(position);
                                    prepareVideo(cell, true);
                                }
                                noneWifiDialog.dismiss();
                            }
                        });
                    }
                    noneWifiDialog.fetchFileSize(activity, videoContent.Main.VideoUrl);
                    if (coverBtnView != null) {
                        final String url = videoContent.Main.VideoUrl;
                        // Shown 300 ms later, and only if the activity is alive and no fragment
                        // tagged "wifidialog" exists yet, so repeated taps do not stack dialogs.
                        coverBtnView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (ContextUtils.isAlive(activity)
                                        && !noneWifiDialog.isAdded()
                                        && (((AbstractBaseActivity)
                                        activity).getSupportFragmentManager()
                                        .findFragmentByTag("wifidialog") == null)) {
                                    noneWifiDialog.showForUrl(((AbstractBaseActivity)
                                            activity).getSupportFragmentManager(), "wifidialog", url);
                                }
                            }
                        }, 300);
                    } else {
                        if (!noneWifiDialog.isAdded()
                                && (((AbstractBaseActivity) activity).getSupportFragmentManager()
                                .findFragmentByTag("wifidialog") == null)) {
                            noneWifiDialog.showForUrl(((AbstractBaseActivity)
                                    activity).getSupportFragmentManager(), "wifidialog", videoContent.Main.VideoUrl);
                        }
                    }
                } else {
                    prepareVideo(dataList.get(currentPosition), true);
                }
            }
        } else {
            ToastUtils.showRes(activity, R.string.msg_208);
        }
    }

    @Override
    public void onLoginClick(String url) {
        if (activity == null) {
            return;
        }
        if (!DisplayUtils.isLoggedIn()) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("prePageNumStr", "100");
            startActivityForResult(intent, loginRequestCode);
        } else if (CommonUtils.isBlank(url)) {
            ((MainActivity) activity).showMemberTab();
        } else {
            if (!new SchemeRouter(activity, pageNumStr).launchUrl(url)) {
                WebPageLauncher.openPage(activity, url);
            }
        }
    }

    @Override
    public void onScanClick() {
        openCaptureScreen();
    }


    void openCaptureScreen() {
        // Passes the stored "needlogin" and "needsign" values, empty strings by default, along
        // with the page number to the scanner screen.
        Intent intent = new Intent(activity, CaptureActivity.class);
        intent.putExtra("needlogin", AppPreferences.getString2("needlogin", ""));
        intent.putExtra("needsign", AppPreferences.getString2("needsign", ""));
        intent.putExtra("prePageNumStr", pageNumStr);
        startActivity(intent);
    }

    @Override
    public void onSearchClick() {
        Intent intent = new Intent(activity, HotelSearchActivityV3.class);
        intent.putExtra("prePageNumStr", pageNumStr);
        startActivity(intent);
        // Replaces the default transition with a fade for the search screen.
        activity.overridePendingTransition(R.anim.alpha_show, R.anim.alpha_hide);
    }

    @Override
    public void onBusinessClick(HomeSearchListObj item, int position) {
        // Opens the item's TargetUrl with the same route-then-web fallback; items without a URL
        // are ignored.
        if (item != null && !CommonUtils.isBlank(item.TargetUrl)) {
            Map<String, String> bodyMap = new HashMap<>();
            bodyMap.put("url", item.TargetUrl);
            if (!new SchemeRouter(activity, pageNumStr).launchUrl(item.TargetUrl)) {
                WebPageLauncher.openPage(activity, item.TargetUrl);
            }
        }
    }

    @Override
    public void onItemClick(DataListObj homeMediaObj, int position) {
        // Opens the page item's MainRedirectkUrl with the route-then-web fallback; items without
        // one are ignored.
        if (homeMediaObj != null && homeMediaObj.Main != null
                && !CommonUtils.isBlank(homeMediaObj.Main.MainRedirectkUrl)) {

            Map<String, String> bodyMap = new HashMap<>();
            try {
                bodyMap.put("url", homeMediaObj.Main.MainRedirectkUrl);
            } catch (Exception ex) {
            }
            if (!new SchemeRouter(activity, pageNumStr).launchUrl(homeMediaObj.Main.MainRedirectkUrl)) {
                WebPageLauncher.openPage(activity, homeMediaObj.Main.MainRedirectkUrl);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case loginRequestCode:
                //登录
                if (resultCode == Activity.RESULT_OK
                        && data != null) {
                    // A loginResult of 1 clears the cached head and member info, so onResume
                    // requests them again for the new account.
                    int result = data.getIntExtra("loginResult", -1);
                    if (result == 1) {
                        userHeadUrl = null;
                        memberInfo = null;
                    }
                }
                break;
        }
    }

    /**
     * Refreshes the find content on the login and logout broadcasts registered in
     * registerReceivers.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter != null) {
                adapter.refreshFound();
            }
        }
    };

    /**
     * Calls onNetworkRestored on a connectivity change that finds a connected network and ignores
     * disconnections. Below API 21 it checks the Wi-Fi and mobile types; from API 21 it scans all
     * networks and stops at the first connected one.
     */
    private class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!ContextUtils.isAlive(context)) {
                return;
            }
            if (Build.VERSION.SDK_INT < 21) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobileNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if ((wifiInfo != null && wifiInfo.isConnected())
                        || (mobileNetInfo != null && mobileNetInfo.isConnected())) {
                    onNetworkRestored();
                }
            } else {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                Network[] networks = connectivityManager.getAllNetworks();
                if (!CommonUtils.isEmpty(networks)) {
                    for (int i = 0; i < networks.length; i++) {
                        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(networks[i]);
                        if (networkInfo != null && networkInfo.isConnected()) {
                            // 是否在连接
                            onNetworkRestored();
                            break;
                        }
                    }
                }

            }
        }
    }

    //注册广播
    private void registerReceivers() {
        // Login and logout actions go to loginReceiver, and connectivity changes go to
        // networkReceiver. Both are registered on the activity, which is why onDestroy unregisters
        // them from the activity too.
        IntentFilter filter = new IntentFilter();
        filter.addAction("broadCastHzlogin");
        filter.addAction("broadCastHzlogout");
        activity.registerReceiver(loginReceiver, filter);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        activity.registerReceiver(networkReceiver, intentFilter);
    }


    private NetworkReceiver networkReceiver;

    /**
     * When getLevel is 0, a cache check is queued one second later; otherwise pendingReload defers
     * it until onStart.
     */
    private void onNetworkRestored() {
        if (AlmenexUtils.getLevel() == 0) {
            messageHandler.sendEmptyMessageDelayed(MSG_CHECK_VIDEO, 1000);
        } else {
            pendingReload = true;
        }

    }


    ///////////////////////////////浮层////////////////////////////////////////////
    private HomeDialogRequest popupManager;
    /**
     * Popup size in pixels, computed in onCreate before any popup request.
     */
    private int dialogWidth;
    private int dialogHeight;
    /**
     * Returns the popup callback. An alert with an image is built only when getLevel is 0 and the
     * home tab is selected, and both checks run again once the image loads, since the user may
     * have moved on by then. On show, the time is stored under "HomePopLastTime" and each click is
     * reported.
     */
    public HomeDialogRequest.HomeDialogListener createPopupListener() {
        return new HomeDialogRequest.HomeDialogListener() {
            @Override
            public void onGetDialogInfo(final HomeDialogInfo dialogInfo) {
                if (AlmenexUtils.getLevel() != 0) {
                    return;
                }
                if (activity instanceof MainActivity) {
                    if (!((MainActivity) activity).isHomeTabSelected()) {
                        return;
                    }
                }
                if (dialogInfo != null
                        && dialogInfo.IsAlert
                        && !TextUtils.isEmpty(dialogInfo.ImgUrl)) {
                    final HomeOneImageView imgPop = new HomeOneImageView(activity);
                    imgPop.setView(dialogWidth, dialogHeight);
                    imgPop.setData(dialogInfo.ImgUrl, dialogInfo.ImgText);
                    imgPop.setListener(new HomeOneImageView.ImageLoadListener() {
                        @Override
                        public void onImageLoaded(int status) {
                            if (AlmenexUtils.getLevel() != 0) {
                                return;
                            }
                            if (activity instanceof MainActivity) {
                                if (!((MainActivity) activity).isHomeTabSelected()) {
                                    return;
                                }
                            }
                            AppPreferences.putLong2("HomePopLastTime", System.currentTimeMillis());
                            HomeOneViewDialogFragment dialogFragment = HomeOneViewDialogFragment.newInstance(dialogInfo, imgPop, status);
                            dialogFragment.setDialogClickListener(new HomeOneViewDialogFragment.DialogClickListener() {
                                @Override
                                public void onConfirmClick(HomeDialogClickInfo clickInfo) {
                                    popupManager.reportDialogClick(clickInfo);
                                    if (clickInfo != null
                                            && !TextUtils.isEmpty(clickInfo.directurl)) {
                                        // A confirm click opens directurl with the route-then-web
                                        // fallback, using page number "813" rather than
                                        // pageNumStr.
                                        if (!new SchemeRouter(activity, "813").launchUrl(clickInfo.directurl)) {
                                            WebPageLauncher.openPage(activity, clickInfo.directurl);
                                        }
                                    }

                                }

                                @Override
                                public void onCancelClick(HomeDialogClickInfo clickInfo) {
                                    popupManager.reportDialogClick(clickInfo);
                                }
                            });
                            FragmentTransaction transaction = getFragmentManager().beginTransaction();
                            transaction.add(dialogFragment, "HomeOneViewDialogFragment");
                            // The image callback can arrive after the activity state was saved.
                            // commitAllowingStateLoss still adds the dialog in that case, where a
                            // plain commit would throw IllegalStateException.
                            transaction.commitAllowingStateLoss();

                        }
                    });
                }
            }

            @Override
            public void onReloadRequested() {


            }
        };
    }

    private PermissionHelper permissionChecker;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case storagePermissionCode:
                if (PermissionHelper.isAllGranted(grantResults)) {
                    preloadVideos(dataList, false);
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    com.almenex.common.dialog.DialogHelper.getInstance().showTwoTextButtons(activity, null, null,
                            "播放视频需要缓存一些必要文件，您尚未开启示例app的文件存储权限，马上去设置权限？", "取消", null, "设置",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                                    startActivity(intent);
                                }
                            }).show();
                }
                break;
        }
    }

}
