/*
 * Shows the wallet page: entry rows for payment code, bank card, balance, points, red packets and
 * coupons, a balance/points summary, and two recommendation carousels. onCreateView inflates the
 * layout, binds views and click handlers, then loadRecommends starts the recommendation requests
 * through HWalletRecommendRequester and a guest-info load through MemberCenterPresenter. Replies
 * come back through the requester listener and onGuestInfoLoaded and are drawn by
 * showHmallRecommend, showIntegralParkRecommend and refreshBalance. Each native sub-page is opened
 * with request code 1, and onActivityResult reloads guest info so the figures are fresh on return.
 * A one-time pull-up hint appears with the points-park carousel and is hidden once the balance row
 * scrolls up under the action bar.
 */
package com.almenex.hwallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.almenex.hwallet.coupon.AlmeNexCouponActivity;
import com.almenex.hwallet.model.HWalletRecommend;
import com.almenex.hwallet.view.CVHwalletRecommend;
import com.almenex.hwallet.walletActivity.MyBankCardActivity;
import com.almenex.hwallet.walletActivity.MyBanlanceOrPointActivity;
import com.almenex.hwallet.walletActivity.MyRedBagActivity;
import com.almenex.profile.MemberCenterPresenter;
import com.almenex.profile.model.MGMAdvertInfo;
import com.almenex.profile.model.MemberProgressCenterInfo;
import com.almenex.profile.model.MemberRightInfo;
import com.almenex.profile.model.MemberUpgradeLayerRightInfo;
import com.almenex.profile.model.ShareMIniProgramEntity;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.UserSession;
import com.gallalia.R;
import com.gallalia.UI.fragment.My.LoginFragment;
import com.gallalia.UI.fragment.My.PositionListener;
import com.gallalia.biz.response.GuestDetailResponse;
import com.gallalia.entity.AppEntity;
import com.gallalia.entity.GuestDetailInfo;
import com.gallalia.entity.WalletNewInfo;
import com.gallalia.memberCenter.MemberCenterWebViewActivity;
import com.gallalia.widget.MyScrollView;

import java.io.Serializable;

public class FMHWallet extends BaseFragment implements View.OnClickListener, MemberCenterPresenter.MemberCenterCallback {

    private LinearLayout paymentCodeLayout;// 付款码
    private LinearLayout bankCardLayout;// 银行卡
    private LinearLayout balanceLayout;// 余额
    private LinearLayout integralLayout;// 积分
    private LinearLayout redLayout;// 红包
    private LinearLayout wraparoundLayout;// 抵用券

    private TextView balanceText;// 余额
    private TextView integralText;// 积分
    private TextView redText;// 红包
    private TextView wraparoundText;// 抵用券

    private CVHwalletRecommend hmallRecommendView;//H-Mall兑换商品
    private CVHwalletRecommend integralParkRecommendView;//积分商城活动

    /**
     * Created lazily by loadRecommends and then reused for every later request.
     */
    private HWalletRecommendRequester recommendRequester;
    /**
     * Cached replies: null means no reply has arrived yet, so loadRecommends only requests the
     * carousels still missing when the view is rebuilt.
     */
    private HWalletRecommend hmallRecommend;
    private HWalletRecommend integralParkRecommend;

    /**
     * Sent as "prePageNumStr" to the native sub-pages; the web page receives pageNumStr instead.
     */
    private final String walletPageNumStr = "400";// 我的钱包页面编号

    private MyScrollView scrollView;
    private GuestDetailInfo guestInfo;
    private ImageView pullUpImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated root is kept in this.view, so inflation happens only on the first call;
        // bindViews and bindListeners still run every time and re-find the same children.
        if (this.view == null) {
            this.view = inflater.inflate(R.layout.fm_hwallet, null);
        }
        bindViews();
        bindListeners();
        loadRecommends();

