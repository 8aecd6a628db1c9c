/*
 * Shows a bar on the hotel order page that offers buying a member card, plus a bottom pop-up that
 * lists the member types to choose from. setData loads the member types, attaches each one's room
 * price entry and picks a default; refreshBarData and setBarTitleText then fill the bar from that
 * default's LvlUpCard templates. The switch, the pop-up close path and recommendBuyCardPopSelected
 * all commit a choice the same way: currentSelectMemberType is copied into
 * defaultSelectMemberType, the bar is refreshed and BuyMemberCardListener is told. setData is
 * expected to run before the pop-up is opened or the room count changes, so that the list and
 * default exist.
 */
package com.almenex.hotel.fillorder.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.hotel.fillorder.model.LvlUpCard;
import com.almenex.hotel.fillorder.model.MemberRoomPriceListItem;
import com.almenex.hotel.fillorder.model.MemberTypeListItem;
import com.almenex.hotel.fillorder.model.TipsTemplet;
import com.gallalia.widget.SwitchButton;
import com.almenex.utils.DecimalMath;
import com.almenex.utils.AlmenexUtils;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * <pre>
 *     desc   : 酒店订单填写页、中间位置开通会员卡的View
 * </pre>
 */

public class CVHzFillOrderBuyMemberCard extends LinearLayout {
    private Context mContext;//上下文
    private BuyMemberCardListener buyMemberCardListener;
    /**
     * Non-null only while the switch is on: refreshBarData(false) resets it to null, and
     * refreshBarData(true) falls back to defaultSelectMemberType when it is still null.
     */
    private MemberTypeListItem currentSelectMemberType = null;//当前选中的会员类型，未选中为null
    /**
     * Drives all bar text; setData sets it to the matched level or the first item, and each commit
     * of a selection overwrites it with currentSelectMemberType.
     */
    private MemberTypeListItem defaultSelectMemberType = null;//默认选中的会员类型，默认为第一个
    /**
     * Cleared and refilled in place by setData; getMemberTypeListItems hands out this same list
     * instance.
     */
    private List<MemberTypeListItem> memberTypeListItems = new ArrayList<>();
    /**
     * Multiplier for the per-room reduce amount in the bar title and in the pop-up rows; only
     * updateReducePriceAfterChangeRoomNum changes it.
     */
    private int selectedRoomNum = 1;//选中的房间数量
    private TipsTemplet tipsTemplet;
    private String pageNumStr;//页面的顺序号

    //-----动效-----
    private Animation showThisViewAnim;//显示当前的View
    /**
     * Each animation is loaded on first use and then reused, so its listener is attached only
     * once.
     */
    private Animation hideThisViewAnim;//隐藏当前的View
    private Animation popShowAnim;//从底部弹窗显示
    private Animation popHideAnim;//从底部弹窗隐藏

    //-----条-----
    private ImageView closeIv;//关闭按钮
    private SwitchButton openSb;//开启按钮
    private View openTouchView;//打开按钮的触控区
    private TextView buyCardTitleTv;//标题
    private TextView buyCardDesTv;//描述
    private View expandContentView;//点击条，触发弹窗的区域
    private View barView;//条

    //-----弹窗-----
    private ImageView unExpandPopIv;//弹窗的关闭图标
    private TextView buyCardPopTitleTv;//弹窗-标题
    private TextView buyCardPopSubTitleTv;//弹窗-副标题
    private LinearLayout buyCardPopContentLayout;//弹窗内容
    private View popView;//底部弹窗
    private View popContentView;//被显示隐藏动画的内容区域


    public CVHzFillOrderBuyMemberCard(Context context) {
        super(context);
        init(context);
    }

    public CVHzFillOrderBuyMemberCard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHzFillOrderBuyMemberCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setBuyMemberCardListener(BuyMemberCardListener buyMemberCardListener) {
        this.buyMemberCardListener = buyMemberCardListener;
    }

