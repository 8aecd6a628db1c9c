/*
 * Builds the home page's top cover bar: a login area showing either an avatar or a text label, a
 * scan button, a search box and a one-line flow of business items, all inflated into one child
 * RelativeLayout. Callers slide that child by changing the margins on its shared btnParams.
 * updateHomeBtnStyle applies server style objects; on first init it rebuilds the business items,
 * and later it only rebinds the items currently shown. Every tap goes through the single
 * businessClick listener, which forwards to the CoverBtnListener given to setBtnListener. Login
 * state is read from GuestInfo during construction and can be reset later through setLoginInfo.
 */
package com.almenex.home.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.almenex.home.entity.HomeLoginStyleObj;
import com.almenex.home.entity.HomeSearchListObj;
import com.almenex.home.entity.HomeSearchStyleObj;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.entity.GuestInfo;
import com.gallalia.widget.CircleImageView;
import com.gallalia.widget.flow.OneLineFlowLayout;

public class CVHomePagerCoverBtnView extends RelativeLayout {

    /**
     * Receives every forwarded click; while it is null, taps are dropped.
     */
    private CoverBtnListener btnListener;
    /**
     * Last non-null style passed to updateHomeBtnStyle. refreshBusiness, updateBusinessStyle and
     * the posted runnable all read SearchList from it, so it has to be set before any of them
     * runs.
     */
    private HomeSearchStyleObj searchStyleObj;
    private LinearLayout homeTopLoginLL;
    private LinearLayout homeTopScanLL;
    private TextView homeTopLoginTV;
    private CircleImageView headIV;
    private ImageView homeHeaderScanQrcodeView;
    private View homeSearchBtnLL;
    private ImageView homeSearchIV;
    private TextView homeSearchTV;
    private ImageView homeSearchBottomLine;
    private OneLineFlowLayout flayout;

    private int screenWidth;
    RelativeLayout btnRL;
    /**
     * The one params object that holds btnRL's width and margins; the margin methods change it in
     * place and reapply it.
     */
    RelativeLayout.LayoutParams btnParams;

    private Context ctx;
    /**
     * Handed to onLoginClick; it stays null until updateHomeBtnStyle receives a non-null login
     * style.
     */
    private String loginTargetUrl;


    public CVHomePagerCoverBtnView(@NonNull Context context) {
        this(context, null);
    }

