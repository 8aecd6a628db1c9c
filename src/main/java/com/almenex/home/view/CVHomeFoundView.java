/*
 * Shows a scrolling "discover" feed with a header bar, a zoomable background image and a floating
 * like animation, backed by a RecyclerView inside a push-to-load-more SuperSwipeRefreshLayout. It
 * first fills the adapter with six placeholder items and two empty banners. It then asks a
 * HomePageRequest for banners and feed pages and receives the results through the HomePageListener
 * callbacks. pageIndex is shared by refresh, load-more, the post-login path and onGetFoundData,
 * which uses it to decide whether to replace or append rows. setFragment must be called before a
 * logged-out user taps like, because the login dialog is shown through that fragment's child
 * fragment manager.
 */
package com.almenex.home.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.almenex.found.model.FoundCategoryInfo;
import com.almenex.found.model.FoundData;
import com.almenex.home.adapter.FoundCategoryAdapter;
import com.almenex.home.request.HomePageRequest;
import com.almenex.widget.layoutmanager.WrapContentLinearLayoutManager;
import com.almenex.widget.recycleview.FoundItemAnimator;
import com.almenex.widget.recycleview.footerview.FoundFooterView;
import com.almenex.widget.thumbview.AnimationEndListener;
import com.almenex.widget.thumbview.LikeUpView;
import com.netease.nim.uikit.common.ui.ptr2.SuperSwipeRefreshLayout;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.UI.fragment.My.LoginFragment;
import com.gallalia.UI.fragment.My.PositionListener;
import com.gallalia.auth.ShareApiUtils;
import com.gallalia.auth.ShareListener;
import com.gallalia.auth.SimpleCallback;
import com.gallalia.biz.response.FrontPageResponse;
import com.gallalia.entity.Promotions;
import com.gallalia.memberCenter.MemberCenterWebViewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 发现
 */
public class CVHomeFoundView extends LinearLayout implements HomePageRequest.HomePageListener {
    /**
     * Created in initData; initListener attaches its listeners, so it must exist before
     * initListener runs.
     */
    private com.almenex.home.adapter.FoundCategoryAdapter adapter;
    private ImageView backgroungImg;//背景ImageView
    private CVHomeBarView actionbar;
    private RecyclerView recyclerView;
    private SuperSwipeRefreshLayout refreshLayout;
    private Context context;
    private View view;
    private HomePageRequest cvFoundPresenter;
    /**
     * One-based feed page. Load-more increments it, refresh and login reset it to 1, and
     * onGetFoundData decrements it when a later page comes back empty.
     */
    private int pageIndex = 1;
    private List<Promotions> bannerEntity;
    private boolean isTop = false;
    private Fragment fragment;
    /**
     * Set to the screen size in initData; setRoom scales the background relative to these.
     */
    private float backgroungViewHeight, backgroungViewWidth;//背景View高度
    /**
     * setRoom ignores any size whose resulting scale falls outside this range.
     */
    private float maxScaleTimes = 1.5f, minScaleTimes = 1.0f;
    private LikeUpView thumbUpView;
    /**
     * Last size accepted by setRoom, already damped to 90%; replyBackgroundRoom animates back from
     * it.
     */
    private int roomsize = 0;
    private View spaceView;
    private FoundFooterView foundFooterView;
    int pushDistance = 0;
    int height = 450;
    private OnFoundScrollListener listener;
    /**
     * Item last tapped for like, kept so the like can be replayed after a login.
     */
    private FoundCategoryInfo thumpInfos;//有用户点击了喜欢的内容
    /**
     * Passed to the adapter, the login dialog, sharing and the web view as the previous-page
     * value.
     */
    private String pageNumStr = "200";//点击赞转到登陆界面参数
    /**
     * Set when the login dialog reports an item opened; consumed by the next first-page result.
     */
    private boolean isThump = false;// 是否点击了赞
    private View clickView;
    /**
     * Pixel sizes computed in initData; dp50 offsets the like animation below the status bar.
     */
    private int dp50, dp60;
    /**
     * Becomes true on the first onGetFoundData call, even when it is empty, so later initFoundData
     * calls do nothing.
     */
    private boolean initedData = false;

    public CVHomeFoundView(Context context) {
        super(context);
        init(context);
    }