    /**
     * Inflating with this as the root attaches the layout to this view, so rootView is this view
     * and every lookup below searches its own children.
     */
    private void init(Context context) {
        mContext = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.cv_hz_fill_order_buy_member_card, this);
        closeIv = (ImageView) rootView.findViewById(R.id.cvHzFillOrderBuyMemberCardCloseIv);
        expandContentView = rootView.findViewById(R.id.cvHzFillOrderBuyMemberCardContent);
        openSb = (SwitchButton) rootView.findViewById(R.id.cvHzFillOrderBuyMemberCardOpenSb);
        openTouchView = rootView.findViewById(R.id.cvHzFillOrderBuyMemberCardOpenTouchView);
        buyCardTitleTv = (TextView) rootView.findViewById(R.id.cvHzFillOrderBuyMemberCardTitleTv);
        buyCardDesTv = (TextView) rootView.findViewById(R.id.cvHzFillOrderBuyMemberCardDesTv);
        unExpandPopIv = (ImageView) rootView.findViewById(R.id.cvHzFillOrderBuyMemberCardPopCloseIv);
        buyCardPopTitleTv = (TextView) rootView.findViewById(R.id.cvHzFillOrderBuyMemberCardPopTitleTv);
        buyCardPopSubTitleTv = (TextView) rootView.findViewById(R.id.cvHzFillOrderBuyMemberCardPopSubTitleTv);
        buyCardPopContentLayout = (LinearLayout) rootView.findViewById(R.id.cvHzFillOrderBuyMemberCardPopContentLayout);
        barView = rootView.findViewById(R.id.cvHzFillOrderBuyMemberBar);
        popView = rootView.findViewById(R.id.cvHzFillOrderBuyMemberPop);//底部弹窗
        popContentView = rootView.findViewById(R.id.cvHzFillOrderBuyMemberPopContent);

