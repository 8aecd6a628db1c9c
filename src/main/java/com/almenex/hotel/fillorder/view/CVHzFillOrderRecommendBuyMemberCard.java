/*
 * A RelativeLayout that shows a fill-order panel recommending a member card and lets the user tick
 * it. setData looks for member cards with level "B" or "A", and processRecommend compares each
 * card's discounted price with the remaining amount reported by BuyCardListener. That comparison
 * picks scene 1, 2 or 3 (or no panel), and setTxt fills the panel from the server text whose Type
 * is the level letter plus the scene number, such as "B2". A show count kept in AppPreferences
 * stops recommendations after two showings. The listener must be set before setData, showView is
 * meant to follow a true result, and closeBuyMemberCardPopWin slides the panel out and hides it.
 */
package com.almenex.hotel.fillorder.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.almenex.hotel.fillorder.model.MemberTypeListItem;
import com.almenex.hotel.fillorder.model.NewBuyCardTextObj;
import com.almenex.hotel.fillorder.model.NewBuyCardTextTagObj;
import com.almenex.new_hotel.Entity.DailyPrice;
import com.almenex.utils.DecimalMath;
import com.almenex.widget.iconfont.ICFontTextView;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

import java.util.List;

/**
 * 填单页-推荐加入酒店轻享
 */
public class CVHzFillOrderRecommendBuyMemberCard extends RelativeLayout {
    /**
     * Child views looked up once in init; every constructor runs init, so later methods can use
     * them directly.
     */
    private LinearLayout buyCardContentLL;
    private ICFontTextView closeIV;
    private TextView buyCardTagTV;
    private TextView buyCardTipTV;
    private TextView buyCardTitleTV;
    private LinearLayout buyCardDetailLL;
    private View buyCardSaveLine;
    private LinearLayout buyCardSaveLL;
    private TextView buyCardSaveTV;
    private ImageView buyCardSelectIV;
    private TextView buyCardSelectTV;
    private TextView buyCardSelectTV2;

    private Context mContext;
    /**
     * setData returns false while this is null, and processRecommend, reached only through
     * setData, then calls it without a null check.
     */
    private BuyCardListener listener;

    /**
     * Scene key from the latest text lookup, such as "A1". getTxt writes it on every setTxt and
     * nothing here resets it, so it survives across setData calls and blocks showing the same
     * scene 1 or 2 twice in a row.
     */
    public String lastPopType = null;
    /**
     * Number of earlier showings, read from preferences in setData; showView stores this value
     * plus one.
     */
    private int popNum;
    private String pageNumStr;

    /**
     * Forced to true only when scene 1 is chosen; setData and closeSelectedRecommendBuyCard reset
     * it to false.
     */
    public boolean isSelectedBuyCard;//购卡状态 true=选中
    /**
     * Card whose level is reported through onBuyCardSelected; in the fallback branch of
     * processRecommend it is the B card even though the A card was being checked.
     */
    private MemberTypeListItem selectedCard;//当前推荐的会员卡

    /**
     * Both animations are loaded on first use and reused afterwards.
     */
    private Animation popShowAnim;
    private Animation popHideAnim;

    /**
     * Supplied by the host page. A negative return from getRemainAmount or getMemberDiscount makes
     * processRecommend skip the recommendation.
     */
    public interface BuyCardListener {
        void onBuyCardSelected(boolean result, String memberLevel);

        /**
         * 获取房间跟购卡差多少钱
         */
        float getRemainAmount();

        /**
         * 计算折扣钱数
         *
         * @param memberLevel 会员等级
         * @param memberPrice 会员价
         */
        float getMemberDiscount(String memberLevel, float memberPrice);
    }

    /**
     * All constructors end in init, so the layout and click handling exist as soon as the view is
     * created.
     */
    public CVHzFillOrderRecommendBuyMemberCard(Context context) {
        this(context, null);
    }

    public CVHzFillOrderRecommendBuyMemberCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CVHzFillOrderRecommendBuyMemberCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CVHzFillOrderRecommendBuyMemberCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void setPageNum(String pageNum) {
        pageNumStr = pageNum;
    }