        return this.view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Recommendations are fetched only while uncached, but guest info is reloaded on every call.
     * The cached GuestDetailInfo singleton is drawn straight away so the figures show before the
     * network reply, then onGuestInfoLoaded redraws them.
     */
    public void loadRecommends() {
        if (recommendRequester == null)
            recommendRequester = new HWalletRecommendRequester(activity, dialog, createRecommendListener());

        if (hmallRecommend == null)
            recommendRequester.requestHmallRecommend();

        if (integralParkRecommend == null)
            recommendRequester.requestPointsParkRecommend();

        MemberCenterPresenter presenter = new MemberCenterPresenter(activity, this, dialog);
        presenter.loadGuestInfo(true);

        guestInfo = GuestDetailInfo.GetInstance();
        refreshBalance(guestInfo);

        AppEntity appEntity = AppEntity.GetInstance(activity);
        if (appEntity != null) {
        }
    }

    @Override
    public void onClick(View v) {
        // Balance and points open the same activity, told apart by thisActivityType: 2 for
        // balance, 1 for points.
        switch (v.getId()) {
            case R.id.wallet_payment_code_ll:  //付款码
                showPaymentCode();
                break;
            case R.id.wallet_bank_card_ll: // 银行卡
                //点击银行卡
                openBankCard();
                break;
            case R.id.wallet_balance_ll: // 余额
                openBalanceOrPoint(2);
                break;
            case R.id.wallet_integral_ll: // 积分
                openBalanceOrPoint(1);
                break;
            case R.id.wallet_red_ll: // 红包
                openRedBag();
                break;
            case R.id.wallet_wraparound_ll: // 抵用券
                openCoupon();
                break;
            default: { }
            break;
        }
    }

    private void bindViews() {
        paymentCodeLayout = (LinearLayout) this.view.findViewById(R.id.wallet_payment_code_ll);
        bankCardLayout = (LinearLayout) this.view.findViewById(R.id.wallet_bank_card_ll);
        balanceLayout = (LinearLayout) this.view.findViewById(R.id.wallet_balance_ll);
        integralLayout = (LinearLayout) this.view.findViewById(R.id.wallet_integral_ll);
        redLayout = (LinearLayout) this.view.findViewById(R.id.wallet_red_ll);
        wraparoundLayout = (LinearLayout) this.view.findViewById(R.id.wallet_wraparound_ll);

        balanceText = (TextView) this.view.findViewById(R.id.wallet_balance_tv);
        integralText = (TextView) this.view.findViewById(R.id.wallet_integral_tv);
        redText = (TextView) this.view.findViewById(R.id.wallet_red_tv);
        wraparoundText = (TextView) this.view.findViewById(R.id.wallet_wraparound_tv);

        hmallRecommendView = (CVHwalletRecommend) view.findViewById(R.id.fm_hwallet_hmall_id);
        integralParkRecommendView = (CVHwalletRecommend) view.findViewById(R.id.fm_hwallet_integral_park_id);

        pullUpImage = (ImageView) view.findViewById(R.id.fm_hwallet_pull_up_iv_id);
        scrollView = (MyScrollView) view.findViewById(R.id.fm_wallet_scroll_view_id);

        // The payment code row is hidden only when an AppEntity exists and its IsPaymentCodeEnable
        // is false; with no entity it stays visible.
        boolean isEnable = AppEntity.GetInstance(activity) == null || AppEntity.GetInstance(activity).IsPaymentCodeEnable;
        paymentCodeLayout.setVisibility(isEnable ? View.VISIBLE : View.GONE);
    }

    private void bindListeners() {
        paymentCodeLayout.setOnClickListener(this);
        bankCardLayout.setOnClickListener(this);
        balanceLayout.setOnClickListener(this);
        integralLayout.setOnClickListener(this);
        redLayout.setOnClickListener(this);
        wraparoundLayout.setOnClickListener(this);
        scrollView.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged2(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                // location[1] becomes the screen y of the balance row's top edge.
                int[] location = new int[]{-1, -1}; //获取余额布局在屏幕上的位置
                balanceLayout.getLocationOnScreen(location);
                // The hint is hidden once that y lies strictly between 0 and the action bar
                // height. With a height of 144 px, y = 100 hides it, while y = 0 or y = 300 leaves
                // it alone. Nothing here shows it again.
                if (location[1] > 0
                        &&
                        location[1] < getResources().getDimension(R.dimen.actionbar_height)) {
                    pullUpImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onOverScrolled2(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
            }
        });
    }


