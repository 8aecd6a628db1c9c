/*
 * Shows the logged-in profile screen: a member card, a common section, a collapsing top bar with
 * avatar, name and level, and a level-dependent background, all inside a pull-to-refresh layout.
 * Callers push data in through setMemberInfo, showData, setHTWallet, setMemberRightInfo and
 * setCouponCount, which mostly forward to child views. setShowEmpty swaps between the empty
 * placeholder and the member views. Pulling the refresh header stretches the background-tag image
 * by the pull distance and forwards a refresh to the OnMemberRefreshListener, and scrolling past
 * 40dp reveals the top bar. Avatar and edit clicks go to the ProfileActionListener given to
 * setListener.
 */
package com.almenex.profile_yisu.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.almenex.QMUI.layout.QMUIPriorityLinearLayout;
import com.almenex.profile.model.MemberProgressCenterInfo;
import com.almenex.profile.model.MemberRightInfo;
import com.almenex.profile_yisu.listener.ProfileActionListener;
import com.almenex.widget.iconfont.ICFontTextView;
import com.almenex.widget.refresh.header.RefreshCommonHeaderView;
import com.almenex.widget.scrollview.CommonScrollView;
import com.almenex.widget.scrollview.ScrollChangedListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.b.d;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.entity.GuestDetailInfo;
import com.gallalia.entity.GuestInfo;
import com.gallalia.entity.WalletNewInfo;

import java.util.HashMap;
import java.util.Map;

public class CVProfileYisuView extends LinearLayout implements View.OnClickListener {
    private String TAG = CVProfileYisuView.class.getSimpleName();
    private Context context;
    private View view;
    private CVProfileCommonView cvProfileCommonView;
    CVProfileEmptyView mFmYisuprofileEmptyview;
    View mFmYisuprofileCommonbarEdit;
    ImageView mFmYisuprofileCommonbarUserimg;
    TextView mFmYisuprofileCommonbarNametv;
    QMUIPriorityLinearLayout mFmYisuprofileCommonbarview;
    ICFontTextView mFmYisuprofileCommonbarLeveltv;
    MemberProgressCenterInfo memberInfo;
    private CVProfileMemberView cvProfileMemberView;
    private CommonScrollView zoomScrollView;
    private ImageView progressView;
    private ImageView background;
    private ImageView backgroungtagimg;
    private RelativeLayout.LayoutParams progressLayoutParams;
    private RelativeLayout.LayoutParams backgroundImageLayoutParams;
    private SmartRefreshLayout refreshLayout;
    private RefreshCommonHeaderView materialRoteHeader;
    /**
     * dp_bar is the scroll threshold for showing the top bar, which is 40dp converted to px.
     */
    private int dp30, dp_bar;
    private Animation rotate;
    /**
     * Screen height in px, the base height the background-tag image grows from during a pull.
     */
    private int bgImageHeight;
    private int bgImageWidth;
    private int offset = 0;
    /**
     * Maps each member-level code to a background drawable. Because the field is public,
     * setMemberInfo re-checks it before use.
     */
    public Map<String, Integer> memberBackgroungMap = new HashMap<>();
    private OnMemberRefreshListener onCVProfilerMemberListener;

    public CVProfileYisuView(Context context) {
        super(context);
        init(context);
    }