    /**
     * The two-argument inflate attaches the layout to this view and returns it, so view is this.
     * Because the root also gets the click listener, taps on the background reach the default
     * branch and are consumed without any action.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.cv_hz_fill_order_recommend_buy_member_card, this);
        buyCardContentLL = (LinearLayout) view.findViewById(R.id.recommendBuyMemberCardLL);
        closeIV = (ICFontTextView) view.findViewById(R.id.recommendBuyMemberCardCloseIV);
        buyCardTagTV = (TextView) view.findViewById(R.id.recommendBuyMemberCardTagTV);
        buyCardTipTV = (TextView) view.findViewById(R.id.recommendBuyMemberCardTipTV);
        buyCardTitleTV = (TextView) view.findViewById(R.id.recommendBuyMemberCardTitleTV);
        buyCardDetailLL = (LinearLayout) view.findViewById(R.id.recommendBuyMemberCardDetailLL);
        buyCardSaveLine = (View) view.findViewById(R.id.recommendBuyMemberCardSaveLine);
        buyCardSaveLL = (LinearLayout) view.findViewById(R.id.recommendBuyMemberCardSaveLL);
        buyCardSaveTV = (TextView) view.findViewById(R.id.recommendBuyMemberCardSaveTV);
        buyCardSelectIV = (ImageView) view.findViewById(R.id.recommendBuyMemberCardSelectIV);
        buyCardSelectTV = (TextView) view.findViewById(R.id.recommendBuyMemberCardSelectTV);
        buyCardSelectTV2 = (TextView) view.findViewById(R.id.recommendBuyMemberCardSelectTV2);

        closeIV.setOnClickListener(onClickListener);
        buyCardSelectIV.setOnClickListener(onClickListener);
        setOnClickListener(onClickListener);
    }

    /**
     * Close starts the slide-out. The select icon flips the flag, redraws the icon and reports the
     * new state with the card's level, or a null level when no card has been chosen.
     */
    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.recommendBuyMemberCardCloseIV:
                    closeBuyMemberCardPopWin();
                    break;
                case R.id.recommendBuyMemberCardSelectIV:
                    isSelectedBuyCard = !isSelectedBuyCard;
                    selectBuyCard();
                    if (listener != null) {
                        listener.onBuyCardSelected(isSelectedBuyCard, selectedCard == null ? null : selectedCard.getMemberLevel());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 刷新选中图标
     */
    private void selectBuyCard() {
        if (!isSelectedBuyCard) {
            if ("B1".equals(lastPopType) || "B2".equals(lastPopType) || "B3".equals(lastPopType)) {

            } else if ("A1".equals(lastPopType) || "A2".equals(lastPopType) || "A3".equals(lastPopType)) {
            }
        } else {
            if ("B1".equals(lastPopType) || "B2".equals(lastPopType) || "B3".equals(lastPopType)) {

            } else if ("A1".equals(lastPopType) || "A2".equals(lastPopType) || "A3".equals(lastPopType)) {
            }
        }

        // When DialogHelper.isActivityUsable returns false, the icon keeps its previous drawable.
        if (DialogHelper.isActivityUsable(mContext)) {
            Glide.with(mContext).load(isSelectedBuyCard ? R.drawable.icon_recommend_buyvip_selected : R.drawable.icon_recommend_buyvip_unselected).into(buyCardSelectIV);
        }
    }

    /**
     * 关闭弹窗状态选中
     */
    public void closeSelectedRecommendBuyCard() {
        // Clears the flag and redraws the icon before dropping the card. The listener is not
        // called.
        isSelectedBuyCard = false;
        selectBuyCard();
        selectedCard = null;
    }

    /**
     * Sums market price minus current price over the non-null days. For example, days 300/260 and
     * 320/280 give 80. A null or empty list gives 0.
     */
    private float getCurrentReduceAmount(List<DailyPrice> dailyPriceInfo) {
        float count = 0f;
        if (!CommonUtils.isEmpty(dailyPriceInfo)) {
            for (DailyPrice item : dailyPriceInfo) {
                if (item != null) {
                    count += (item.getMarketPrice() - item.getCurrentPrice());
                }
            }
        }
        return count;
    }

    /**
     * 按场景类型查找文案，并记为最近弹出的类型
     */
    private NewBuyCardTextObj getTxt(String sceneType, List<NewBuyCardTextObj> textModel) {
        // Set before the search, so lastPopType changes even when no text matches. textModel must
        // not be null; setData has already checked that it is non-empty.
        lastPopType = sceneType;
        for (NewBuyCardTextObj item : textModel) {
            // When several items share a Type, the first one wins.
            if (item != null && sceneType.equals(item.Type)) {
                return item;
            }
        }
        return null;
    }


    /**
     * Scene 1 means the difference is at most 0, scene 2 means it is within the level's limit, and
     * scene 3 is a paid upgrade. The savings row is hidden first, and only scene 3 can show it
     * again. SwitchTitle and SwitchText, when not blank, replace the default switch labels.
     */
    private void setTxt(float aPrice, int breakfastNum, int totalRoomCount, float diffPrice, List<NewBuyCardTextObj> textModel, boolean isB, int scene, MemberTypeListItem memberItem) {
        NewBuyCardTextObj textObj = getTxt((isB ? "B" : "A") + scene, textModel);
        String topTag = null;
        String topTip = null;
        String topTitle = null;
        String card_title = null;
        String card_desc = null;
        switch (scene) {
            case 1://差价不大于0，免费领取
                buyCardSaveLine.setVisibility(View.GONE);
                buyCardSaveLL.setVisibility(View.GONE);
                card_title = "免费领取";
                card_desc = "升级成功后不可取消哦~";
                if (textObj != null) {
                    if (!CommonUtils.isBlank(textObj.TagText))
                        topTag = textObj.TagText;
                    // A blank BlackText leaves topTip empty, and setTopTipTxt then hides the tip
                    // line.
                    topTip = "";
                    if (!CommonUtils.isBlank(textObj.BlackText))
                        topTip = "" + textObj.BlackText;
                    if (!CommonUtils.isBlank(textObj.SecondLineText))
                        topTitle = "" + textObj.SecondLineText;
                }
                break;
            case 2://差价在阈值内，立即升级
                buyCardSaveLine.setVisibility(View.GONE);
                buyCardSaveLL.setVisibility(View.GONE);
                card_title = "立即升级";
                card_desc = "升级成功后不可取消哦~";
                if (textObj != null) {
                    if (!CommonUtils.isBlank(textObj.TagText))
                        topTag = textObj.TagText;
                    topTip = "";
                    if (!CommonUtils.isBlank(textObj.RedText))
                        topTip += String.format("<font color='#FF4C4C'>" + textObj.RedText + "</font>", DecimalMath.formatFloat(diffPrice));
                    // The space goes in only when both the red and the black parts are present.
                    if (!CommonUtils.isBlank(textObj.BlackText)) {
                        if (!CommonUtils.isBlank(textObj.RedText))
                            topTip += " ";
                        topTip += textObj.BlackText;
                    }
                    if (!CommonUtils.isBlank(textObj.SecondLineText))
                        topTitle = "" + textObj.SecondLineText;
                }
                break;
            case 3://需付费升级，显示可省金额
                buyCardSaveLine.setVisibility(View.GONE);
                buyCardSaveLL.setVisibility(View.GONE);
                card_title = "我要升级";
                card_desc = "升级成功后不可取消哦~";
                if (textObj != null) {
                    if (!CommonUtils.isBlank(textObj.TagText))
                        topTag = textObj.TagText;
                    if (!CommonUtils.isBlank(textObj.BlackText))
                        topTip = "" + textObj.BlackText;
                    if (!CommonUtils.isBlank(textObj.SecondLineText))
                        topTitle = "" + textObj.SecondLineText;
                    String[] temp = null;
                    if (!CommonUtils.isBlank(textObj.FunnyText))
                        temp = textObj.FunnyText.split("\\||##");//按 | 或 ## 分隔
                    // The first part is the room-savings pattern; a second part, if any, is the
                    // nights pattern.
                    if (!CommonUtils.isEmpty(temp)) {
                        StringBuffer sb = new StringBuffer();
                        float room_reduce = 0.0f;
                        // memberItem is never null here, because setData and processRecommend only
                        // pass cards they have already read.
                        if (memberItem.getMemberRoomPriceListItem() != null)
                            room_reduce = getCurrentReduceAmount(memberItem.getMemberRoomPriceListItem().getDailyPriceInfo());
                        // Nothing is shown unless the member rate saves money. The room total
                        // multiplies by rooms: 80 saved over 2 rooms shows 160.
                        if (room_reduce > 0f) {
                            sb.append(String.format(temp[0], DecimalMath.formatFloat(totalRoomCount * room_reduce)));
                            float breakfast_reduce = 0f;
                            // Without BreakfastText, aPrice is zeroed so breakfast also drops out
                            // of the nights formula below.
                            if (!CommonUtils.isBlank(textObj.BreakfastText)) {
                                breakfast_reduce = breakfastNum * aPrice * totalRoomCount;//早餐
                            } else {
                                aPrice = 0f;
                            }
                            if (breakfast_reduce > 0f) {
                                if (!CommonUtils.isBlank(sb))
                                    sb.append("，");
                                // The shown breakfast value is breakfastNum * aPrice, without the
                                // room count used in the check above.
                                sb.append(String.format(textObj.BreakfastText,
                                        DecimalMath.formatFloat(breakfastNum * aPrice)));
                            }
                            if (temp.length > 1 && room_reduce >= 1) {
                                if (!CommonUtils.isBlank(sb))
                                    sb.append("，");
                                // For example, diff 100, room_reduce 80, breakfastNum 2 and aPrice
                                // 20 give 100 / (40 + 20) = 1.67, which rounds up to 2. The
                                // condition room_reduce >= 1 keeps the first divisor term
                                // positive.
                                int hourse = (int) Math.ceil(diffPrice / (room_reduce / Math.max(breakfastNum, 1) + aPrice));
                                sb.append(String.format(temp[1], hourse));
                            }
                            // The row is only made visible when something was written into it.
                            if (!CommonUtils.isBlank(sb)) {
                                buyCardSaveTV.setText(sb);
                                buyCardSaveLine.setVisibility(View.VISIBLE);
                                buyCardSaveLL.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                break;
        }
        setTopTipTxt(topTag, topTip, topTitle);

        // Benefit rows come from the matched text's Tags; no match clears them.
        setCardDetailItem(textObj == null ? null : textObj.Tags);
        if (textObj != null) {
            if (!CommonUtils.isBlank(textObj.SwitchTitle))
                card_title = textObj.SwitchTitle;
            if (!CommonUtils.isBlank(textObj.SwitchText))
                card_desc = textObj.SwitchText;
        }
        buyCardSelectTV.setText(card_title);
        buyCardSelectTV2.setText(card_desc);
    }

    /**
     * 按差价决定推荐场景
     *
     * @return 1=已显示推荐，-1=不推荐，0=未命中
     */
    private int processRecommend(float aPrice, int breakfastNum, MemberTypeListItem memberCardItem, boolean isB, int totalRoomCount, List<NewBuyCardTextObj> textModel, boolean hasAPopWin, MemberTypeListItem lastBMemberItem, boolean isNeedPayBGrade) {
        // Largest difference still offered as scene 2: 50 for the B card, 20 for the A card.
        int 节省B卡选B最大底线 = isB ? 50 : 20;
        float memberCardPrice = listener.getMemberDiscount(memberCardItem.getMemberLevel(), memberCardItem.getPrice());
        float remainPrice = listener.getRemainAmount();
        // A negative price or remaining amount returns -1, which ends setData with no panel.
        if (memberCardPrice < 0f || remainPrice < 0f)
            return -1;

        // For example, card 88 against remaining 100 gives -12, which is scene 1. 130 against 100
        // gives 30, which is scene 2 for B (at most 50) but not for A (over 20).
        float diff = DecimalMath.subtract2(memberCardPrice, remainPrice);
        if (diff <= 0) {
            // If lastPopType already holds this level's scene-1 key, the same scene is not
            // repeated.
            if ((isB && "B1".equals(lastPopType)) || (!isB && "A1".equals(lastPopType))) {
                return -1;
            }
            // Only scene 1 ticks the card and reports it right away; scenes 2 and 3 leave the flag
            // false, as setData set it.
            isSelectedBuyCard = true;
            setTxt(aPrice, breakfastNum, totalRoomCount, 0f, textModel, isB, 1, memberCardItem);
            selectedCard = memberCardItem;
            selectBuyCard();
            listener.onBuyCardSelected(isSelectedBuyCard, selectedCard == null ? null : selectedCard.getMemberLevel());
            return 1;
        }
        // Redraws the icon in its unselected state, since the flag is still false on this path.
        selectBuyCard();
        if (diff <= 节省B卡选B最大底线) {
            // Same no-repeat rule as scene 1, using the scene-2 key.
            if ((isB && "B2".equals(lastPopType)) || (!isB && "A2".equals(lastPopType))) {
                return -1;
            }
            setTxt(aPrice, breakfastNum, totalRoomCount, diff, textModel, isB, 2, memberCardItem);
            selectedCard = memberCardItem;
            return 1;
        } else if (!hasAPopWin && isB) {
            return 0;
        } else if (popNum > 0) {
            return -1;
        } else if (hasAPopWin) {
            setTxt(aPrice, breakfastNum, totalRoomCount, diff, textModel, isB, 3, memberCardItem);
            selectedCard = memberCardItem;
            return 1;
        } else if (!isNeedPayBGrade && !(remainPrice <= 150f)) {
            // No B card means no fallback; returning 0 makes setData return false.
            if (lastBMemberItem == null)
                return 0;
            float aDiff = listener.getMemberDiscount(lastBMemberItem.getMemberLevel(), lastBMemberItem.getPrice());
            if (aDiff < 0f)
                return -1;
            setTxt(aPrice, breakfastNum, totalRoomCount, DecimalMath.subtract2(aDiff, remainPrice), textModel, true, 3, lastBMemberItem);
            selectedCard = lastBMemberItem;
            return 1;
        }
        // Scene 3 for the A card with the breakfast price forced to 0, so breakfast is left out of
        // the savings text.
        setTxt(0f, breakfastNum, totalRoomCount, diff, textModel, isB, 3, memberCardItem);
        selectedCard = memberCardItem;
        return 1;
    }

    /**
     * @param upgradeType 只处理 "P" 与 "A"
     * @return 是否显示推荐
     */
    public boolean setData(float aPrice, int breakfastNum, boolean hasAmember, List<MemberTypeListItem> memberCards, int totalRoomCount, boolean isNeedPayBGrade,
                           String upgradeType, List<NewBuyCardTextObj> textModel) {
        // A true result means the texts and selectedCard are set and the panel can be shown.
        if (!hasAmember) {
            return false;
        }
        if (CommonUtils.isEmpty(memberCards) || CommonUtils.isEmpty(textModel)) {
            return false;
        }
        // The count is stored per preference key. After two showings (count 2) nothing is
        // recommended again.
        popNum = AppPreferences.getInt2("" + DisplayUtils.getPreferenceKey(), 0);
        if (popNum > 1 || (!"P".equals(upgradeType) && !"A".equals(upgradeType)) || listener == null) {
            return false;
        }

        // Clears any choice left from an earlier call before the new evaluation.
        selectedCard = null;
        isSelectedBuyCard = false;

        // Only cards that have a room price list count. If several share a level, the last one
        // wins.
        MemberTypeListItem a = null, b = null;
        for (MemberTypeListItem item : memberCards) {
            if (item != null && item.getMemberRoomPriceListItem() != null) {
                if ("B".equals(item.getMemberLevel())) {
                    b = item;
                    continue;
                }
                if ("A".equals(item.getMemberLevel())) {
                    a = item;
                    continue;
                }
            }
        }
        // When upgradeType is "A", only the B card is tried, and it is tried with hasAPopWin true.
        boolean isA = "A".equals(upgradeType);
        int needBrecommend = 0;
        if (b != null) {
            // On the B pass the fallback card is b itself, but the fallback branch is never
            // reached for B.
            needBrecommend = processRecommend(aPrice, breakfastNum, b, true, totalRoomCount, textModel, isA, b, isNeedPayBGrade);
            if (needBrecommend == 1) {
                return true;
            } else if (needBrecommend == -1) {
                return false;
            }
        }
        // On the A pass, b (possibly null) is passed as the fallback card.
        if (!isA && a != null) {
            needBrecommend = processRecommend(aPrice, breakfastNum, a, false, totalRoomCount, textModel, isA, b, isNeedPayBGrade);
        }
        // Both 0 and -1 end as false.
        return needBrecommend == 1;
    }

    /**
     * Each of the three lines is hidden when its text is blank. Sizes are set back to 14 and 18 on
     * each call, so shrinking from an earlier call does not carry over.
     */
    private void setTopTipTxt(String topTag, String topTip, String topTitle) {
        if (!CommonUtils.isBlank(topTag)) {
            buyCardTagTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            buyCardTagTV.setVisibility(VISIBLE);
            buyCardTagTV.setText(topTag);
        } else {
            buyCardTagTV.setVisibility(GONE);
        }

        if (!CommonUtils.isBlank(topTip)) {
            //字数不同，需要调整size
            buyCardTipTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            buyCardTipTV.setVisibility(VISIBLE);
            buyCardTipTV.setText(Html.fromHtml(topTip));
            // The line count is only known after layout, so the check runs in a posted Runnable. A
            // tip that wraps shrinks the tag to 12dp and the tip to 16dp.
            buyCardTipTV.post(new Runnable() {
                @Override
                public void run() {
                    if (buyCardTipTV.getLineCount() > 1) {
                        buyCardTagTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                        buyCardTipTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    }
                }
            });
        } else {
            buyCardTipTV.setVisibility(GONE);
        }

        if (!CommonUtils.isBlank(topTitle)) {
            buyCardTitleTV.setText(topTitle);
            buyCardTitleTV.setVisibility(VISIBLE);
        } else {
            buyCardTitleTV.setVisibility(GONE);
        }
    }

    /**
     * Rebuilds the benefit rows from scratch. Entries that are null or have blank Text are
     * skipped, rows without ImgUrl keep the layout's image, and the container hides when no row
     * was added.
     */
    private void setCardDetailItem(List<NewBuyCardTextTagObj> tagModels) {
        buyCardDetailLL.removeAllViews();
        if (!CommonUtils.isEmpty(tagModels)) {
            for (NewBuyCardTextTagObj tagModel : tagModels) {
                if (tagModel == null || CommonUtils.isBlank(tagModel.Text))
                    continue;
                // Inflated without a parent, so the item root's layout attributes are dropped and
                // addView gives it default LinearLayout parameters.
                View view = LayoutInflater.from(mContext).inflate(R.layout.cv_hz_fill_order_recommend_buy_member_card_item, null);
                TextView tv = (TextView) view.findViewById(R.id.itemTV);
                tv.setText(tagModel.Text);
                ImageView imageView = (ImageView) view.findViewById(R.id.itemIV);
                if (!CommonUtils.isBlank(tagModel.ImgUrl)) {
                    if (DialogHelper.isActivityUsable(mContext)) {
                        Glide.with(mContext).load(tagModel.ImgUrl).placeholder(R.drawable.icon_recommend_buyvip_itemdetail).into(imageView);
                    }
                }
                buyCardDetailLL.addView(view);
            }
        }
        buyCardDetailLL.setVisibility(buyCardDetailLL.getChildCount() > 0 ? VISIBLE : GONE);
    }

    /**
     * Stores the popNum read by the latest setData plus one, so calling showView twice without
     * setData stores the same value.
     */
    public void showView() {
        AppPreferences.putInt2("" + DisplayUtils.getPreferenceKey(), popNum + 1);
        setVisibility(VISIBLE);
        if (popShowAnim == null) {
            popShowAnim = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_from_bottom_300);
        }
        // Clearing first restarts the slide from its beginning if an animation is still running.
        buyCardContentLL.clearAnimation();
        buyCardContentLL.startAnimation(popShowAnim);
    }

    /**
     * Only the content slides out; the whole view goes GONE when the animation ends. The selection
     * flag and selectedCard are left unchanged.
     */
    public void closeBuyMemberCardPopWin() {
        if ("B1".equals(lastPopType) || "B2".equals(lastPopType) || "B3".equals(lastPopType)) {

        } else if ("A1".equals(lastPopType) || "A2".equals(lastPopType) || "A3".equals(lastPopType)) {
        }

        if (popHideAnim == null) {
            // The end listener is attached once, when the animation is first created.
            popHideAnim = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_from_bottom_300);
            popHideAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        buyCardContentLL.clearAnimation();
        buyCardContentLL.startAnimation(popHideAnim);
    }

    /**
     * Must be called before setData, which returns false while no listener is set.
     */
    public void setListener(BuyCardListener listener) {
        this.listener = listener;
    }
}
