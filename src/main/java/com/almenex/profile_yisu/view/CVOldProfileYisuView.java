/*
 * Builds the profile header and menu screen by inflating a layout into this LinearLayout and
 * looking up its children once. Clicks from all those children go to a single onClick, which
 * dispatches on view id to the matching ProfileClickListener callback. showData uses the GuestInfo
 * singleton to choose between a logged-in state (greeting, member level, credit, points, wallet,
 * coupon counts, avatar) and a logged-out state (login prompts and reset counters). The other
 * public methods update one part of the screen at a time: the member level card, the collection
 * badge, the friend entry and the name.
 */
package com.almenex.profile_yisu.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.almenex.profile.model.MemberUpgradeEntity;
import com.almenex.profile_yisu.listener.ProfileClickListener;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.LoadingDialogs;
import com.gallalia.R;
import com.gallalia.entity.GuestDetailInfo;
import com.gallalia.entity.GuestInfo;
import com.gallalia.widget.QMUIRadiusImageView;

import java.math.BigDecimal;

public class CVOldProfileYisuView extends LinearLayout implements View.OnClickListener {
    /**
     * Holds the result of View.inflate with this as the parent, which is this layout itself, so
     * lookups on it search the inflated children.
     */
    private View view;
    private TextView mFmYisuprofileLoginTv, mFmYisuprofileLoginPolicytv,
            mFmYisuprofileNameTv, mFmYisuprofileLoginMembertv;
    private LinearLayout mFmYisuprofileNameLin;
    private CVTwoLineTextView mFmYisuprofileCardnumTv, mFmYisuprofilePointnumTv,
            mFmYisuprofileMoneynumTv, mFmYisuprofileRednumTv;

    private QMUIRadiusImageView mFmYisuprofileHeadIV;
    private CVSingleLandView mFmYisuprofileCollect, mFmYisuprofileFriend,
            mFmYisuprofileInvoice, mFmYisuprofilePerson, mFmYisuprofileSetting,
            mFmYisuprofileFeedBack, mFmYisuprofileEvaluate;
    private CVProfileMemberView mFmYisuprofileMember;
    private Context context;
    private ProfileClickListener listener;
    /**
     * Divider shown and hidden together with the friend entry in refreshMiniShare.
     */
    private View friendLine;

    public CVOldProfileYisuView(Context context) {
        super(context);
        init(context);
    }

    public CVOldProfileYisuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVOldProfileYisuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The inflated children must be attached before initView runs, because every findViewById
        // below searches this tree and would return null otherwise.
        view = View.inflate(context, R.layout.fm_yisuprofile, this);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mFmYisuprofileLoginTv = (TextView) view.findViewById(R.id.fm_yisuprofile_login_tv);
        mFmYisuprofileLoginPolicytv = (TextView) view.findViewById(R.id.fm_yisuprofile_login_policytv);

        mFmYisuprofileNameTv = (TextView) view.findViewById(R.id.fm_yisuprofile_name_tv);
        mFmYisuprofileNameLin = (LinearLayout) view.findViewById(R.id.fm_yisuprofile_name_lin);

        mFmYisuprofileLoginMembertv = (TextView) view.findViewById(R.id.fm_yisuprofile_login_membertv);

        mFmYisuprofileHeadIV = (QMUIRadiusImageView) view.findViewById(R.id.fm_yisuprofile_HeadIV);
        mFmYisuprofileCardnumTv = (CVTwoLineTextView) view.findViewById(R.id.fm_yisuprofile_cardnumTv);
        mFmYisuprofilePointnumTv = (CVTwoLineTextView) view.findViewById(R.id.fm_yisuprofile_pointnumTv);
        mFmYisuprofileMoneynumTv = (CVTwoLineTextView) view.findViewById(R.id.fm_yisuprofile_moneynumTv);
        mFmYisuprofileRednumTv = (CVTwoLineTextView) view.findViewById(R.id.fm_yisuprofile_rednumTv);