        // popView is the full-size pop-up background, so a tap outside popContentView closes the
        // pop-up and commits the selection.
        popView.setOnClickListener(onClickListener);
        closeIv.setOnClickListener(onClickListener);
        expandContentView.setOnClickListener(onClickListener);
        unExpandPopIv.setOnClickListener(onClickListener);
        openTouchView.setOnClickListener(onClickListener);
        openSb.setOnCheckedChangeListener(getOnCheckedChangeListener());
        popContentView.setOnClickListener(new OnClickListener() {//避免点击popContentView关闭popView
            @Override
            public void onClick(View v) {
            }
        });
    }

    @NonNull
    private CompoundButton.OnCheckedChangeListener getOnCheckedChangeListener() {
        // Turning the switch on or off ends up here; when the switch is already on,
        // closeBuyMemberCardPopWin and recommendBuyCardPopSelected refresh and notify directly
        // instead.
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switch (buttonView.getId()) {
                    case R.id.cvHzFillOrderBuyMemberCardOpenSb://开启超级会员按钮
                        if (currentSelectMemberType != null) {
                            // When turning off, currentSelectMemberType is non-null only if the
                            // switch was on, so defaultSelectMemberType keeps the last chosen
                            // level for the off-state bar text.
                            defaultSelectMemberType = currentSelectMemberType;
                        }
                        // On turn-on with no prior selection, refreshBarData adopts the default as
                        // the selection, so the listener below receives it rather than null
                        // whenever a default exists.
                        refreshBarData(isChecked);
                        if (buyMemberCardListener != null) {
                            buyMemberCardListener.onMemberCardSelected(isChecked, currentSelectMemberType);
                        }
                        break;
                }
            }
        };
    }

    /**
     * Closing the pop-up commits the choice: no selection forces the switch off, and a selection
     * becomes the default and is either refreshed directly (switch already on) or applied by
     * turning the switch on, which runs the checked-change listener.
     */
    public void closeBuyMemberCardPopWin() {
        if (currentSelectMemberType == null) {
            //未选开通会员卡
            openSb.setChecked(false);
        } else {
            if (currentSelectMemberType != null) {
                defaultSelectMemberType = currentSelectMemberType;
            }
            if (openSb.isChecked()) {
                refreshBarData(true);
                if (buyMemberCardListener != null) {
                    buyMemberCardListener.onMemberCardSelected(true, currentSelectMemberType);
                }
            } else {
                openSb.setChecked(true);
            }
        }

        // The pop-up stays VISIBLE until this animation ends, so isPopViewShow reports true while
        // the slide-out is running.
        if (popHideAnim == null) {
            popHideAnim = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_from_bottom_300);
            popHideAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    barView.setVisibility(View.VISIBLE);
                    popView.setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        // Clearing first stops a show animation that may still be running, so the hide starts from
        // the current state.
        popContentView.clearAnimation();
        popContentView.startAnimation(popHideAnim);
    }

    /**
     * Clears the stored display-state key that the close button sets, then makes the view visible
     * and slides the bar in; onShowEnd fires only after the animation finishes.
     */
    public void showView() {
        AppPreferences.putString2("buyMemberCardDisplayState", null);
        setVisibility(View.VISIBLE);
        if (showThisViewAnim == null) {
            showThisViewAnim = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_left_500);
            showThisViewAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (buyMemberCardListener != null) {
                        buyMemberCardListener.onShowEnd();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        barView.clearAnimation();
        barView.startAnimation(showThisViewAnim);
    }

    /**
     * Resets the list and default before reloading, so data from an earlier call never carries
     * over; an empty or null memberList leaves the default null, so the bar title is left
     * unchanged and the description is cleared.
     */
    public void setData(List<MemberTypeListItem> memberList, List<MemberRoomPriceListItem> memberRoomPriceList, TipsTemplet tipsTemplet, String currentMemberLevel, String pageNumStr) {
        this.pageNumStr = pageNumStr;
        memberTypeListItems.clear();
        defaultSelectMemberType = null;
        this.tipsTemplet = tipsTemplet;//文案模板
        if (!CommonUtils.isEmpty(memberList)) {
            for (MemberTypeListItem item : memberList) {
                // Each item gets the room price entry whose level matches its own, or null when
                // none matches, which later hides its LvlUpCard text.
                item.setMemberRoomPriceListItem(getMemberRooRoomInfo(item.getMemberLevel(), memberRoomPriceList));//初始化memberRoomPriceList
                memberTypeListItems.add(item);
            }

            // For levels [A, B], currentMemberLevel "b" picks B because the match ignores case;
            // "C" matches nothing and falls back to A below, as does an empty level.
            if (!CommonUtils.isEmpty(currentMemberLevel)) {
                for (MemberTypeListItem item : memberTypeListItems) {
                    if (currentMemberLevel.equalsIgnoreCase(item.getMemberLevel())) {
                        defaultSelectMemberType = item;
                        break;
                    }
                }
            } else {
                defaultSelectMemberType = memberTypeListItems.get(0);
            }

            if (defaultSelectMemberType == null) {
                defaultSelectMemberType = memberTypeListItems.get(0);
            }
        }
        // refreshBarData(false) also clears currentSelectMemberType; if the switch was on,
        // setChecked(false) fires its listener, which refreshes again and reports (false, null).
        refreshBarData(false);//默认没有开通
        openSb.setChecked(false);

        //刷新弹窗内容
        if (tipsTemplet != null) {
            buyCardPopTitleTv.setText(tipsTemplet.getCardTitle());
            buyCardPopSubTitleTv.setText(tipsTemplet.getCardSubTitle());
        }
    }

    /**
     * 获取memberType对应的MemberRoomPriceListItem
     *
     * @param memberType
     * @return
     */
    private MemberRoomPriceListItem getMemberRooRoomInfo(String memberType, List<MemberRoomPriceListItem> memberRoomPriceList) {
        if (!CommonUtils.isEmpty(memberType) && !CommonUtils.isEmpty(memberRoomPriceList)) {
            for (MemberRoomPriceListItem item : memberRoomPriceList) {
                if (memberType.equalsIgnoreCase(item.getMemberLevel())) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Turning the switch off runs its checked-change listener, which clears the selection and
     * reports it.
     */
    public void closeOpenBuyCard() {
        openSb.setChecked(false);
    }

    //刷新中间条的显示数据-选中时展示选中的会员卡等级，未选中，则使用默认的
    void refreshBarData(boolean ischeck) {
        // The title is recomputed only when a default exists; otherwise the last title stays.
        if (defaultSelectMemberType != null) {
            setBarTitleText(ischeck, selectedRoomNum);
        }
        LvlUpCard lvlUpCard = null;
        if ((defaultSelectMemberType != null) && (defaultSelectMemberType.getMemberRoomPriceListItem() != null) && (defaultSelectMemberType.getMemberRoomPriceListItem().getLvlUpCard() != null)) {
            lvlUpCard = defaultSelectMemberType.getMemberRoomPriceListItem().getLvlUpCard();
        }
        if (ischeck) {
            if (currentSelectMemberType == null) {
                currentSelectMemberType = defaultSelectMemberType;
            }
            if (lvlUpCard != null) {
                buyCardDesTv.setText(lvlUpCard.getFold_open_subTitle());
            } else {
                buyCardDesTv.setText("");
            }
        } else {
            // Turning off always drops the selection, so the next turn-on adopts
            // defaultSelectMemberType, which holds the last committed level.
            currentSelectMemberType = null;
            if ((lvlUpCard != null) && (defaultSelectMemberType != null) && (defaultSelectMemberType.getMemberRoomPriceListItem() != null)) {
                // A template whose format specifiers do not fit the discount throws here, and the
                // description is then cleared instead.
                try {
                    String subTitle = String.format(lvlUpCard.getFold_close_subTitle(), defaultSelectMemberType.getMemberRoomPriceListItem().getDiscount());
                    buyCardDesTv.setText(subTitle);
                } catch (Exception e) {
                    buyCardDesTv.setText("");
                }
            } else {
                buyCardDesTv.setText("");
            }
        }
    }

    //按房间数计算优惠金额并刷新条的标题
    private void setBarTitleText(boolean ischeck, int roomCount) {
        LvlUpCard lvlUpCard = null;
        if ((defaultSelectMemberType != null) && (defaultSelectMemberType.getMemberRoomPriceListItem() != null) && (defaultSelectMemberType.getMemberRoomPriceListItem().getLvlUpCard() != null)) {
            lvlUpCard = defaultSelectMemberType.getMemberRoomPriceListItem().getLvlUpCard();
        }
        if (lvlUpCard != null) {
            String title = "";
            if (ischeck) {
                title = lvlUpCard.getFold_open_title();
            } else {
                title = lvlUpCard.getFold_close_title();
            }
            try {
                // Total saving is per-room reduce amount times room count, for example 20 with 3
                // rooms gives 60, passed through DecimalMath.formatFloat below.
                float price = ((defaultSelectMemberType != null && defaultSelectMemberType.getMemberRoomPriceListItem() != null) ? defaultSelectMemberType.getMemberRoomPriceListItem().getCurReduceAmount() : 0f) * roomCount;
                String priceStr = String.format(title, "<font color=\"#7E3886\">" + AlmenexUtils.toRegionName(defaultSelectMemberType.getMemberLevel()) + "</font>", "<font color=\"#ff8500\">" + DecimalMath.formatFloat(price) + "</font>");
                buyCardTitleTv.setText(Html.fromHtml(priceStr));
            } catch (Exception e) {
                String roomPrice = DecimalMath.formatFloat(((defaultSelectMemberType != null && defaultSelectMemberType.getMemberRoomPriceListItem() != null) ? defaultSelectMemberType.getMemberRoomPriceListItem().getCurReduceAmount() : 0f) * roomCount);
                String zhtg = mContext.getResources().getString(R.string.str_490);
                zhtg = zhtg.replace("${purple_a}", "<font color=\"#7E3886\">").
                        replace("${purple_b}", "</font>").
                        replace("${memberLevel}", AlmenexUtils.toRegionName(defaultSelectMemberType.getMemberLevel())).
                        replace("${yellow_a}", "<font color=\"#ff8500\">").
                        replace("${yellow_b}", "</font>").
                        replace("${price}", roomPrice);
                buyCardTitleTv.setText(Html.fromHtml(zhtg));
            }

        }
    }

    /**
     * One handler for four views, dispatched by view id: the bar body opens the pop-up, the
     * switch's touch area toggles it, the close icon hides the whole view, and the pop-up
     * background or close icon commits and closes the pop-up.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cvHzFillOrderBuyMemberCardContent://点击区域
                    // The rows are rebuilt on every open so their selected marks and prices match
                    // the current selection and room count.
                    refreshPopWinData();
                    popView.setVisibility(VISIBLE);
                    if (popShowAnim == null) {
                        popShowAnim = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_from_bottom_300);
                    }
                    popContentView.clearAnimation();
                    popContentView.startAnimation(popShowAnim);
                    break;
                case R.id.cvHzFillOrderBuyMemberCardOpenTouchView://开通会员卡按钮的触控区域
                    // Toggling through setChecked lets the switch's checked-change listener do the
                    // refresh and notification.
                    openSb.setChecked(openSb.isChecked() ? false : true);//会触发开关的选中状态监听

                    break;
                // Slides the bar out; listeners get onHideStart when it starts and onHideEnd when
                // it ends, and only then is the whole view set GONE.
                case R.id.cvHzFillOrderBuyMemberCardCloseIv:
                    if (hideThisViewAnim == null) {
                        hideThisViewAnim = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_left_500);
                        hideThisViewAnim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                if (buyMemberCardListener != null) {
                                    buyMemberCardListener.onHideStart();
                                }
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if (buyMemberCardListener != null) {
                                    buyMemberCardListener.onHideEnd();
                                }
                                setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                    }
                    barView.clearAnimation();
                    barView.startAnimation(hideThisViewAnim);
                    // Records the close with a date formatted by DisplayUtils.DATE_FORMAT under
                    // the same key that showView clears.
                    AppPreferences.putString2("buyMemberCardDisplayState", DisplayUtils.DATE_FORMAT.format(new Date()));
                    break;
                case R.id.cvHzFillOrderBuyMemberPop://弹窗背景
                case R.id.cvHzFillOrderBuyMemberCardPopCloseIv://弹窗关闭图标
                    closeBuyMemberCardPopWin();
                    break;
            }
        }
    };

    /**
     * 填充弹窗内容
     */
    private void refreshPopWinData() {
        buyCardPopContentLayout.removeAllViews();
        if (!CommonUtils.isEmpty(memberTypeListItems)) {
            for (MemberTypeListItem item : memberTypeListItems) {
                LvlUpCard lvlUpCard = null;
                if ((item != null) && (item.getMemberRoomPriceListItem() != null) && (item.getMemberRoomPriceListItem().getLvlUpCard() != null)) {
                    lvlUpCard = item.getMemberRoomPriceListItem().getLvlUpCard();
                }
                CVHzFillOrderBuyMemberCardItem view = new CVHzFillOrderBuyMemberCardItem(mContext);
                // With no current selection every row starts unselected.
                boolean isSelect = currentSelectMemberType != null && currentSelectMemberType.getMemberLevel().equalsIgnoreCase(item.getMemberLevel()) ? true : false;
                view.setData(item, lvlUpCard, isSelect, selectedRoomNum);
                view.setTag(item);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() != null && v.getTag() instanceof MemberTypeListItem) {
                            MemberTypeListItem item = (MemberTypeListItem) v.getTag();
                            clickMemeberCardItem(v, item);
                        }
                    }
                });
                buyCardPopContentLayout.addView(view);
            }
        }
    }

    /**
     * True from the moment the pop-up opens until its hide animation ends.
     */
    public boolean isPopViewShow() {
        return popView.getVisibility() == VISIBLE ? true : false;
    }

    /**
     * 点击条目
     *
     * @param view
     * @param clickMember
     */
    private void clickMemeberCardItem(View view, MemberTypeListItem clickMember) {
        if (view instanceof CVHzFillOrderBuyMemberCardItem) {
            CVHzFillOrderBuyMemberCardItem item = (CVHzFillOrderBuyMemberCardItem) view;
            if (currentSelectMemberType == null || CommonUtils.isEmpty(currentSelectMemberType.getMemberLevel())
                    || !currentSelectMemberType.getMemberLevel().equalsIgnoreCase(clickMember.getMemberLevel())) {
                //不是当前选中的, 则处理选中
                int count = buyCardPopContentLayout.getChildCount();
                for (int i = 0; i < count; i++) {
                    if (buyCardPopContentLayout.getChildAt(i) instanceof CVHzFillOrderBuyMemberCardItem) {
                        CVHzFillOrderBuyMemberCardItem tempItem = (CVHzFillOrderBuyMemberCardItem) buyCardPopContentLayout.getChildAt(i);
                        tempItem.changeSelectedState(false);
                    }
                }
                item.changeSelectedState(true);
                currentSelectMemberType = clickMember;
                closeBuyMemberCardPopWin();
            }
        }
    }

    /**
     * 推荐选中开通的会员卡
     *
     * @param openBuyCard       true:开通 false:不开通
     * @param recommendMemberId 推荐的会员等级
     */
    public void recommendBuyCardPopSelected(boolean openBuyCard, String recommendMemberId) {
        if (openBuyCard) {
            for (MemberTypeListItem item : memberTypeListItems) {
                if (item == null) {
                    continue;
                }
                if (recommendMemberId != null && recommendMemberId.equals(item.getMemberLevel())) {
                    currentSelectMemberType = item;
                    break;
                }
            }
        } else {
            currentSelectMemberType = null;
        }

        //同步开关状态与选中的会员卡
        if (currentSelectMemberType == null) {
            //未选开通会员卡
            openSb.setChecked(false);
        } else {
            if (currentSelectMemberType != null) {
                defaultSelectMemberType = currentSelectMemberType;
            }
            // When the switch is already on, the bar is refreshed and the listener is notified
            // here directly.
            if (openSb.isChecked()) {
                refreshBarData(true);
                if (buyMemberCardListener != null) {
                    buyMemberCardListener.onMemberCardSelected(true, currentSelectMemberType);
                }
            } else {
                openSb.setChecked(true);
            }
        }
    }

    /**
     * 房间数改变后，按新的房间数刷新条上的标题
     *
     * @param selectedRoomNum
     */
    public void updateReducePriceAfterChangeRoomNum(int selectedRoomNum) {
        this.selectedRoomNum = selectedRoomNum;
        setBarTitleText(openSb.isChecked(), selectedRoomNum);
    }

    /**
     * 获取memberTypeListItems
     *
     * @return
     */
    public List<MemberTypeListItem> getMemberTypeListItems() {
        return memberTypeListItems;
    }

    /**
     * 对购买超级会员卡进行监听
     */
    public interface BuyMemberCardListener {
        void onMemberCardSelected(boolean isChecked, MemberTypeListItem currentSelect);

        void onShowEnd();

        void onHideEnd();

        void onHideStart();
    }
}
