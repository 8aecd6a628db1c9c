/*
 * Hosts the bottom-tab shell and passes MainPresenter replies on to the home, hello and profile
 * tab fragments. onCreate wires the NavLayout, selects home, requests home data, shows the
 * first-use guide while the homeGuideShown preference is unset, and listens for unread changes.
 * About 500 ms later, handleDelayedTask starts the session requests. Presenter replies come back
 * through the MainView callbacks, which push data into the FMHomeV2 held by the home button.
 * NavLayout callbacks handle tab switches, reselection and login gating. Any pop-up over home must
 * pass canShowHomeDialog, which reads guideShowing, newUserGuideShown, the static
 * privacyPopupShowing and the selected tab.
 */
package com.almenex.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.almenex.hello.FMHello;
import com.almenex.hello.RecentContactManager;
import com.almenex.home.FMHomeV2;
import com.almenex.home.entity.HomeDataObj;
import com.almenex.home.homeview.CVHomeGuideView;
import com.almenex.home.model.BottomBubbleConfig;
import com.almenex.home.model.NewUserGuideObj;
import com.almenex.home.view.CVHomeBottomBubbleView;
import com.almenex.htrip.htripv2.view.CVPostEvaluation;
import com.almenex.main.fragment.FirstRegirstDialogFragement;
import com.almenex.main.model.RegisterAwakenInfo;
import com.almenex.main.nav.NavLayout;
import com.almenex.main.nav.NavigationButton;
import com.almenex.profile.comment.model.CommentFormRes;
import com.almenex.profile.model.CheckIdentityComfirmed;
import com.almenex.profile.securitycenter.SecurityVerifyActivity;
import com.almenex.profile_yisu.FMProfileYisuFragment;
import com.almenex.utils.AlmenexUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.biz.response.GuestInfoResponse;

/**
 * The five-tab main screen. MainPresenter runs the start-of-session chain; the home tab gets its
 * feed, bubble and guide from here.
 */