        mFmYisuprofileMember = (CVProfileMemberView) view.findViewById(R.id.fm_yisuprofile_member);
        mFmYisuprofileCollect = (CVSingleLandView) view.findViewById(R.id.fm_yisuprofile_collect);
        mFmYisuprofileFriend = (CVSingleLandView) view.findViewById(R.id.fm_yisuprofile_friend);
        mFmYisuprofileInvoice = (CVSingleLandView) view.findViewById(R.id.fm_yisuprofile_invoice);
        mFmYisuprofilePerson = (CVSingleLandView) view.findViewById(R.id.fm_yisuprofile_person);
        mFmYisuprofileSetting = (CVSingleLandView) view.findViewById(R.id.fm_yisuprofile_setting);
        mFmYisuprofileFeedBack = (CVSingleLandView) view.findViewById(R.id.fm_yisuprofile_feedback);
        mFmYisuprofileEvaluate = (CVSingleLandView) view.findViewById(R.id.fm_yisuprofile_evaluate);
        friendLine = view.findViewById(R.id.fm_yisuprofile_friendline);
    }

    private void initData() {

    }

    /**
     * Every clickable child reports to this object, and onClick tells them apart by id, so a new
     * clickable child needs both a registration here and a case there.
     */
    private void initListener() {
        mFmYisuprofileCollect.setOnClickListener(this);
        mFmYisuprofileFriend.setOnClickListener(this);
        mFmYisuprofileInvoice.setOnClickListener(this);
        mFmYisuprofilePerson.setOnClickListener(this);
        mFmYisuprofileSetting.setOnClickListener(this);
        mFmYisuprofileFeedBack.setOnClickListener(this);

        mFmYisuprofileCardnumTv.setOnClickListener(this);
        mFmYisuprofilePointnumTv.setOnClickListener(this);
        mFmYisuprofileMoneynumTv.setOnClickListener(this);
        mFmYisuprofileRednumTv.setOnClickListener(this);

        mFmYisuprofileNameTv.setOnClickListener(this);
        mFmYisuprofileHeadIV.setOnClickListener(this);
        mFmYisuprofileLoginMembertv.setOnClickListener(this);
        mFmYisuprofileLoginTv.setOnClickListener(this);
        mFmYisuprofileEvaluate.setOnClickListener(this);
        mFmYisuprofileMember.setOnClickListener(this);
        mFmYisuprofileLoginPolicytv.setOnClickListener(this);
    }

    /**
     * In the logged-in branch the argument is replaced by GuestDetailInfo.GetInstance(), and the
     * logged-out branch does not read it, so the value passed in never affects the result.
     */
    public void showData(GuestDetailInfo detailInfo) {

        // A non-null GuestInfo singleton is the test for being logged in.
        if (GuestInfo.GetInstance() != null) {
            mFmYisuprofileNameTv.setText("您好。" + GuestInfo.GetInstance().Name);
            detailInfo = GuestDetailInfo.GetInstance();
            mFmYisuprofileNameLin.setVisibility(VISIBLE);
            mFmYisuprofileLoginMembertv.setVisibility(VISIBLE);
            mFmYisuprofileLoginTv.setVisibility(GONE);
            mFmYisuprofileLoginPolicytv.setVisibility(GONE);
            if (detailInfo != null) {
                mFmYisuprofileLoginMembertv.setText(detailInfo.MmemberLevelDesc);

                mFmYisuprofileMember.setMemberLevel(detailInfo.MmemberLevelDesc);
                //信用额度
                BigDecimal bigDecimal = new BigDecimal(detailInfo.exCardCreditValue);
                // Rounds half up to two decimals, then prints the double, so trailing zeros are
                // dropped: 7.125 shows as "7.13", 7.10 as "7.1" and 5 as "5.0".
                double number = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                mFmYisuprofileMoneynumTv.setTopTv(getResources().getString(R.string.str_rmb), number + "");
                mFmYisuprofilePointnumTv.setTopTv(detailInfo.exPoint);
                // A missing wallet object shows a balance of "0" rather than leaving the previous
                // value.
                if (null != detailInfo.HTWallet) {
                    mFmYisuprofileRednumTv.setTopTv(getResources().getString(R.string.str_rmb), detailInfo.HTWallet.WalletBalance + "");
                } else {
                    mFmYisuprofileRednumTv.setTopTv(getResources().getString(R.string.str_rmb), "0");
                }
                // A null coupon count shows "0".
                if (detailInfo.ECouponsCount == null) {
                    mFmYisuprofileCardnumTv.setTopTv("0");
                } else {
                    mFmYisuprofileCardnumTv.setTopTv(detailInfo.ECouponsCount);
                }
                if (CommonUtils.isEmpty(detailInfo.MemberHead)) {
                    mFmYisuprofileHeadIV.setImageResource(R.drawable.default_head);
                } else {
                    // Glide refuses to load for a destroyed activity, so the load is skipped in
                    // that case and the previous image stays.
                    if (!LoadingDialogs.isContextDestroyed(context)) {
                        Glide.with(context).load(detailInfo.MemberHead).e(R.drawable.default_head).b(R.drawable.default_head).d().e().into(mFmYisuprofileHeadIV);
                    }
                }

            } else {
                // With no detail record, the level text falls back to the basic guest info, and
                // the four counters are reset to their logged-out display.
                if (GuestInfo.GetInstance() != null) {
                    mFmYisuprofileLoginMembertv.setText(GuestInfo.GetInstance().MmemberLevelDesc);
                    mFmYisuprofileMember.setMemberLevel(GuestInfo.GetInstance().MmemberLevelDesc);
                }
                mFmYisuprofileCardnumTv.refreshNoLogin();
                mFmYisuprofileMoneynumTv.refreshNoLogin();
                mFmYisuprofilePointnumTv.refreshNoLogin();
                mFmYisuprofileRednumTv.refreshNoLogin();
            }
            // Adds the "会员" suffix only when it is missing, so repeated calls don't stack it: "金卡"
            // becomes "金卡会员", while "金卡会员" is kept as is.
            if (!TextUtils.isEmpty(mFmYisuprofileLoginMembertv.getText())) {
                String s = mFmYisuprofileLoginMembertv.getText().toString();
                if (s.contains("会员")) {
                    mFmYisuprofileLoginMembertv.setText(s);
                } else {
                    mFmYisuprofileLoginMembertv.setText(s + "会员");
                }
            }
        } else {
            // Logged-out state: clears the collection badge, shows the login prompts and hides the
            // member card. The logged-in branch above never makes the card visible again; only
            // onMemberUpgradeInfo does.
            mFmYisuprofileCollect.setNotice("");

            mFmYisuprofileHeadIV.setImageResource(R.drawable.default_head);
            mFmYisuprofileNameLin.setVisibility(GONE);
            mFmYisuprofileLoginMembertv.setVisibility(GONE);
            mFmYisuprofileLoginTv.setVisibility(VISIBLE);
            mFmYisuprofileLoginPolicytv.setVisibility(VISIBLE);
            mFmYisuprofileMember.setVisibility(GONE);
            mFmYisuprofileCardnumTv.refreshNoLogin();
            mFmYisuprofileMoneynumTv.refreshNoLogin();
            mFmYisuprofilePointnumTv.refreshNoLogin();
            mFmYisuprofileRednumTv.refreshNoLogin();
        }

    }

    @Override
    public void onClick(View v) {
        // The member level text and the member card are registered in initListener but match no
        // case here, so their clicks do nothing.
        switch (v.getId()) {
            // The login text and the policy text both lead to the same login callback.
            case R.id.fm_yisuprofile_login_tv:
            case R.id.fm_yisuprofile_login_policytv:
                //登录
                if (listener != null) {
                    listener.onLoginClick();
                }
                break;
            case R.id.fm_yisuprofile_HeadIV:
                //设置头像
                if (listener != null) {
                    listener.onHeadClick();
                }
                break;
            case R.id.fm_yisuprofile_name_tv:
                //编辑信息
                if (listener != null) {
                    listener.onNameClick();
                }
                break;
            case R.id.fm_yisuprofile_cardnumTv:
                //电子卡券
                if (listener != null) {
                    listener.onCouponClick();
                }
                break;
            case R.id.fm_yisuprofile_pointnumTv:
                //积分
                if (listener != null) {
                    listener.onPointClick();
                }
                break;
            case R.id.fm_yisuprofile_moneynumTv:
                //信用额度
                if (listener != null) {
                    listener.onCreditClick();
                }
                break;
            case R.id.fm_yisuprofile_rednumTv:
                //钱包
                if (listener != null) {
                    listener.onWalletClick();
                }
                break;
            case R.id.fm_yisuprofile_collect:
                //收藏
                if (listener != null) {
                    listener.onCollectClick();
                }
                break;
            case R.id.fm_yisuprofile_evaluate:
                //评价
                if (listener != null) {
                    listener.onEvaluateClick();
                }
                break;
            case R.id.fm_yisuprofile_friend:
                //分享
                if (listener != null) {
                    listener.onFriendClick();
                }
                break;
            case R.id.fm_yisuprofile_invoice:
                //发票
                if (listener != null) {
                    listener.onInvoiceClick();
                }
                break;
            case R.id.fm_yisuprofile_person:
                //常用信息
                if (listener != null) {
                    listener.onPersonClick();
                }
                break;
            case R.id.fm_yisuprofile_setting:
                //设置
                if (listener != null) {
                    listener.onSettingClick();
                }
                break;
            case R.id.fm_yisuprofile_feedback:
                //意见反馈
                if (listener != null) {
                    listener.onFeedbackClick();
                }
                break;
        }
    }

    /**
     * May be left null; every case in onClick checks it before calling, so clicks made before this
     * is set are dropped.
     */
    public void setListener(ProfileClickListener listener) {
        this.listener = listener;
    }


    /**
     * 会员等级信息
     */
    public void onMemberUpgradeInfo(MemberUpgradeEntity memberUpgradeEntity) {
        // A null entity hides the member card; a non-null one shows it and passes the whole entity
        // on, unlike showData, which passes only the level text.
        if (memberUpgradeEntity != null) {
            mFmYisuprofileMember.setVisibility(VISIBLE);
            mFmYisuprofileMember.setMemberLevel(memberUpgradeEntity);
        } else {
            mFmYisuprofileMember.setVisibility(GONE);
        }
    }


    /**
     * 收藏数量
     *
     * @param count 收藏数量，为空或为"0"时不显示
     */
    public void onCollectionCOunt(String count) {
        // Both an empty string and the exact string "0" clear the badge; any other text, such as
        // "3", is shown unchanged.
        if (TextUtils.isEmpty(count) || "0".equals(count)) {
            mFmYisuprofileCollect.setNotice("");
        } else {
            mFmYisuprofileCollect.setNotice(count);
        }
    }

    /**
     * 好友助力入口显示与否
     *
     * @param flag 是否显示
     */
    public void refreshMiniShare(boolean flag) {
        friendLine.setVisibility(flag ? VISIBLE : GONE);
        mFmYisuprofileFriend.setVisibility(flag ? VISIBLE : GONE);
    }

    /**
     * 刷新用户名字
     *
     * @param userName 显示的名字
     */
    public void refreshName(String userName) {
        // Replaces the greeting that showData set, without the "您好。" prefix; a later showData call
        // will overwrite it again.
        mFmYisuprofileNameTv.setText(userName);
    }
}