    private void showHmallRecommend(HWalletRecommend s) {
        // Replies can arrive after the fragment is detached, and getString needs an attached
        // fragment, so the callback stops here.
        if (!isAdded()) return;

        hmallRecommend = s;
        // The reply is cached even without images, so it is not requested again; the carousel is
        // only made visible when there is at least one image.
        if (hmallRecommend == null || CommonUtils.isEmpty(hmallRecommend.imageList)) return;

        hmallRecommendView.setVisibility(View.VISIBLE);
        hmallRecommendView.setData(hmallRecommend.imageList, hmallRecommend.moreLinkUrl, getString(R.string.str_188), pageNumStr);
    }

    //刷新账户视图
    private void refreshBalance(GuestDetailInfo guestEntity) {
        if (guestEntity != null) {
            if (balanceText != null) // 可用储值卡余额
                balanceText.setText(String.format("%s%.2f", getResources().getString(R.string.str_rmb), Float.valueOf(guestEntity.exCardCreditValue)));
            if (integralText != null) // 积分
                integralText.setText(guestEntity.exPoint + "");
            if (wraparoundText != null) // 抵用券
            {
            }
        }
    }

    private void showPaymentCode() {
        // The page opens directly only when logged in and an AppEntity exists. Otherwise a login
        // dialog is shown, and its onItemOpened callback opens the same barcode page, again only
        // if an AppEntity exists.
        if (UserSession.isLoggedIn() && AppEntity.GetInstance(activity) != null) {
            openPaymentCodeWeb(AppEntity.GetInstance(activity).barcodeUrl, "付款码");
        } else {
            LoginFragment loginFragment = LoginFragment.newInstanceWithPrePage(1, new PositionListener() {
                @Override
                public void onItemOpened(int position) {
                    if (AppEntity.GetInstance(activity) != null)
                        openPaymentCodeWeb(AppEntity.GetInstance(activity).barcodeUrl, "付款码");
                }

                @Override
                public void onItemClosed(int position) {
                }
            }, null, pageNumStr);
            loginFragment.show(getFragmentManager(), null);
        }

    }

    /**
     * startWebActivity returns silently when the URL is empty, so a missing barcodeUrl does
     * nothing.
     */
    private void openPaymentCodeWeb(String url, String title) {
        startWebActivity(activity, MemberCenterWebViewActivity.FRAGMENT_KIND_WEB, url, title, "示例支付中心");
    }

    private void openBankCard() {
        Intent intent = new Intent(activity, MyBankCardActivity.class);
        intent.putExtra("prePageNumStr", walletPageNumStr);
        // Request code 1 makes onActivityResult reload guest info when this page closes, whatever
        // result it returns.
        startActivityForResult(intent, 1);
    }

    private void openBalanceOrPoint(int type) {
        Intent intent = new Intent(activity, MyBanlanceOrPointActivity.class);
        intent.putExtra("prePageNumStr", walletPageNumStr);
        intent.putExtra("thisActivityType", type);
        startActivityForResult(intent, 1);
    }

    private void openRedBag() {
        Intent intent = new Intent(activity, MyRedBagActivity.class);
        intent.putExtra("prePageNumStr", walletPageNumStr);
        startActivityForResult(intent, 1);
    }

