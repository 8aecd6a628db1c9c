/*
 * Builds the profile screen's common block by inflating its layout into itself. It takes four
 * value views (coupons, points, balance and red bag) from that layout, and it creates ten
 * icon-and-title tiles in code, which are added in a fixed order to a LineFlowLayout. Every tap on
 * a tile or a value view goes to a ProfileActionListener, if one is set, and each tap has its own
 * callback. Callers fill the value views through setUserInfo, showData, setHTWallet and
 * setCouponCount, and reset them to the logged-out state with refreshPause. Construction runs
 * initView, initData and initListener in that order, because the tiles need lineFlowLayout to be
 * found already.
 */
package com.almenex.profile_yisu.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.almenex.profile.model.MemberProgressCenterInfo;
import com.almenex.profile_yisu.listener.ProfileActionListener;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.entity.GuestDetailInfo;
import com.gallalia.entity.GuestInfo;
import com.gallalia.entity.WalletNewInfo;
import com.gallalia.widget.flow.LineFlowLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CVProfileCommonView extends LinearLayout implements View.OnClickListener {
    private CVTwoLineTextView mFmYisuprofileCardnumTv;
    private CVTwoLineTextView mFmYisuprofilePointnumTv;
    private CVTwoLineTextView mFmYisuprofileMoneynumTv;
    private CVTwoLineTextView mFmYisuprofileRednumTv;
    private CVSingleVeritualView mFmYisuProfileMember;
    private CVSingleVeritualView mFmYisuprofileCollect;
    private CVSingleVeritualView mFmYisuprofileRecent;
    private CVSingleVeritualView mFmYisuprofileLook;
    private CVSingleVeritualView mFmYisuprofileFriend;
    private CVSingleVeritualView mFmYisuprofileEvaluate;
    private CVSingleVeritualView mFmYisuprofileInvoice;
    private CVSingleVeritualView mFmYisuprofilePerson;
    private CVSingleVeritualView mFmYisuprofileSetting;
    private CVSingleVeritualView mFmYisuprofileFeedBack;
    /**
     * Tile width in pixels, set in initData and shared by all ten tiles through layoutParams.
     */
    private int width;
    private Context context;
    private View view;
    private LineFlowLayout lineFlowLayout;
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Holds the tiles in the order they are added to lineFlowLayout, so reordering this list
     * reorders the flow.
     */
    private List<CVSingleVeritualView> singleVeritualViewList;

    /**
     * Read at click time and null-checked in every handler, so taps before setListener is called
     * are ignored.
     */
    private ProfileActionListener listener;

    public CVProfileCommonView(Context context) {
        super(context);
        init(context);
    }

    public CVProfileCommonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVProfileCommonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors go through here. Because inflate is given this layout as root, view
     * is this layout itself with the inflated children attached, and the lookups in initView
     * search that content.
     */
    private void init(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.fm_yisuprofilecommonview, this);
        initView();
        initData();
        initListener();
    }


    private void initView() {
        mFmYisuprofileCardnumTv = (CVTwoLineTextView) view.findViewById(R.id.fm_yisuprofile_cardnumTv);
        mFmYisuprofilePointnumTv = (CVTwoLineTextView) view.findViewById(R.id.fm_yisuprofile_pointnumTv);
        mFmYisuprofileMoneynumTv = (CVTwoLineTextView) view.findViewById(R.id.fm_yisuprofile_moneynumTv);
        mFmYisuprofileRednumTv = (CVTwoLineTextView) view.findViewById(R.id.fm_yisuprofile_rednumTv);
        lineFlowLayout = (LineFlowLayout) view.findViewById(R.id.fm_yisuprofile_lineflowlayout);
    }

    private void initData() {
        // Screen width minus 36dp, split four ways with integer division. Example: on a 1080px
        // screen where 36dp converts to 108px, each tile gets (1080 - 108) / 4 = 243px.
        width = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context.getResources(), 36)) / 4;

        layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        singleVeritualViewList = new ArrayList<>();
        // Each tile gets an icon-font string resource and a title, and the ten are created in the
        // order they will appear.
        mFmYisuProfileMember = new CVSingleVeritualView(context);
        mFmYisuProfileMember.setTopDrawable(R.string.iconfont027);
        mFmYisuProfileMember.setTitle("会员计划");
        singleVeritualViewList.add(mFmYisuProfileMember);

        //-设置我的收藏
        mFmYisuprofileCollect = new CVSingleVeritualView(context);
        mFmYisuprofileCollect.setTopDrawable(R.string.iconfont038);
        mFmYisuprofileCollect.setTitle("我的收藏");
        singleVeritualViewList.add(mFmYisuprofileCollect);

        // The tile titled 住过 fires onRecentCheckInClick, while the 看过 tile below fires
        // onRecentlyViewedClick.
        mFmYisuprofileRecent = new CVSingleVeritualView(context);
        mFmYisuprofileRecent.setTopDrawable(R.string.iconfont043);
        mFmYisuprofileRecent.setTitle("住过");
        singleVeritualViewList.add(mFmYisuprofileRecent);


        mFmYisuprofileLook = new CVSingleVeritualView(context);
        mFmYisuprofileLook.setTopDrawable(R.string.iconfont029);
        mFmYisuprofileLook.setTitle("看过");
        singleVeritualViewList.add(mFmYisuprofileLook);

        mFmYisuprofileEvaluate = new CVSingleVeritualView(context);
        mFmYisuprofileEvaluate.setTopDrawable(R.string.iconfont031);
        mFmYisuprofileEvaluate.setTitle("我的评价");
        singleVeritualViewList.add(mFmYisuprofileEvaluate);

        mFmYisuprofileFriend = new CVSingleVeritualView(context);
        mFmYisuprofileFriend.setTopDrawable(R.string.iconfont039);
        mFmYisuprofileFriend.setTitle("邀请好友");
        singleVeritualViewList.add(mFmYisuprofileFriend);


        mFmYisuprofileInvoice = new CVSingleVeritualView(context);
        mFmYisuprofileInvoice.setTopDrawable(R.string.iconfont045);
        mFmYisuprofileInvoice.setTitle("发票服务");
        singleVeritualViewList.add(mFmYisuprofileInvoice);

        mFmYisuprofilePerson = new CVSingleVeritualView(context);
        mFmYisuprofilePerson.setTopDrawable(R.string.iconfont030);
        mFmYisuprofilePerson.setTitle("旅客信息");
        singleVeritualViewList.add(mFmYisuprofilePerson);


        mFmYisuprofileSetting = new CVSingleVeritualView(context);
        mFmYisuprofileSetting.setTopDrawable(R.string.iconfont036);
        mFmYisuprofileSetting.setTitle("设置");
        singleVeritualViewList.add(mFmYisuprofileSetting);

        mFmYisuprofileFeedBack = new CVSingleVeritualView(context);
        mFmYisuprofileFeedBack.setTopDrawable(R.string.iconfont025);
        mFmYisuprofileFeedBack.setTitle("反馈吐槽");
        singleVeritualViewList.add(mFmYisuprofileFeedBack);
        // Tiles get their own anonymous listeners. Only the four value views go through this
        // class's onClick.
        mFmYisuprofileCollect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCollectionClick();
                }
            }
        });
        mFmYisuprofileFriend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareAppClick();
                }
            }
        });
        // The Invoice tile is wired to onUsualListClick, and the Person tile below it to
        // onUsualPersonClick.
        mFmYisuprofileInvoice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUsualListClick();
                }
            }
        });

        mFmYisuprofilePerson.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUsualPersonClick();
                }
            }
        });
        mFmYisuprofileSetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSettingsClick();
                }
            }
        });

        mFmYisuprofileFeedBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFeedbackClick();
                }
            }
        });

        mFmYisuprofileEvaluate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMemberCommentClick();
                }
            }
        });
        mFmYisuProfileMember.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMemberPlanClick();
                }
            }
        });
        mFmYisuprofileLook.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRecentlyViewedClick();
                }
            }
        });

        mFmYisuprofileRecent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRecentCheckInClick();
                }
            }
        });
        // Adds all ten tiles with the one shared layoutParams, so they all have equal width. This
        // needs lineFlowLayout to be set by initView first.
        for (int i = 0; i < singleVeritualViewList.size(); i++) {
            lineFlowLayout.addView(singleVeritualViewList.get(i), layoutParams);
        }

    }


    /**
     * The four value views share this object as their listener and are told apart by id in
     * onClick.
     */
    private void initListener() {
        mFmYisuprofileCardnumTv.setOnClickListener(this);
        mFmYisuprofilePointnumTv.setOnClickListener(this);
        mFmYisuprofileMoneynumTv.setOnClickListener(this);
        mFmYisuprofileRednumTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other id falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.fm_yisuprofile_cardnumTv:
                if (listener != null) {
                    listener.onCouponClick();
                }
                break;
            case R.id.fm_yisuprofile_pointnumTv:
                if (listener != null) {
                    listener.onPointsClick();
                }
                break;
            case R.id.fm_yisuprofile_moneynumTv:
                if (listener != null) {
                    listener.onBalanceClick();
                }
                break;
            case R.id.fm_yisuprofile_rednumTv:
                if (listener != null) {
                    listener.onRedBagClick();
                }
                break;
        }
    }


    //---设置余额，积分
    public void setUserInfo(MemberProgressCenterInfo centerInfo) {

        //-----判断是否有数据
        if (centerInfo != null) {
            // The balance is rounded half-up to two places and then printed as a double, so a
            // value of 100 shows as 100.0 and 12.5 stays 12.5. Points are passed through
            // unformatted.
            BigDecimal valueBig = new BigDecimal(centerInfo.getValue());
            double money = valueBig.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            mFmYisuprofileMoneynumTv.setTopTv(getResources().getString(R.string.str_rmb), "" + money);
            mFmYisuprofilePointnumTv.setTopTv(centerInfo.getPoint());
        } else {
            // With no center info, the values come from the logged-in user's details through
            // showData.
            showData();
        }
    }


    /***
     * 设置储值卡余额和积分
     */
    public void showData() {

//------------------已经登陆用户
        if (GuestInfo.GetInstance() != null) {
            // GuestInfo being present is treated as logged in. The detail object can still be
            // null, and then the card, balance and points views go to the no-login state.
            GuestDetailInfo user = GuestDetailInfo.GetInstance();
            if (user != null) {
                // Uses the same half-up rounding as setUserInfo, here on exCardCreditValue, with
                // exPoint shown as the points.
                BigDecimal valueBig = new BigDecimal(user.exCardCreditValue);
                double money = valueBig.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                mFmYisuprofileMoneynumTv.setTopTv(getResources().getString(R.string.str_rmb), "" + money);
                mFmYisuprofilePointnumTv.setTopTv(user.exPoint);
            } else {

                mFmYisuprofileCardnumTv.refreshNoLogin();

                mFmYisuprofileMoneynumTv.refreshNoLogin();

                mFmYisuprofilePointnumTv.refreshNoLogin();

            }

        } else {
            // When not logged in, the same three views are reset. The red bag view is not touched
            // in any branch of showData; setHTWallet sets it.
            mFmYisuprofileCardnumTv.refreshNoLogin();

            mFmYisuprofileMoneynumTv.refreshNoLogin();

            mFmYisuprofilePointnumTv.refreshNoLogin();


        }
    }

    /**
     * 设置钱包余额，未登录时显示未登录状态
     */
    public void setHTWallet(WalletNewInfo walletNewInfo, boolean isLogin) {
        // When logged in with no wallet data, the balance shows as 0 with the currency prefix.
        // When logged out, the view shows the no-login state. The remaining amount is shown as
        // given, without the rounding used for the card balance.
        if (isLogin) {
            if (walletNewInfo != null) {
                mFmYisuprofileRednumTv.setTopTv(getResources().getString(R.string.str_rmb), walletNewInfo.getRemainAmount());
            } else {
                mFmYisuprofileRednumTv.setTopTv(getResources().getString(R.string.str_rmb), "0");
            }
        } else {

            mFmYisuprofileRednumTv.refreshNoLogin();
        }


    }


    public void setListener(ProfileActionListener listener) {
        this.listener = listener;
    }


    /**
     * Resets all four value views, including the red bag, to the no-login state.
     */
    public void refreshPause() {
        mFmYisuprofileCardnumTv.refreshNoLogin();
        mFmYisuprofileMoneynumTv.refreshNoLogin();
        mFmYisuprofilePointnumTv.refreshNoLogin();
        mFmYisuprofileRednumTv.refreshNoLogin();
    }

    /***
     * 设置用户优惠卷的数量
     */
    public void setCouponCount(String count) {
        // A null or empty count shows as 0.
        if (TextUtils.isEmpty(count)) {
            mFmYisuprofileCardnumTv.setTopTv("0");
        } else {
            mFmYisuprofileCardnumTv.setTopTv(count);
        }
    }

}