    public CVHomePagerCoverBtnView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CVHomePagerCoverBtnView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CVHomePagerCoverBtnView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.ctx = context;
        // The layout is inflated with no parent, so its root's own layout params are dropped;
        // btnParams supplies them when the view is added.
        btnRL = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.cv_homepager_coverbtn_layout, null);
        btnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.addView(btnRL, btnParams);

        screenWidth = DisplayUtils.getScreenWidth(context);
        // The width is changed on the same params object after addView. If the screen width is 0
        // or less, it stays MATCH_PARENT. screenWidth is also the left bound used by
        // updateBtnRLLeftParamsInFindPager.
        if (btnParams != null && screenWidth > 0) {
            btnParams.width = screenWidth;
        }

        homeTopLoginLL = (LinearLayout) btnRL.findViewById(R.id.homeTopLoginLL);
        homeTopScanLL = (LinearLayout) btnRL.findViewById(R.id.homeTopScanLL);
        homeTopLoginTV = (TextView) btnRL.findViewById(R.id.homeTopLoginTV);
        headIV = (CircleImageView) btnRL.findViewById(R.id.homeTopHeadIV);
        homeHeaderScanQrcodeView = (ImageView) btnRL.findViewById(R.id.homeHeaderScanQrcodeView);

        LinearLayout homeSearchTopLL = (LinearLayout) btnRL.findViewById(R.id.homeSearchTopLL);
        homeSearchBtnLL = btnRL.findViewById(R.id.homeSearchBtnLL);
        homeSearchIV = (ImageView) btnRL.findViewById(R.id.homeSearchIV);
        homeSearchTV = (TextView) btnRL.findViewById(R.id.homeSearchTV);
        homeSearchBottomLine = (ImageView) btnRL.findViewById(R.id.homeSearchBottomLine);
        flayout = (OneLineFlowLayout)btnRL.findViewById(R.id.flayout);

        homeTopLoginLL.setOnClickListener(businessClick);
        homeTopScanLL.setOnClickListener(businessClick);
        homeSearchBtnLL.setOnClickListener(businessClick);
        // homeSearchTopLL has an empty case in businessClick, so its taps reach no callback.
        homeSearchTopLL.setOnClickListener(businessClick);

        // Must run after the lookups above, because setLoginInfo changes headIV and
        // homeTopLoginTV.
        initLogin();

    }

    /**
     * A non-null GuestInfo instance counts as logged in: the avatar URL is shown, with the default
     * head drawable used when the URL is blank. Otherwise the login text is shown in white.
     */
    private void initLogin() {
        if (GuestInfo.GetInstance() != null) {
            setLoginInfo(true, GuestInfo.getMemberHeadUrl(), true);
        } else {
            setLoginInfo(false, "#FFFFFF", false);
        }
    }

    /**
     * strUrl means two different things. When isLogin is true it is an image URL for the avatar;
     * when it is false it is a color string for the login text. A blank URL loads the default head
     * only if isDefaultColor is true, and otherwise the avatar keeps its previous image. An
     * invalid color leaves the text color unchanged.
     */
    public void setLoginInfo(boolean isLogin, String strUrl, boolean isDefaultColor) {
        if (isLogin) {
            if (ctx != null) {
                homeTopLoginTV.setVisibility(View.GONE);
                headIV.setVisibility(View.VISIBLE);
                if (DialogHelper.isActivityUsable(ctx)) {
                    if (!CommonUtils.isBlank(strUrl)) {
                        Glide.with(ctx).load(strUrl).placeholder(R.drawable.default_head_home).centerCrop().crossFade().into(headIV);
                    } else if (isDefaultColor) {
                        Glide.with(ctx).load(R.drawable.default_head_home).centerCrop().crossFade().into(headIV);
                    }
                }
            }
        } else {
            headIV.setVisibility(View.GONE);
            homeTopLoginTV.setVisibility(View.VISIBLE);
            if (DisplayUtils.isColorValid(strUrl)) {
                String normalizeColor = DisplayUtils.normalizeColor(strUrl);
                homeTopLoginTV.setTextColor(Color.parseColor(normalizeColor));
            }
        }
    }

    /**
     * Does nothing while the activity is not usable. The login, scan, search and shadow parts are
     * each applied on their own, and a null, blank or invalid field leaves that part as it was.
     */
    public void updateHomeBtnStyle(HomeSearchStyleObj styleObj, String scanQrCodeUrl, HomeLoginStyleObj loginStyleObj, boolean isFirstInit) {
        if (DialogHelper.isActivityUsable(ctx)) {
            if (loginStyleObj != null) {
                loginTargetUrl = loginStyleObj.LoginTargetUrl;
                // The text and color are applied only while the login text is visible, that is,
                // while logged out. The target URL is stored either way.
                if (homeTopLoginTV.getVisibility() == View.VISIBLE) {
                    if (!CommonUtils.isBlank(loginStyleObj.Text)) {
                        homeTopLoginTV.setText(loginStyleObj.Text);
                    }
                    if (DisplayUtils.isColorValid(loginStyleObj.Color)) {
                        String normalizeColor = DisplayUtils.normalizeColor(loginStyleObj.Color);
                        homeTopLoginTV.setTextColor(Color.parseColor(normalizeColor));
                    }
                }
            }

            if (!CommonUtils.isBlank(scanQrCodeUrl)) {
                if (DialogHelper.isActivityUsable(ctx)) {
                    Glide.with(ctx)
                            .load(scanQrCodeUrl)
                            .crossFade()
                            .centerCrop()
                            .into(homeHeaderScanQrcodeView);
                }
            }

            if (styleObj != null) {
                // Stored before the items are built, because the item methods below read this
                // field rather than the parameter.
                this.searchStyleObj = styleObj;
                if (!CommonUtils.isBlank(styleObj.MainIcon)) {
                    if (DialogHelper.isActivityUsable(ctx)) {
                        Glide.with(ctx)
                                .load(styleObj.MainIcon)
                                .crossFade()
                                .centerCrop()
                                .into(homeSearchIV);
                    }
                }
                if (!CommonUtils.isBlank(styleObj.DefaultText)) {
                    homeSearchTV.setText(styleObj.DefaultText);
                }
                if (DisplayUtils.isColorValid(styleObj.TextColor)) {
                    String normalizeColor = DisplayUtils.normalizeColor(styleObj.TextColor);
                    homeSearchTV.setTextColor(Color.parseColor(normalizeColor));
                }
                if (styleObj.Shadow) {
                    // The cap applies to the converted pixel value: if the radius converts to 30,
                    // 25 is used. All four shadow fields must be present; non-integer numbers or a
                    // ShadowColor that Color.parseColor rejects leave the current shadow.
                    int maxRadius = 25;
                    if (styleObj.ShadowRadius != null && styleObj.ShadowOffsetX != null && styleObj.ShadowOffsetY != null && styleObj.ShadowColor != null) {
                        try {
                            int ShadowRadius = CommonUtils.dp2pxWithContext(ctx, Integer.valueOf(styleObj.ShadowRadius));

                            if (CommonUtils.dp2pxWithContext(ctx, Integer.valueOf(styleObj.ShadowRadius)) > maxRadius) {
                                ShadowRadius = maxRadius;
                            }

                            // The offsets are converted the same way as the radius but are not
                            // capped.
                            homeSearchTV.setShadowLayer(
                                    ShadowRadius,
                                    CommonUtils.dp2pxWithContext(ctx, Integer.valueOf(styleObj.ShadowOffsetX)),
                                    CommonUtils.dp2pxWithContext(ctx, Integer.valueOf(styleObj.ShadowOffsetY)),
                                    Color.parseColor(styleObj.ShadowColor));
                        } catch (IllegalArgumentException e) {
                            // Malformed shadow values leave the current shadow.
                        }
                    }
                }
                if (!CommonUtils.isBlank(styleObj.WhiteLine)) {
                    if (DialogHelper.isActivityUsable(ctx)) {
                        Glide.with(ctx)
                                .load(styleObj.WhiteLine)
                                .crossFade()
                                .centerCrop()
                                .into(homeSearchBottomLine);
                    }
                }

                // A null or empty SearchList skips the items entirely and leaves whatever children
                // already exist.
                if (!CommonUtils.isEmpty(styleObj.SearchList)) {
                    if (isFirstInit) {
                        refreshBusiness();
                    } else {
                        updateBusinessStyle();
                    }
                }
            }
        }
    }

    /**
     * True once the flow layout has at least one child, for example after refreshBusiness has
     * added items.
     */
    public boolean hadBusinessItem() {
        if (flayout == null || flayout.getChildCount() <= 0) {
            return false;
        }
        return true;
    }

    //刷新描述 第一次初始化时没有Item
    private void refreshBusiness() {
        // Rebuilds the items from scratch. It clears every child and resets the shown count to 0,
        // then adds one CVHomeBusinessView per entry in list order.
        if (!CommonUtils.isEmpty(searchStyleObj.SearchList)) {
            flayout.removeAllViews();
            //设置默认 布局显示子控件个数
            flayout.setShowChildSize(0);
            // One params instance is shared by every added child.
            LinearLayout.MarginLayoutParams params = new LinearLayout.MarginLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            boolean isFirst = true;
            for (int i = 0; i < searchStyleObj.SearchList.size(); i++) {
                HomeSearchListObj item = searchStyleObj.SearchList.get(i);
                CVHomeBusinessView view = new CVHomeBusinessView(ctx);
                if (isFirst) {
                    view.hideDivideLine();
                    isFirst = false;
                }
                //少于4个时 调整间距
                if (searchStyleObj.SearchList.size() < 4) {
                    // Example: with 3 entries all three items get 3 dp; with 4 or more entries
                    // updateMargin is not called here.
                    view.updateMargin(CommonUtils.dp2pxWithContext(getContext(), 3));
                }
                view.setData(item, i, searchStyleObj.Shadow, searchStyleObj);
                view.setClickListener(businessClick);
                flayout.addView(view, params);
            }

            // Runs later on the UI thread, after the items have been added. If the flow layout
            // reports fewer shown children than there are entries, every child is rebound with
            // margin 1, replacing the 3 dp above. For example, with 6 entries and 4 shown, all 6
            // children get margin 1, because the loop is bounded by the child count and not the
            // shown count.
            flayout.post(new Runnable() {
                @Override
                public void run() {
                    if (searchStyleObj.SearchList != null && flayout.getShowChildSize() < searchStyleObj.SearchList.size()) {
                        for (int i = 0; i < searchStyleObj.SearchList.size() && i < flayout.getChildCount(); i++) {
                            // One child per list entry, in list order, as added above; stops at the last child.
                            CVHomeBusinessView view = (CVHomeBusinessView) flayout.getChildAt(i);
                            view.updateMargin(1);
                            view.setData(searchStyleObj.SearchList.get(i), i, searchStyleObj.Shadow, searchStyleObj);
                            view.setClickListener(businessClick);
                        }
                        flayout.postInvalidate();
                    }
                }
            });
        }
    }

    //更新样式 已有Item时
    private void updateBusinessStyle() {
        // Rebinds existing children in place and never adds or removes any. Only the first
        // showChildSize children are touched: with 5 entries and 3 shown, children 0 to 2 get new
        // data. Extra list entries are not displayed, and extra children keep their old data.
        if (!CommonUtils.isEmpty(searchStyleObj.SearchList)) {
            //布局当前显示的子控件个数
            int showChildSize = flayout.getShowChildSize();
            for (int i = 0; i < searchStyleObj.SearchList.size() && i < showChildSize; i++) {
                CVHomeBusinessView view = (CVHomeBusinessView) flayout.getChildAt(i);
                view.setData(searchStyleObj.SearchList.get(i), i, searchStyleObj.Shadow, searchStyleObj);
                view.setClickListener(businessClick);
            }
            flayout.postInvalidate();
        }
    }

    public int getBtnRLTopMargin() {
        if (btnParams != null) {
            return btnParams.topMargin;
        }
        return 0;
    }

    /**
     * Negative values are clamped to 0, so -20 becomes 0. There is no upper bound.
     */
    public void updateBtnRLTopParams(int topMargin1) {
        if (topMargin1 < 0) {
            topMargin1 = 0;
        }

        if (btnParams != null) {
            btnParams.topMargin = topMargin1;
            btnRL.setLayoutParams(btnParams);
        }
    }

    public int getBtnRLLeftMargin() {
        if (btnParams != null) {
            return btnParams.leftMargin;
        }
        return 0;
    }

    /**
     * Clamps to the range from -screenWidth to 0. With screenWidth 1080, -1500 becomes -1080 and
     * 40 becomes 0. The bar can slide fully off to the left but never to the right.
     */
    public void updateBtnRLLeftParamsInFindPager(int leftMargin) {
        if (leftMargin < -screenWidth) {
            leftMargin = -screenWidth;
        }

        if (leftMargin > 0) {
            leftMargin = 0;
        }

        if (btnParams != null) {
            btnParams.leftMargin = leftMargin;
            btnRL.setLayoutParams(btnParams);
        }
    }

    /**
     * Snaps the bar back only when it is shifted left; a margin of 0 is left untouched and is
     * never reapplied.
     */
    public void rectifyBtnRLLeftParams(boolean needToZero) {
        if (btnParams != null) {
            if (btnParams.leftMargin < 0) {
                btnParams.leftMargin = 0;
                btnRL.setLayoutParams(btnParams);
            }
        }
    }

    /**
     * Implemented by the host to receive the bar's taps; business taps carry the item and its list
     * index.
     */
    public interface CoverBtnListener {
        void onLoginClick(String targetUrl);

        void onScanClick();

        void onSearchClick();

        void onBusinessClick(HomeSearchListObj obj, int index);
    }

    public CoverBtnListener getBtnListener() {
        return btnListener;
    }

    public void setBtnListener(CoverBtnListener listener) {
        this.btnListener = listener;
    }

    /**
     * Shared by the top buttons and every business item. Clicks are dropped when no listener is
     * set or isFastClick reports a repeat.
     */
    View.OnClickListener businessClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (btnListener != null && !DisplayUtils.isFastClick()) {
                // The branch is chosen by view id. Any id not listed is treated as a business
                // item.
                switch (v.getId()) {
                    case R.id.homeTopLoginLL:
                        btnListener.onLoginClick(loginTargetUrl);
                        break;
                    case R.id.homeTopScanLL:
                        btnListener.onScanClick();
                        break;
                    case R.id.homeSearchBtnLL:
                        btnListener.onSearchClick();
                        break;
                    case R.id.homeSearchTopLL:
                        break;
                    default:
                        // Business items are recognized by a HomeSearchListObj tag, and their
                        // index is read from the tag stored under R.id.clickLL.
                        if (v.getTag() != null && v.getTag() instanceof HomeSearchListObj) {
                            btnListener.onBusinessClick((HomeSearchListObj) v.getTag(), (int) v.getTag(R.id.clickLL));
                        }
                        break;
                }
            }
        }
    };
}