    private void openCoupon() {
        Intent intent = new Intent(activity, AlmeNexCouponActivity.class);
        intent.putExtra("prePageNumStr", walletPageNumStr);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onGuestInfoLoaded(GuestDetailResponse res) {
        guestInfo = res.getGuestDetail();
        // The presenter may answer after detach; refreshBalance calls getResources, which needs a
        // context. The new guestInfo is kept either way.
        if (getContext() != null) {
            refreshBalance(guestInfo);
        }
    }

    @Override
    public void onAdvertLoaded(MGMAdvertInfo mgmAdvertEntity) {

    }

    @Override
    public void onAuthChanged() {

    }

    @Override
    public void onUserHeadUploaded() {

    }

    @Override
    public void onRequestFinished() {

    }

    @Override
    public void onCompanyInfoLoaded() {

    }

    @Override
    public void onShareInfoLoaded(ShareMIniProgramEntity info) {

    }

    @Override
    public void onWalletLoaded(WalletNewInfo walletNewInfo, boolean hideCurrentPoint) {

    }

    @Override
    public void onCouponAmountLoaded(String couponAmount) {

    }

    @Override
    public void onMemberRightsLoaded(MemberRightInfo info) {

    }

    @Override
    public void onUpgradeLayerLoaded(MemberUpgradeLayerRightInfo info) {

    }

    @Override
    public void onProgressCenterLoaded(MemberProgressCenterInfo mInfo) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1 and 2 both trigger a fresh guest-info load through a new presenter; resultCode
        // and data are ignored.
        switch (requestCode) {
            case 1:
            case 2:
                MemberCenterPresenter presenter = new MemberCenterPresenter(activity, this, dialog);
                presenter.loadGuestInfo(true);
                break;
            default:
                break;
        }
    }

    @NonNull
    private HWalletRecommendRequester.Listener createRecommendListener() {
        return new HWalletRecommendRequester.Listener() {
            @Override
            public void onHmallRecommend(HWalletRecommend s) {
                showHmallRecommend(s);
            }

            @Override
            public void onPointsParkRecommend(HWalletRecommend s) {
                showIntegralParkRecommend(s);
            }
        };
    }

    /**
     * Same checks as showHmallRecommend, and it also drives the pull-up hint, which therefore
     * appears only when this carousel has images.
     */
    public void showIntegralParkRecommend(HWalletRecommend s) {
        if (!isAdded()) return;

        integralParkRecommend = s;
        if (integralParkRecommend == null || CommonUtils.isEmpty(integralParkRecommend.imageList)) return;

        integralParkRecommendView.setVisibility(View.VISIBLE);
        integralParkRecommendView.setData(integralParkRecommend.imageList, integralParkRecommend.moreLinkUrl, getString(R.string.str_289), pageNumStr);
        showPullUpRemind();
    }

    private void showPullUpRemind() {
        // The preference defaults to true, so the hint shows on the first qualifying call. The
        // flag is cleared at once, so every later call, including in later app runs, hides the
        // image instead.
        if (AppPreferences.getBoolean2("isFirstInHwalletShowPullupRemind", true)) { // 首次安装之后

            pullUpImage.setVisibility(View.VISIBLE);

            AppPreferences.putBoolean2("isFirstInHwalletShowPullupRemind", false); // 标志变为不在首次安装之后

            // X stays fixed; Y starts 30% of the image's own height above its place and ends at
            // its place.
            TranslateAnimation ta = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, -0.3f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
            BounceInterpolator bi = new BounceInterpolator();
            ta.setInterpolator(bi);
            // The BounceInterpolator makes the image drop and bounce into place over 1000 ms.
            ta.setDuration(1000);
            pullUpImage.startAnimation(ta);
        } else {
            pullUpImage.setVisibility(View.GONE);
        }
    }

    /**
     * Called when the hidden state (as returned by {@link #isHidden()} of
     * the fragment has changed.  Fragments start out not hidden; this will
     * be called whenever the fragment changes state from that.
     *
     * @param hidden True if the fragment is now hidden, false if it is not
     *               visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Builds the web page's extras: kind, URL, a title defaulting to "示例客栈" when null, the source
     * label, the session map and pageNumStr as "prePageNumStr". The map is cast to Serializable,
     * so a map that isn't serializable throws ClassCastException here.
     */
    private void startWebActivity(Context context, int kind, String url, String title, String source) {
        if (CommonUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, MemberCenterWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("FragmentKind", kind);
        bundle.putString("URL", url);
        bundle.putString("title", title == null ? "示例客栈" : title);
        bundle.putString("source", source);
        bundle.putSerializable("map", (Serializable) UserSession.getSerializableMap(context));  // 将rm_map传递给下个页面
        // 需要传一个pageNumStr标识
        bundle.putString("prePageNumStr", pageNumStr);

        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