    public CVHomeFoundView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHomeFoundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * True only while the rebound animation from replyBackgroundRoom is running.
     */
    private boolean isTopReturning;

    public boolean isTopReturning() {
        return isTopReturning;
    }

    /**
     * Last estimated scroll offset, or -1 when no row is visible.
     */
    private int scrollDinstance;

    /**
     * Order matters: initView finds the children initData configures, and initData creates the
     * adapter and presenter that initListener uses.
     */
    private void init(Context context) {
        this.context = context;
        view = inflate(context, R.layout.layout_homefound, this);
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        refreshLayout.setOnPushLoadMoreListener(pushLoadMoreListener());
        refreshLayout.setPullDownEnable(false);
        // Each scroll re-estimates the offset. A -1 result is skipped for the bar but still passed
        // to the outer listener.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollDinstance = getScollYDistance();
                if (scrollDinstance >= 0) {
                    actionbar.setScollview(scrollDinstance); // 发现ActionBar滚动动画
                }
                if (listener != null) {
                    listener.onScrollDistance(scrollDinstance); // 首页ActionBar滚动效果改变
                }
            }
        });

        adapter.setActionListener(new FoundCategoryAdapter.CategoryActionListener() {
            @Override
            public void onItemClick(FoundCategoryInfo info, int position) {
                // Stored before the login check so the post-login replay in onGetFoundData knows
                // which item to like.
                thumpInfos = info;
                // When logged out, no like request is sent. The dialog's onItemOpened only resets
                // to page 1 and sets isThump, so the like is applied when a later first-page load
                // arrives.
                if (!DisplayUtils.isLoggedIn()) { // 未登录
                    LoginFragment.newInstanceWithPrePage(1, new PositionListener() {
                        @Override
                        public void onItemOpened(int position) {
                            pageIndex = 1;
                            isThump = true;
                        }

                        @Override
                        public void onItemClosed(int position) {
                        }
                    }, null, pageNumStr).show(fragment.getChildFragmentManager(), null);
                    return;
                }
                // Sends the inverted like state. The animation plays only when turning a like on,
                // and the adapter toggles locally without waiting for the response.
                cvFoundPresenter.requestLike(info.getId(), info.IsLike ? false : true);
                if (!info.IsLike) {
                clickThumdUp(position);
                }
                adapter.toggleLike(info);
            }

            @Override
            public void onActionClick(FoundCategoryInfo info, int position) {// 无点赞的点击效果
                shareFoundDetail(info);
            }

            @Override
            public void onTransverseScroll(boolean isRight) {
                if (listener != null) {
                    listener.onPullStateChanged(isRight);
                }
            }
        });
        adapter.setCategoryClickListener(getFoundDataUrlListener());
        // Hides the like view once its animation finishes so it does not stay over the list.
        thumbUpView.setAnimationEndListener(new AnimationEndListener() {
            @Override
            public void onEnd(LikeUpView likeUpView) {
                likeUpView.setVisibility(GONE);
            }
        });
    }

    /**
     * 点赞逻辑*
     */
    private void clickThumdUp(int position) {
        // Places the like animation vertically over the tapped row, using window coordinates minus
        // the status bar height and dp50.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        // When the tapped row is the first visible one, it may be partly scrolled off, so the
        // animation is centred in its visible part. Example: row top 200, height 600, status bar
        // 50, dp50 150 gives thumTop 600; with a 100 px thumb the margin is 300 - 50 = 250.
        if (firstVisibleItem == position) {
            clickView = layoutManager.findViewByPosition(firstVisibleItem);
            int[] location = new int[2];
            clickView.getLocationInWindow(location);
            int thumTop = location[1] + clickView.getHeight() - DisplayUtils.getStatusBarHeight() - dp50;
            // Skips the animation when the visible part is shorter than the thumb or larger than
            // the row.
            if ((thumTop >= thumbUpView.getHeight()) && (thumTop <= clickView.getHeight())) {
                int margin = thumTop / 2 - thumbUpView.getHeight() / 2;
                setThumdUpLayoutParmas(margin);
            }
        } else {
            clickView = layoutManager.findViewByPosition(position);
            int[] location = new int[2];
            clickView.getLocationInWindow(location);
            // For other rows, the animation is centred on the row's middle: row top offset plus
            // half the row height minus half the thumb height.
            int thumTop = location[1] - DisplayUtils.getStatusBarHeight() - dp50;
            int margin = thumTop + clickView.getHeight() / 2 - thumbUpView.getHeight() / 2;
            setThumdUpLayoutParmas(margin);
        }
    }

    /**
     * 初始化View*
     */
    private void initView() {
        // Child views come from layout_homefound inflated in init.
        recyclerView = (RecyclerView) view.findViewById(R.id.tabFoundRv);
        actionbar = (CVHomeBarView) view.findViewById(R.id.tabFound_actionbar);
        refreshLayout = (SuperSwipeRefreshLayout) view.findViewById(R.id.tabfoundrefreshlayout);
        backgroungImg = (ImageView) view.findViewById(R.id.found_backgroung);
        thumbUpView = (LikeUpView) view.findViewById(R.id.found_thumbup);
        spaceView = view.findViewById(R.id.found_spacebackgroung);
    }

    /**
     * 初始化数据*
     */
    private void initData() {
        dp50 = DisplayUtils.dpToPx(context.getResources(), 50);
        dp60 = DisplayUtils.dpToPx(context.getResources(), 60);
        actionbar.setScrollheight(190);
        bannerEntity = new ArrayList<>();
        backgroungViewWidth = DisplayUtils.getScreenWidth(context);
        backgroungViewHeight = DisplayUtils.getScreenHeight(context);
        // Two banners with empty image strings act as placeholders until onGetBannerData supplies
        // promotions.
        for (int i = 0; i < 2; i++) {
            Promotions p = new Promotions();
            p.imgBanner = "";
            bannerEntity.add(p);
        }
        adapter = new FoundCategoryAdapter(context, pageNumStr);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        refreshLayout.setFooterView(createFooterView());
        recyclerView.setItemAnimator(new FoundItemAnimator());
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The presenter is created once, with this view as the listener for all results.
        if (cvFoundPresenter == null) {
            cvFoundPresenter = new HomePageRequest(context);
            cvFoundPresenter.setListener(this);
        }
        // Six placeholder rows, named "0" to "5" and flagged isDefault, fill the list until the
        // first page arrives.
        List<FoundCategoryInfo> infos = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            FoundCategoryInfo info = new FoundCategoryInfo();
            info.setCategoryName(i + "");
            info.isDefault = true;
            infos.add(info);
        }
        adapter.setAllData(infos, "120,", bannerEntity, "top");
    }

    /**
     * 下拉刷新，分为刷新首页，刷新列表数据
     */
    public void refreshData() {
        // Resetting to page 1 makes onGetFoundData replace the list instead of appending. The
        // banner request receives false when no fragment is set.
        pageIndex = 1;
        cvFoundPresenter.requestBanner(fragment != null ? fragment.isAdded() : false);
        getFoundList();
    }

    /**
     * 加载发现页面数据*
     */
    public void initFoundData() {
        // Stays active until the first data callback, so calls made before any response each issue
        // new requests.
        if (!initedData) {
            refreshData();
        }
    }

    private View createFooterView() {
        foundFooterView = new FoundFooterView(context);
        return foundFooterView;
    }

    /**
     * 获取发现列表
     */
    public void getFoundList() {
        // Requests the current pageIndex; the result arrives in onGetFoundData.
        cvFoundPresenter.requestFoundPage(pageIndex);
    }

    /**
     * 发现列表数据回调
     */
    @Override
    public void onGetFoundData(FoundData data, int listRank) {
        initedData = true;
        // Stops the load-more indicator only for pages after the first.
        if (pageIndex > 1)
            refreshLayout.setLoadMore(false);
        // Treats null data, no categories, or an empty first category as empty. On a later page it
        // shows the finish text and steps pageIndex back so the next push asks for the same page;
        // on page 1 the current rows stay.
        if (data == null || data.getFoundCategorys() == null || data.getFoundCategorys().size() <= 0 || data.getFoundCategorys().get(0).getInfos().size() <= 0) {
            if (pageIndex > 1) {
                foundFooterView.setFinishText();
                pageIndex--;
            }
            return;
        }
        // Only the first category's items are shown.
        List<FoundCategoryInfo> categorys = data.getFoundCategorys().get(0).getInfos();
        // On page 1 the list is replaced and isDefault is cleared so rows render as real data.
        if (pageIndex == 1) {
            for (int i = 0; i < categorys.size(); i++) {
                categorys.get(i).isDefault = false;
            }
            adapter.setCategories(categorys, data.getMemberCode());
            // Replays a like made before login, once, if the liked item is on this first page.
            if (isThump && thumpInfos != null && !TextUtils.isEmpty(thumpInfos.getId())) {
                 isThump = false;
                for (int i = 0; i < categorys.size(); i++) {
                    if (thumpInfos.getId().equals(categorys.get(i).getId())) {
                        // Likes only if the server says the item is not already liked; the adapter
                        // is updated and the request sent.
                        if (!categorys.get(i).IsLike) {
                            adapter.setLike2(thumpInfos, true);
                            cvFoundPresenter.requestLike(thumpInfos.getId(), true);
                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            int first = layoutManager.findFirstVisibleItemPosition();
                            int end = layoutManager.findLastVisibleItemPosition();
                            // The row's adapter position is taken as i + 2. The animation plays
                            // only when that position is between the first and last visible
                            // positions; for example, i = 0 needs position 2 on screen.
                            int position = i + 2;
                            if (position >= first && position <= end) {
                                clickThumdUp(position);
                            }
                        }
                        break;
                    }
                }
            }

        } else {
            // Later pages are appended.
            adapter.appendCategories(categorys, data.getMemberCode());
        }
    }

    @Override
    public void onGetBannerData(FrontPageResponse frontPageInfo) {
        // Promotions are replaced only when cached front page info with a promotion list exists;
        // otherwise the placeholders remain.
        if (frontPageInfo != null&&frontPageInfo.loadCachedFrontPageInfo()!=null&&frontPageInfo.loadCachedFrontPageInfo().FrontPagePromotion!=null) {
            adapter.setPromotions(frontPageInfo.loadCachedFrontPageInfo().FrontPagePromotion); // 设置轮播图
        }
    }

    /**
     * 重新设置布局参数
     */
    public void setThumdUpLayoutParmas(int margin) {
        // Assumes the like view sits in a RelativeLayout. A top margin moves it, and startView
        // runs the animation that the end listener later hides.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) thumbUpView.getLayoutParams();
        layoutParams.setMargins(0, margin, 0, 0);
        thumbUpView.setLayoutParams(layoutParams);
        thumbUpView.setVisibility(VISIBLE);
        thumbUpView.startView();
    }

    /**
     * 获取RecyclerView的滚动Y轴滚动距离，无可见项时返回-1。
     */
    public int getScollYDistance() {
        // Estimates the offset by assuming every row has the first visible row's height. Example:
        // position 3, height 200, top -50 gives 600 + 50 = 650.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        if (firstVisiableChildView == null) {
            return -1;
        }
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    /**
     * 放大背景
     */
    public void setRoom(int size) {
        // Negative pulls become 0, and positive pulls are damped to 90%.
        if (size < 0) {
            size = 0;
        } else {
            size = (int) (size * 0.9);
        }
        // Example with screen 1080 x 2000 and size 500: 450 after damping, scale 1.225, width
        // 1323, side margins -121, image height 2450, spacer 450. Inputs damped above 1000 give a
        // scale over 1.5 and change nothing.
        float scale = (float) ((size + backgroungViewHeight) / (backgroungViewHeight * 1.0));
        if (scale > maxScaleTimes || scale < minScaleTimes) {
            return;
        }
        roomsize = size;
        ViewGroup.LayoutParams layoutParams = backgroungImg.getLayoutParams();
        int w = (int) (backgroungViewWidth * ((size + backgroungViewHeight) / backgroungViewHeight));
        // Equal negative side margins keep the widened image centred.
        int m = (int) (-(w - backgroungViewWidth) / 2);
        layoutParams.width = w;
        layoutParams.height = (int) (size + backgroungViewHeight);
        ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(m, 0, m, m);
        backgroungImg.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams1 = spaceView.getLayoutParams();
        layoutParams1.height = size;
        spaceView.setLayoutParams(layoutParams1);
    }

    /**
     * 回弹
     */
    public void replyBackgroundRoom() {
        // Dividing by 0.9 undoes the damping, so setRoom's first frame reproduces roomsize.
        // Example: roomsize 450 starts at 500, then animates to 0 over 500 ms.
        ValueAnimator animator = ValueAnimator.ofInt((int) Math.ceil(roomsize / 0.9), 0);
        animator.setDuration(500);//动画完成的时间
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pushDistance = (int) animation.getAnimatedValue();
                setRoom(pushDistance);
            }
        });
        animator.addListener(replayListener);
        animator.start();
    }

    /**
     * Keeps isTopReturning in step with the rebound animation, clearing it on both end and cancel.
     */
    Animator.AnimatorListener replayListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            isTopReturning = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            isTopReturning = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            isTopReturning = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    /**
     * A null item is ignored. context is cast to Activity, so the view must live in an Activity.
     */
    private void shareFoundDetail(FoundCategoryInfo info) {
        if (info != null) {
            ShareApiUtils shareApi = new ShareApiUtils()
                    .setShareData((Activity) context, new ShareApiUtils.ShareContent(info.getTitle(), info.getTitle() + info.getLinkUrl(),
                            info.getImgUrl(), info.getLinkUrl())
                            , "发现", pageNumStr);
            shareApi.showSharePopup(this);
            shareApi.setShareCallback(new ShareListener() {

                @Override
                public void OnShareResult(int flag) {
                    // Only result flag 1 counts as a share. The SMS and close paths below also
                    // request the count and bump it in the adapter.
                    if (flag == 1) {
                        cvFoundPresenter.requestShareCount(info.getId());
                        adapter.addShare(info);
                    }
                }

                @Override
                public void OnClickShareSMS() {
                    shareApi.shareBySms();
                    cvFoundPresenter.requestShareCount(info.getId());
                    adapter.addShare(info);
                }
            });
            shareApi.setCloseListener(new SimpleCallback() {
                @Override
                public void onDone() {
                    cvFoundPresenter.requestShareCount(info.getId());
                    adapter.addShare(info);
                }
            });
        }
    }

    public SuperSwipeRefreshLayout.OnPushLoadMoreListener pushLoadMoreListener() {
        return new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Forces the load-more indicator off after 5 seconds even if no result arrives;
                // onGetFoundData also turns it off for later pages.
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setLoadMore(false);
                    }
                }, 5000);
                // The increment happens before the request; an empty result steps it back in
                // onGetFoundData.
                pageIndex++;
                getFoundList();

            }

            @Override
            public void onPushDistance(int distance) {
                // Restores the footer text whenever the push distance changes, undoing an earlier
                // finish text.
                foundFooterView.replyText();
            }

            @Override
            public void onPushEnable(boolean enable) {
            }
        };
    }

    // 跳转到WebView
    private void gotoWebView(FoundCategoryInfo item, String MemberCode) {
        // Opens the item's link in the member-center web activity; the bundle keys are what that
        // activity reads.
        String url = item.getLinkUrl();
        Intent intent = new Intent(context, MemberCenterWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("FragmentKind", MemberCenterWebViewActivity.FRAGMENT_KIND_WEB);
        bundle.putString("URL", url);
        bundle.putString("title", item.getTitle());
        bundle.putString("source", "发现");
        bundle.putString("memberCode", MemberCode);
        bundle.putBoolean("isFoundView", true);
        bundle.putString("prePageNumStr", pageNumStr);
        // The location data is cast to Serializable to be passed through the bundle.
        bundle.putSerializable("map", (Serializable) DisplayUtils.getLocationData(context));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Row clicks open the item's web page with the member code from the current data.
     */
    public com.almenex.home.adapter.FoundCategoryAdapter.CategoryClickListener getFoundDataUrlListener() {
        return new com.almenex.home.adapter.FoundCategoryAdapter.CategoryClickListener() {
            @Override
            public void onCategoryClick(FoundCategoryInfo item, String MemberCode, int position) {
                gotoWebView(item, MemberCode);
            }
        };
    }


    /**
     * May stay null; every call to it is guarded.
     */
    public void setListener(OnFoundScrollListener listener) {
        this.listener = listener;
    }

    /**
     * onScrollDistance receives the estimated offset, which can be -1; onPullStateChanged relays
     * the adapter's horizontal scroll direction.
     */
    public interface OnFoundScrollListener {
        void onScrollDistance(int distance);

        void onPullStateChanged(boolean isRight);
    }
}