    public CVProfileYisuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVProfileYisuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Views must be found before initData and initListener attach callbacks to them.
     */
    private void init(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.fm_yisuprofile, this);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        cvProfileCommonView = (CVProfileCommonView) view.findViewById(R.id.fm_yisuprofile_commonview);
        mFmYisuprofileEmptyview = (CVProfileEmptyView) view.findViewById(R.id.fm_yisuprofile_emptyview);
        mFmYisuprofileCommonbarUserimg = (ImageView) view.findViewById(R.id.fm_yisuprofile_commonbar_userimg);
        mFmYisuprofileCommonbarLeveltv = (ICFontTextView) view.findViewById(R.id.fm_yisuprofile_commonbar_leveltv);
        mFmYisuprofileCommonbarNametv = (TextView) view.findViewById(R.id.fm_yisuprofile_commonbar_nametv);
        mFmYisuprofileCommonbarEdit = view.findViewById(R.id.fm_yisuprofile_commonbar_edit);
        mFmYisuprofileCommonbarview = (QMUIPriorityLinearLayout) view.findViewById(R.id.fm_yisuprofile_commonbarview);
        zoomScrollView = (CommonScrollView) view.findViewById(R.id.fm_yisuprofile_scrollview);
        cvProfileMemberView = (CVProfileMemberView) view.findViewById(R.id.fm_yisuprofile_memberview);
        progressView = (ImageView) view.findViewById(R.id.fm_yisuprofile_loadingview);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.fm_yisuprofile_refresh);
        materialRoteHeader = (RefreshCommonHeaderView) view.findViewById(R.id.verticalswiperefresh_header);
        background = (ImageView) view.findViewById(R.id.fm_yisuprofile_background);
        backgroungtagimg = (ImageView) view.findViewById(R.id.fm_yisuprofile_backgroundtagimg);
    }

    private void initData() {

        progressLayoutParams = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
        dp30 = DisplayUtils.dpToPx(context.getResources(), 60);
        dp_bar = DisplayUtils.dpToPx(context.getResources(), 40);
        bgImageHeight = DisplayUtils.getScreenHeight(context);
        bgImageWidth = DisplayUtils.getScreenWidth(context);
        if (null == backgroundImageLayoutParams) {
            backgroundImageLayoutParams = (RelativeLayout.LayoutParams) backgroungtagimg.getLayoutParams();
        }
        // The anonymous callback's a_ override forwards to the member refresh listener when one is
        // set; with none set, nothing is notified.
        refreshLayout.a(new d() {
            @Override
            public void a_(@NonNull j refreshLayout) {
                if (null != onCVProfilerMemberListener) {
                    onCVProfilerMemberListener.onRefresh();
                }
            }
        });
        materialRoteHeader.setListener(new RefreshCommonHeaderView.OffsetListener() {
            @Override
            public void onOffsetChanged(int totalOffset) {
                // Returning early when the height already matches avoids a redundant
                // setLayoutParams and relayout on repeated offsets.
                if (null != backgroundImageLayoutParams) {
                    if (backgroundImageLayoutParams.height == bgImageHeight + totalOffset) {
                        return;
                    }
                    // Height grows by the pull offset and the negative margins split that growth
                    // between top and bottom. Example: a screen height of 2000 and an offset of
                    // 100 give a height of 2100 with margins of -50 top and -50 bottom.
                    backgroundImageLayoutParams.height = bgImageHeight + totalOffset;
                    backgroundImageLayoutParams.setMargins(0, -totalOffset / 2, 0, -totalOffset / 2);
                    backgroungtagimg.setLayoutParams(backgroundImageLayoutParams);
                }
            }
        });
        if (null != zoomScrollView) {
            zoomScrollView.setOnScrollChangedListener(new ScrollChangedListener() {
                @Override
                public void onScrolled(int l, int t) {
                    // The top bar shows when the first scroll value exceeds dp_bar and hides at or
                    // below it. The visibility checks avoid re-applying the same state on every
                    // scroll event.
                    if (l > dp_bar) {
                        if (mFmYisuprofileCommonbarview.getVisibility() == GONE) {
                            mFmYisuprofileCommonbarview.setVisibility(VISIBLE);
                        }
                    } else {
                        if (mFmYisuprofileCommonbarview.getVisibility() == VISIBLE) {
                            mFmYisuprofileCommonbarview.setVisibility(GONE);
                        }
                    }
                }
            });
        }
        // initMap replaces the empty map created by the field initializer with the five level
        // entries.
        initMap();
    }

    private void initListener() {
        mFmYisuprofileCommonbarEdit.setOnClickListener(this);
        mFmYisuprofileCommonbarUserimg.setOnClickListener(this);
        mFmYisuprofileCommonbarview.setOnClickListener(this);


    }

    /**
     * Exactly five entries are added, and setMemberInfo relies on that count when deciding whether
     * to rebuild the map.
     */
    private void initMap() {
        memberBackgroungMap = new HashMap<>();
        memberBackgroungMap.put("P", R.drawable.bg_member_p);
        memberBackgroungMap.put("A", R.drawable.bg_member_a);
        memberBackgroungMap.put("X", R.drawable.bg_member_x);
        memberBackgroungMap.put("B", R.drawable.bg_member_b);
        memberBackgroungMap.put("I", R.drawable.bg_member_i);
    }

    public void setHTWallet(WalletNewInfo walletInfo, boolean isLogin) {
        cvProfileCommonView.setHTWallet(walletInfo, isLogin);
    }

    /**
     * Acts only while no member info has been stored: it clears member rights and shows the empty
     * state. Once setMemberInfo has succeeded, this does nothing.
     */
    public void refreshPause() {
        if (null == memberInfo) {
            cvProfileCommonView.refreshPause();
            cvProfileMemberView.setMemberRightInfo(null);
            setShowEmpty(true);
        }
    }

    public void replyAnim() {
        refreshLayout.d();
    }

    public void setMemberRightInfo(MemberRightInfo memberRightInfo) {
        cvProfileMemberView.setMemberRightInfo(memberRightInfo);
    }

    @Override
    public void onClick(View view) {
        // Only the avatar and edit ids map to callbacks; any other clicked id passes through with
        // no action.
        switch (view.getId()) {
            case R.id.fm_yisuprofile_commonbar_userimg:
                if (null != listener) {
                    listener.onAvatarClick();
                }
                break;
            case R.id.fm_yisuprofile_commonbar_edit:
                if (null != listener) {
                    listener.onPersonInfoClick();
                }
                break;
        }
    }

    private ProfileActionListener listener;

    /**
     * The listener is fanned out to the common and member child views, so all three report to one
     * receiver.
     */
    public void setListener(ProfileActionListener listener) {
        this.listener = listener;
        cvProfileCommonView.setListener(listener);
        cvProfileMemberView.setListener(listener);
    }

    public void setCouponCount(String MemberType) {
        cvProfileCommonView.setCouponCount(MemberType);
    }

    public interface OnMemberRefreshListener {
        void onRefresh();
    }

    public void setOnCVProfilerMemberListener(OnMemberRefreshListener l) {
        this.onCVProfilerMemberListener = l;
    }


    /**
     * A null argument is ignored, so the previously shown member data and visibility stay as they
     * were.
     */
    public void setMemberInfo(MemberProgressCenterInfo memberInfo) {
        if (memberInfo != null) {
            this.memberInfo = memberInfo;
            setShowEmpty(false);
            cvProfileCommonView.setUserInfo(memberInfo);
            cvProfileMemberView.setMemberInfo(memberInfo);
            mFmYisuprofileCommonbarNametv.setText(memberInfo.getMemberName());
            Glide.with(context).load(memberInfo.getHeadImageUrl()).diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(R.drawable.default_head).error(R.drawable.default_head).into(mFmYisuprofileCommonbarUserimg);
            if (null != context) {
                // The level text is wrapped between two icon-font strings from resources.
                mFmYisuprofileCommonbarLeveltv.setText(context.getString(R.string.iconfont010) + memberInfo.getMemberLevel() + context.getString(R.string.iconfont009));
            }
            // The map is rebuilt when it is null, has been resized, or lacks the current level
            // code.
            if (null == memberBackgroungMap || memberBackgroungMap.size() != 5 || null == memberBackgroungMap.get(memberInfo.getNowMemberLevel())) {
                initMap();
            }
            // get returns an Integer. A level code still missing after the rebuild yields null,
            // unboxing it throws, and the catch absorbs that, leaving the previous background in
            // place.
            try{
                background.setBackgroundResource(memberBackgroungMap.get(memberInfo.getNowMemberLevel()));
            }catch (Exception e){

        }
    }

    }

    /**
     * Fills the bar and member card from global GuestDetailInfo data, but only when both
     * singletons exist. It does not set memberInfo or the background, so refreshPause still treats
     * the view as having no member data.
     */
    public void showData() {
        cvProfileCommonView.showData();
        if (GuestInfo.GetInstance() != null) {
            GuestDetailInfo guestInfo = GuestDetailInfo.GetInstance();
            if (guestInfo != null) {
                mFmYisuprofileCommonbarNametv.setText(guestInfo.Name);
                Glide.with(context).load(guestInfo.MemberHead).diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(R.drawable.default_head).error(R.drawable.default_head).into(mFmYisuprofileCommonbarUserimg);
                if (null != context) {
                    mFmYisuprofileCommonbarLeveltv.setText(context.getString(R.string.iconfont010) + guestInfo.MmemberLevelDesc + context.getString(R.string.iconfont009));
                }
                cvProfileMemberView.setGuestDetailInfo(guestInfo);

            }

        }
    }

    /**
     * The empty placeholder and the member card with both background images are always in opposite
     * states.
     */
    public void setShowEmpty(boolean show) {
        mFmYisuprofileEmptyview.setVisibility(show ? VISIBLE : GONE);
        cvProfileMemberView.setVisibility(show ? GONE : VISIBLE);
        background.setVisibility(show?GONE:VISIBLE);
        backgroungtagimg.setVisibility(show ? GONE : VISIBLE);
    }
}