public class MainActivity extends AbstractBaseActivity implements MainPresenter.MainView,
        NavLayout.NavigationListener, NavLayout.NavigationReselectListener {

    /**
     * Static, so one value is shared by every MainActivity instance; while it is true,
     * canShowHomeDialog returns false.
     */
    public static boolean privacyPopupShowing;

    /**
     * Base login request code. onLoginRequired(int) adds the tab index to it, and onActivityResult
     * accepts 100 to 102: 101 then clicks the Htrip tab and 102 the wallet tab.
     */
    private static final int REQUEST_LOGIN = 100;

    NavLayout bottomBar;
    /**
     * Last accepted home reply. Its Version goes out with the next refreshData and its Bottom
     * feeds the nav bar; it is null until the first reply, so that reply is always accepted.
     */
    HomeDataObj homeData;
    /**
     * True while paused or while a tab other than home is selected; recomputed in onResume and on
     * each tab selection.
     */
    public boolean homeCovered;
    /**
     * True from the moment the guide is shown until it is finished or skipped; while true it
     * blocks canShowHomeDialog.
     */
    public boolean guideShowing;

    private MainPresenter presenter;
    private CVHomeBottomBubbleView bubbleView;
    private CVHomeGuideView guideView;
    /**
     * Created only when the guide is shown and otherwise null, which is why the guide listener
     * checks it before use.
     */
    private GuideHandler guideHandler;
    private boolean newUserGuideShown;
    /**
     * Set only by checkUnreadState; the unread listener updates the dot but not this field.
     */
    private int unreadCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bottomBar = (NavLayout) findViewById(R.id.main_bottom_bar);
        bubbleView = (CVHomeBottomBubbleView) findViewById(R.id.main_bottom_bubble);
        guideView = (CVHomeGuideView) findViewById(R.id.main_home_guide);
        guideView.setListener(new CVHomeGuideView.GuideListener() {
            @Override
            public boolean onNext(boolean isNext) {
                // Returns true to keep the guide open, only when a next step was asked for and actually
                // shown.
                if ((isNext) && (getGuideHandler() != null) && (getGuideHandler().showNextGuide())) {
                    return true;
                }
                // Every other case ends the guide, the same as skipping.
                guideShowing = false;
                if (getGuideHandler() != null) {
                    getGuideHandler().finishGuide();
                }
                return false;
            }

            @Override
            public void onSkip() {
                guideShowing = false;
                if (getGuideHandler() != null) {
                    getGuideHandler().finishGuide();
                }
            }
        });
        // Tab fragments go into R.id.main_content, and this activity is both the selection
        // listener and the reselection listener.
        bottomBar.setup(this, getSupportFragmentManager(), R.id.main_content, this, this);
        bottomBar.clickHomeTab(bottomBar.getHomeBtn());
        // The presenter must exist before refreshData calls it; homeData is still null here, so
        // the first request carries no version.
        presenter = new MainPresenter(this, this);
        refreshData();
        // finishGuide stores true under this key, so the guide reappears on each launch until it
        // is finished or skipped.
        if (!AppPreferences.getBoolean2("homeGuideShown", false)) {
            guideHandler = new GuideHandler();
            guideShowing = true;
            guideView.setVisibility(View.VISIBLE);
        }
        // onDestroy clears this listener so the singleton manager stops calling into a destroyed
        // activity.
        RecentContactManager.getInstance().setUnreadChangeListener(new RecentContactManager.UnreadChangeListener() {
            @Override
            public void onUnreadCount(boolean hasUnread, int count) {
                // Nothing is updated while the Hello button is absent. The fragment is updated only if it
                // is an FMHello.
                if (bottomBar.getHelloBtn() != null) {
                    bottomBar.getHelloBtn().setDotShowCount(count);
                    if ((bottomBar.getHelloBtn().getFragment() != null) && ((bottomBar.getHelloBtn().getFragment() instanceof FMHello))) {
                        ((FMHello) bottomBar.getHelloBtn().getFragment()).updateUnreadCount(hasUnread, count);
                    }
                }
            }

            @Override
            public void onUnreadFlag(boolean hasUnread) {
                if (bottomBar.getHelloBtn() != null) {
                    bottomBar.getHelloBtn().setDotVisiable(hasUnread);
                    // For a flag-only change, the fragment is given a count of 0.
                    if ((bottomBar.getHelloBtn().getFragment() != null) && ((bottomBar.getHelloBtn().getFragment() instanceof FMHello))) {
                        ((FMHello) bottomBar.getHelloBtn().getFragment()).updateUnreadCount(hasUnread, 0);
                    }
                }
            }
        });
        // The session requests start 500 ms after onCreate, on the UI thread, through the bar's
        // message queue.
        bottomBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Defers handleDelayedTask until this runnable is run.
                handleDelayedTask();
            }
        }, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Home counts as covered whenever another tab is selected.
        homeCovered = !isHomeTabSelected();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While paused, home is not visible whichever tab is selected.
        homeCovered = true;
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so no unread callback arrives during teardown.
        RecentContactManager.getInstance().setUnreadChangeListener(null);
        super.onDestroy();
    }

    /**
     * Order: privacy pop-up and auto-login first; then either the identity check and scenario id
     * (logged in) or register-awaken and member-center (logged out); the push service starts in
     * both cases.
     */
    void handleDelayedTask() {
        presenter.showPrivacyPopup();
        presenter.tryAutoLogin();
        if (DisplayUtils.isLoggedIn()) {
            presenter.requestIdentityCheck();
            MainPresenter.requestScenarioAccid(this);
        } else {
            presenter.requestRegisterAwaken();
            presenter.requestMemberCenter();
        }
        presenter.startPushService();
    }

    GuideHandler getGuideHandler() {
        return guideHandler;
    }

    /**
     * Sends the Version of the last accepted reply, or null before any reply.
     */
    public void refreshData() {
        presenter.requestHomeData(this, homeData == null ? null : homeData.Version);
    }

    /**
     * All four must hold. Example: guide done, no new-user guide and no privacy pop-up, but the
     * profile tab is selected, so the result is false.
     */
    public boolean canShowHomeDialog() {
        return !guideShowing && !newUserGuideShown && !privacyPopupShowing && isHomeTabSelected();
    }

    public void setBubbleColors(String bgColor, String textColor) {
        bubbleView.updateColor(bgColor, textColor);
    }

    /**
     * Calls show(false) only when the bubble is visible, so a hidden bubble is left alone.
     */
    public void hideBubble() {
        if (bubbleView.getVisibility() == View.VISIBLE) {
            bubbleView.show(false);
        }
    }

    /**
     * The data is always stored, but the bubble shows and its show time is recorded only while
     * home is selected.
     */
    public void showBottomBubble(BottomBubbleConfig config) {
        bubbleView.setData(config);
        if (isHomeTabSelected()) {
            bubbleView.show(true);
            AppPreferences.putLong2("homeBottomBubbleShowTime", System.currentTimeMillis());
        }
    }

    public void setNewUserGuideShown(boolean shown) {
        newUserGuideShown = shown;
    }

    public void showMemberTab() {
        bottomBar.clickProfileTab(bottomBar.getProfileBtn());
    }

    /**
     * Level 0 of AlmenexUtils is taken as the home tab everywhere in this class.
     */
    public boolean isHomeTabSelected() {
        return AlmenexUtils.getLevel() == 0;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void checkUnreadState() {
        // Reads the count from the manager and caches it for getUnreadCount before updating the
        // dot.
        unreadCount = RecentContactManager.getInstance().getUnreadCount();
        bottomBar.getHelloBtn().setDotShowCount(unreadCount);
    }

    /**
     * The cast is unchecked, so the home button's fragment must be an FMHomeV2 or null; callers
     * test for null.
     */
    private FMHomeV2 getHomeFragment() {
        return (FMHomeV2) bottomBar.getHomeBtn().getFragment();
    }

    private void openLogin(int requestCode) {
        Intent intent = new Intent(this, LoginActivity.class);
        // Every login opened from here is tagged with prePageNumStr "100".
        intent.putExtra("prePageNumStr", "100");
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing happens unless the user is logged in afterwards, so a cancelled login changes
        // nothing. Example: onLoginRequired(2) sends 102, and on return loginChanged is set and
        // the wallet tab is clicked.
        if (requestCode >= REQUEST_LOGIN && requestCode <= REQUEST_LOGIN + 2 && DisplayUtils.isLoggedIn()) {
            if (getHomeFragment() != null) {
                getHomeFragment().loginChanged = true;
            }
            if (requestCode == REQUEST_LOGIN + 1) {
                bottomBar.getHtripBtn().performClick();
            } else if (requestCode == REQUEST_LOGIN + 2) {
                bottomBar.getWalletBtn().performClick();
            }
        }
    }

    // ---- MainPresenter.MainView ----

    /** Sent for a logged-in guest on the home page: the home tab asks for its own pop-up. */
    @Override
    public void onLoginRequired() {
        if (getHomeFragment() != null) {
            getHomeFragment().showPopupIfReady();
        }
    }

    @Override
    public void onAutoLoginResult(GuestInfoResponse response) {
        if (getHomeFragment() != null) {
            getHomeFragment().onLoginChanged(true);
        }
    }

    @Override
    public void onIdentityChecked(CheckIdentityComfirmed info) {
    }

    @Override
    public void onRequestFinished() {
        // Clears the presenter's busy flag once a request chain ends.
        presenter.busy = false;
    }

    @Override
    public void onCommentFormError() {
    }

    @Override
    public void onCommentForm(CommentFormRes form) {
        // The pop time is stored first, then the evaluation form is shown in a plain Dialog whose
        // confirm or cancel click dismisses it.
        AppPreferences.putLong2("HomePopLastTime", System.currentTimeMillis());
        final Dialog dialog = new Dialog(this);
        CVPostEvaluation evaluation = new CVPostEvaluation(this);
        evaluation.setdata(form, 0);
        evaluation.setConfirmCancelClick(v -> dialog.dismiss());
        dialog.setContentView(evaluation);
        dialog.show();
    }

    @Override
    public void onHomeData(HomeDataObj obj) {
        // A reply is accepted if it asks for a refresh, if nothing is cached yet, or if its
        // DataList is non-empty. Example: NeedToRefresh false, homeData set and DataList empty
        // means the reply is dropped and the bottom bar is left unchanged.
        if (obj.NeedToRefresh || homeData == null || !CommonUtils.isEmpty(obj.DataList)) {
            homeData = obj;
            // The accepted reply is also stored as JSON under homeMediaData.
            AppPreferences.putString2("homeMediaData", JSON.toJSONString(obj));
            if (getHomeFragment() != null) {
                getHomeFragment().setHomeData(obj.DataList, false, obj.hasWantedHotels);
            }
            bottomBar.post(new Runnable() {
                @Override
                public void run() {
                    // Reads homeData when it runs, not when it was posted, so it uses the latest Bottom data.
                    bottomBar.setData(homeData.Bottom);
                }
            });
        }
    }

    @Override
    public void onHomeDataFinished(boolean comment) {
        if (getHomeFragment() != null) {
            getHomeFragment().stopRefreshing();
        }
    }

    @Override
    public void onMemberNotLogin() {
        // instanceof is false for null, so a profile tab without a fragment is skipped.
        if (bottomBar.getProfileBtn().getFragment() instanceof FMProfileYisuFragment) {
            ((FMProfileYisuFragment) bottomBar.getProfileBtn().getFragment()).refreshNoLoginData();
        }
    }

    @Override
    public void onNewUserGuide(NewUserGuideObj obj) {
        if (getHomeFragment() != null) {
            getHomeFragment().showNewUserGuide(obj);
        }
    }

    @Override
    public void onRegisterAwaken(RegisterAwakenInfo info) {
        // Loading starts only for a non-blank image URL; the pop-up waits for the image in
        // AwakenImageTarget.
        if (info != null && !CommonUtils.isBlank(info.getImageUrl())) {
            Glide.with(this).load(info.getImageUrl()).into(new AwakenImageTarget(info));
        }
    }

    // ---- NavLayout listeners ----

    @Override
    public void onRedirectToPage(int page) {
        // The page number is not read; every redirect opens SecurityVerifyActivity.
        startActivity(new Intent(this, SecurityVerifyActivity.class));
    }

    @Override
    public void onLoginRequired(int index) {
        // The tab index becomes the request code offset; for example, index 1 gives 101.
        openLogin(REQUEST_LOGIN + index);
    }

    @Override
    public void onGotoBookingHotel() {
        bottomBar.clickHomeTab(bottomBar.getHomeBtn());
    }

    @Override
    public void onLogout2() {
        if (getHomeFragment() != null) {
            getHomeFragment().onLoginChanged(false);
        }
        bottomBar.clickHomeTab(bottomBar.getHomeBtn());
    }

    @Override
    public void onNavigationReselected(NavigationButton navigationButton) {
        // Reselecting home schedules a refresh; reselecting other tabs does nothing.
        if (navigationButton == bottomBar.getHomeBtn() && getHomeFragment() != null) {
            getHomeFragment().scheduleRefresh(true);
        }
    }

    @Override
    public void onNavigationTabSelected(NavigationButton navigationButton) {
        // Leaving home pauses its video and hides the bubble; returning to home calls onHomeShown.
        homeCovered = !isHomeTabSelected();
        if (getHomeFragment() != null) {
            if (homeCovered) {
                getHomeFragment().pauseVideo();
                hideBubble();
            } else {
                getHomeFragment().onHomeShown();
            }
        }
    }

    /** Steps of the first-use guide over the home tab. */
    class GuideHandler {
        /**
         * Lets showNextGuide return true at most once per handler.
         */
        private boolean businessShown;

        /**
         * There is a second step only if home has a business item. Example: first Next with such
         * an item returns true and the guide stays; the next Next returns false and the listener
         * finishes the guide.
         */
        boolean showNextGuide() {
            if (!businessShown && getHomeFragment() != null && getHomeFragment().hasBusinessItem()) {
                businessShown = true;
                return true;
            }
            return false;
        }

        /**
         * Stores both flags so the guide is not shown on later launches, then lets home show any
         * pop-up it held back.
         */
        void finishGuide() {
            guideView.setVisibility(View.GONE);
            AppPreferences.putBoolean2("homeGuideShown", true);
            AppPreferences.putBoolean2("homeGuideInvalid", true);
            if (getHomeFragment() != null) {
                getHomeFragment().showPopupIfReady();
            }
        }
    }

    /** Shows the register-awaken popup once its image has loaded. */
    class AwakenImageTarget extends SimpleTarget<GlideDrawable> {
        /**
         * Kept so the dialog can be built once the image arrives.
         */
        private final RegisterAwakenInfo info;

        AwakenImageTarget(RegisterAwakenInfo info) {
            this.info = info;
        }

        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
            // Rechecked on load because the activity may be finishing, or another pop-up may have
            // come up, while the image loaded.
            if (!isFinishing() && canShowHomeDialog()) {
                FirstRegirstDialogFragement.newInstance(info, resource)
                        .show(getSupportFragmentManager(), "FirstRegirstDialogFragement");
            }
        }
    }
}
