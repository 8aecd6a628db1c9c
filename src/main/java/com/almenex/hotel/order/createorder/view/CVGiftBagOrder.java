/*
 * Builds a horizontally scrolling picker of gift bags for an order, where each bag uses a number
 * of nights and the user adds or removes units with plus/minus buttons until the nights used reach
 * a limit. setData inflates one card per bag and a row of position dots, and setMaxSum sets the
 * night limit. Each plus or minus tap updates the card's counter, a tip TextView in a flow layout,
 * and the enabled state of every card's plus button. Per-card state lives in a GiftItemTag shared
 * as the tag of the card's views, and per-selection state lives in a SelectedGiftTag on each tip,
 * kept in selectedTVMap by list position. Touch events on the scroll view post messages to a
 * Handler that polls the scroll offset, snaps it near card boundaries and re-highlights the
 * current card, and getSelectedGiftBags serialises the selection.
 */
package com.almenex.hotel.order.createorder.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.almenex.home.entity.GiftBag;
import com.almenex.home.entity.GiftBagInfo;
import com.almenex.home.entity.GiftBagPopupWindow;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DensityUtil;
import com.gallalia.Common.StringUtil;
import com.gallalia.R;
import com.gallalia.widget.flow.FlowLayout;

import java.util.HashMap;
import java.util.List;

/**
 * 礼包（自定义view组件）
 */
@SuppressLint("ClickableViewAccessibility")
public class CVGiftBagOrder extends LinearLayout {

    // 已选标签之间的间距
    private static final int TAGSMARGIN = 10;

    // 已选标签距离屏幕左右两边距离
    private static final int TAGSCHECKMARGIN = 20;

    /**
     * Created lazily by the first tap on the info icon or on an "N晚可选" label, and shared by both
     * listeners; its content is loaded from gfbagInfo only at creation.
     */
    GiftBagPopupWindow myPopupWindow;

    private ImageView giftbagInfoIV;     // 查看礼包内容图标

    private LinearLayout placeorderGiftbagContentRL;   // 礼包内容层

    private LinearLayout placeorderGiftbagSelectedLL; // 已选择的礼包层

    private TextView giftbagSelectTipTV;   // "已选"、"共N晚"标题文字

    private FlowLayout gitbagSelectedFL;   // 已选礼包信息

    private View giftbagSelectedLine;   // 已选礼包信息下面的线条

    private HorizontalScrollView giftbagHScroll; // 礼包列表左右滑动

    private LinearLayout giftbagHScrollLL;  // 礼包列表层

    private RadioGroup gift_position_sign_rg; // 可滑动的位置标记

    private Context ctx;
    private View rootView;

    private GiftBagInfo gfbagInfo;
    /**
     * Night limit set by setMaxSum, 1 until that is called; plus buttons are disabled once the
     * nights used reach it. firstSum holds the same value for the "共N晚" header, and selectSum
     * holds the nights left (dataSum minus used), recomputed as a side effect of getSelectedSum.
     */
    private int dataSum = 1;
    /**
     * Tip TextViews keyed by the bag's index in gfbagInfo.List. Entries are put by
     * addSelectedGfTip and are not removed in this class; a tip decreased to zero is hidden and
     * keeps count 0, so readers skip or zero it rather than relying on its absence.
     */
    private HashMap<Integer, TextView> selectedTVMap = new HashMap<Integer, TextView>();
    // 用于减少礼包数量，如果房费满足礼包数量，则不影响已选礼包数量和价格
    private int firstSum = 1;
    // 还可剩余点击礼包
    private int selectSum = 0;

    // “已选”、“共N晚”搭配使用
    public void setSelectedViewVisibleStatus(int visibleStatus) {
        // The "已选" row and its underline take the same visibility, e.g. View.VISIBLE or View.GONE;
        // the null checks let this run even when either view was not found.
        if (placeorderGiftbagSelectedLL != null) {
            placeorderGiftbagSelectedLL.setVisibility(visibleStatus);
        }

        if (giftbagSelectedLine != null) {
            giftbagSelectedLine.setVisibility(visibleStatus);
        }
    }

    // dp10
    private int dp10;

    /**
     * Card width in pixels, set in addItemView. Together with dp10 it forms the scroll step
     * (itemWidth + dp10) used for scrolling, snapping and index calculation; both stay 0 until
     * addItemView runs, which the step guards check.
     */
    private int itemWidth;

    /**
     * Index of the card last highlighted by changeColorByX; it starts at 0 to match the first
     * card, which addItemView colours as current.
     */
    private int lastIndex;

    /**
     * Every constructor funnels into initView, so the view is set up the same way from code or XML
     * with any style arguments.
     */
    public CVGiftBagOrder(Context context) {
        super(context);
        initView(context);
    }

    public CVGiftBagOrder(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CVGiftBagOrder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CVGiftBagOrder(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        ctx = context;

        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout, and the lookups below read from them.
        rootView = LayoutInflater.from(ctx).inflate(R.layout.giftbaglayout, this);

        giftbagInfoIV = (ImageView) rootView.findViewById(R.id.giftbagInfoIV);
        placeorderGiftbagContentRL = (LinearLayout) rootView.findViewById(R.id.placeorderGiftbagContentRL);
        placeorderGiftbagSelectedLL = (LinearLayout) rootView.findViewById(R.id.placeorderGiftbagSelectedLL);
        giftbagSelectTipTV = (TextView) rootView.findViewById(R.id.giftbagSelectTipTV);
        gitbagSelectedFL = (FlowLayout) rootView.findViewById(R.id.gitbagSelectedFL);
        giftbagSelectedLine = (View) rootView.findViewById(R.id.giftbagSelectedLine);
        giftbagHScroll = (HorizontalScrollView) rootView.findViewById(R.id.giftbagHScroll);
        giftbagHScrollLL = (LinearLayout) rootView.findViewById(R.id.giftbagHScrollLL);
        gift_position_sign_rg = (RadioGroup) rootView.findViewById(R.id.gift_position_sign_rg);

        // The listener only schedules work; returning false leaves dragging and flinging to the
        // HorizontalScrollView itself.
        giftbagHScroll.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger lift the offset may still change during a fling, so polling starts
                // after 5 ms and continues until the offset stops moving.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
                }

                // While dragging, a recolour is scheduled 10 ms later so the highlighted card
                // follows the finger.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    handler.sendMessageDelayed(handler.obtainMessage(touchEventId2, v), 10);
                }
                return false;
            }
        });

    }

    // 设置左右滑动层的margin间距
    public void setGiftbagHScrollMargin(int leftsize, int topSize, int rightSize, int bottomSize) {
        // The cast requires the scroll view's parent to be a RelativeLayout; the values are pixels
        // and replace all four margins.
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) giftbagHScroll.getLayoutParams();
        rlParams.setMargins(leftsize, topSize, rightSize, bottomSize);
        giftbagHScroll.setLayoutParams(rlParams);
    }

    // 设置礼包信息接口
    public void setData(GiftBagInfo giftBagInfo) {
        // A null or empty bag list leaves the info icon and any earlier cards as they are.
        // Otherwise the info is kept for later lookups by position and the cards are rebuilt.
        if (giftBagInfo != null && giftBagInfo.List != null && giftBagInfo.List.size() > 0) {
            gfbagInfo = giftBagInfo;

            // 确定礼包数量后才能显示礼包信息图标
            giftbagInfoIV.setVisibility(View.VISIBLE);
            giftbagInfoIV.setOnClickListener(giftBagIntroduction);

            // 设置礼包列表信息
            if (ctx != null && !CommonUtils.isEmpty(gfbagInfo.List)) {
                addItemView(gfbagInfo.List);
            }
        }
    }

    // 最多可选礼包数量=总房价
    public void setMaxSum(int total) {
        // Non-positive totals are ignored. The limit goes into both dataSum and firstSum, the
        // header is rewritten unless it reads exactly "已选", and every card's plus button is
        // re-gated against the nights left.
        if (total > 0) {
            dataSum = total;
            firstSum = total;
            if (!"已选".equals(giftbagSelectTipTV.getText().toString())) {
                giftbagSelectTipTV.setText("共" + firstSum + "晚");
            }
            // The getSelectedSum call also refreshes selectSum, which the loop reads. With the
            // limit already met, selectSum is 0 or negative, so every bag with a positive night
            // count gets its plus disabled.
            if (getSelectedSum() >= dataSum) {
                // 不能进行点击增加操作
                for (int i = 0; i < giftbagHScrollLL.getChildCount(); i++) {
                    GiftItemTag giTag = (GiftItemTag) giftbagHScrollLL.getChildAt(i).getTag();
                    if (giTag.valueCount > selectSum) {
                        giTag.plusIcon.setEnabled(false);
                        giTag.plusIcon.setImageResource(R.drawable.plusno);
                    } else {
                        giTag.plusIcon.setEnabled(true);
                        giTag.plusIcon.setImageResource(R.drawable.plusy);
                    }
                }
                return;
            }

            // 可选晚数超过剩余晚数的礼包不可增加
            for (int i = 0; i < giftbagHScrollLL.getChildCount(); i++) {
                GiftItemTag giTag = (GiftItemTag) giftbagHScrollLL.getChildAt(i).getTag();
                // A gift's plus is disabled if its night count exceeds the remainder. With total 3
                // and 1 night used (remainder 2), a 2-night gift stays enabled and a 4-night gift
                // is disabled.
                if (giTag.valueCount > dataSum - getSelectedSum()) {
                    giTag.plusIcon.setEnabled(false);
                    giTag.plusIcon.setImageResource(R.drawable.plusno);
                } else {
                    giTag.plusIcon.setEnabled(true);
                    giTag.plusIcon.setImageResource(R.drawable.plusy);
                }
            }
        }
    }

    // 获取已选的礼包信息
    public String getSelectedGiftBags() {
        // Returns null when no tip exists. Otherwise each tip with a positive count adds
        // "giftId,count|" in list order and the trailing "|" is cut: position 0 (id A, 2 units)
        // and position 2 (id C, 1 unit) give "A,2|C,1". If every tip has count 0 the result is an
        // empty string.
        String orderGiftbagParam = null;
        if (selectedTVMap == null || selectedTVMap.size() <= 0) {
            return orderGiftbagParam;
        }

        orderGiftbagParam = "";
        // Walking list indices instead of the map keeps the output ordered by card position.
        for (int i = 0; i < gfbagInfo.List.size(); i++) {
            TextView curGiftbagTV = selectedTVMap.get(i);
            if (curGiftbagTV == null) {
                continue;
            }

            // 已选礼包的tag
            SelectedGiftTag gfbsTag = (SelectedGiftTag) curGiftbagTV.getTag();

            // Tips left at count 0 after decreasing to zero contribute nothing.
            if (gfbsTag == null || gfbsTag.count <= 0) {
                continue;
            }

            orderGiftbagParam += gfbsTag.giftId + "," + gfbsTag.count + "|";
        }

        // 最末尾去除“|”
        if (!StringUtil.isEmpty(orderGiftbagParam)) {
            // The indexOf guard drops the last character only when at least one entry was written.
            if (orderGiftbagParam.indexOf("|") > -1) {
                orderGiftbagParam = orderGiftbagParam.substring(0, orderGiftbagParam.length() - 1);
            }
        }

        return orderGiftbagParam;
    }

    // 保存礼包信息各个模块的控件的tag
    class GiftItemTag {
        /**
         * One GiftItemTag is built per card in addItemView and set as the tag of the card layout,
         * counter, minus and plus icons, so a click on any of them finds the same state.
         * valueCount is the bag's ValueCount, the nights one unit uses; position is the bag's
         * index in gfbagInfo.List; selected is true while the counter is above zero.
         */
        int valueCount; //可选N晚中的N
        int position; // 所在左右滑动列表中的位置
        boolean selected; // 是否选择标记

        LinearLayout itemLayout; // 整个内容层，用于改变选择条目背景色

        // 内容标题图标/文字
        ImageView titleIcon;
        TextView titleText;

        // 内容详情
        LinearLayout contentLayout1;
        LinearLayout contentLayout2;
        LinearLayout contentLayout3;
        LinearLayout contentLayout4;
        TextView contentText1;
        TextView contentText2;
        TextView contentText3;
        TextView contentText4;

        // 加/减按钮
        ImageView minusIcon;
        ImageView plusIcon;
        TextView countText;

        // 可选N晚
        TextView giftNumberText;
    }

    // 保存已选礼包tip的tag
    class SelectedGiftTag {
        /**
         * Kept on each tip TextView. unitValue holds the bag's ValueCount, so getSelectedSum
         * counts unitValue × count nights for the tip, and count mirrors the card's counter after
         * each add or decrease.
         */
        int position;   // 在整个列表中的位置，比如第2夜，则position=1
        String giftId;      // 礼包ID
        float unitValue = 0;     //每个礼包价格
        String name;       // 礼包名称+数量
        int count = 0;     // 礼包数量

        /**
         * The name is stored as given; add and decrease append "×count" to it when they set the
         * tip text.
         */
        SelectedGiftTag(int p, String gfId, String n, int c, int u) {
            position = p;
            name = n;
            count = c;
            giftId = gfId;
            unitValue = u;
        }
    }

    // 点击查看礼包内容
    OnClickListener giftBagIntroduction = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // The first tap creates the window and fills it from gfbagInfo; later taps reuse it
            // without refreshing its content.
            if (myPopupWindow == null) {
                myPopupWindow = new GiftBagPopupWindow(ctx);
                myPopupWindow.updateGiftBagPopWindow(gfbagInfo);
            }
            if (myPopupWindow != null) {
                myPopupWindow.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
            }

        }
    };

    // 点击左右滑动列表后，切换选中天，并改变对应控件背景色
    private void scrollItemByClick(int pos) {
        // The last card scrolls fully right instead of to its step offset. Other cards scroll so
        // their left edge sits at (itemWidth + dp10) × pos, e.g. width 500 and dp10 30 put card 2
        // at x 1060. The card is then highlighted by index without waiting for the scroll to
        // settle.
        if (pos == (giftbagHScrollLL.getChildCount() - 1)) {
            giftbagHScroll.fullScroll(ScrollView.FOCUS_RIGHT);
        } else {
            int slideSum = (itemWidth + dp10) * pos;

            giftbagHScroll.smoothScrollTo(slideSum, 0);
        }
        changeColorByX(pos);
    }

    // 上次记录的滑动X位置
    private int lastX = 0;

    /**
     * Message codes for the Handler: touchEventId drives the stop-polling loop and touchEventId2 a
     * one-off recolour during a drag; the message object is the scroll view.
     */
    private int touchEventId = 100;
    private int touchEventId2 = 101;
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            View scroll = (View) msg.obj;
            if (msg.what == touchEventId) {
                // lastX carries the offset between polls. Two polls 5 ms apart with the same
                // offset count as stopped and trigger snapping; otherwise the offset is recorded
                // and another poll is queued. The loop ends when scrolling stops or when
                // onDetachedFromWindow clears the queue.
                if (lastX == scroll.getScrollX()) {
                    // 此时已停止滑动
                    handleStop(scroll);
                } else {
                    handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroll), 5);
                    lastX = scroll.getScrollX();
                }
            } else if (msg.what == touchEventId2) {
                // Passing -1 makes changeColorByX derive the index from the scroll offset.
                changeColorByX(-1);
            }

        }
    };

    // 加、减、增加按钮单击监听事件
    OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View rl) {
            // Shared by the counter, minus icon and plus icon of every card; the view id picks the
            // action, and the card is first scrolled into place and highlighted.
            TextView selectTV;
            GiftItemTag gift = (GiftItemTag) rl.getTag();

            scrollItemByClick(gift.position);

            // Tapping the counter plays the button reveal animation without changing the count.
            if (R.id.giftbagNumTV == rl.getId()) {
                // 第一次增加按钮
                firstAdd(gift.minusIcon, gift.plusIcon, gift.countText);
            } else if (R.id.giftbagIVL == rl.getId()) {
                // A tip exists here, because plus creates it before calling add and minus is
                // revealed only after that.
                selectTV = selectedTVMap.get(gift.position);

                // 减少
                decrease(selectTV, gift.countText, gift.minusIcon, gift.plusIcon, gift.titleIcon);
            } else {
                // Any other id is the plus icon. The first plus on a card creates its tip with
                // count 1, which add then overwrites with the new counter value.
                selectTV = selectedTVMap.get(gift.position);
                if (selectTV == null) {
                    // 增加选中礼包信息
                    GiftBag gb = gfbagInfo.List.get(gift.position);
                    // unitValue comes from ValueCount, so each unit of a 2-night bag adds 2 to the
                    // nights used.
                    SelectedGiftTag sgTag = new SelectedGiftTag(gift.position, gb.Id, gb.Name, 1, gb.ValueCount);
                    addSelectedGfTip(gift.position, sgTag);
                }

                // 增加
                add(selectedTVMap.get(gift.position), gift.countText, gift.minusIcon, gift.plusIcon, gift.titleIcon, gift.position);
            }
        }
    };

    // 左右滑动条目点击事件
    OnClickListener clickScrollListener = new OnClickListener() {
        @Override
        public void onClick(View rl) {
            // Tapping the card body only scrolls to and highlights it.
            GiftItemTag giItem = (GiftItemTag) rl.getTag();
            scrollItemByClick(giItem.position);
        }
    };

    // 已选礼包标示点击事件
    OnClickListener clickSelectedTVListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping a tip scrolls back to the card it came from.
            SelectedGiftTag selTag = (SelectedGiftTag) v.getTag();
            scrollItemByClick(selTag.position);
        }
    };

    // 添加礼包
    private void add(TextView selectTV, TextView countTV, ImageView minusIV, ImageView plusIV, ImageView titleIV,
                     int pos) {
        // The counter text is the source of the count, so it must hold an integer; addItemView
        // seeds it with "0". At 0 the card becomes selected and the buttons animate out before the
        // increment.
        int curNum = Integer.parseInt(countTV.getText().toString());

        if (curNum <= 0) {
            GiftItemTag gift = (GiftItemTag) minusIV.getTag();
            gift.selected = true;
            firstAdd(minusIV, plusIV, countTV);
        }
        curNum++;
        countTV.setText(String.valueOf(curNum));
        titleIV.setVisibility(View.VISIBLE);

        // 标题晃动
        float pivotX = titleIV.getWidth() / 2;
        float pivotY = titleIV.getHeight() / 2;
        // The rotation pivots on the icon's centre and swings between -15 and 15 degrees, running
        // three times (two reverse repeats) of 40 ms each.
        Animation anim = new RotateAnimation(-15, 15, pivotX, pivotY);
        anim.setDuration(40);
        anim.setRepeatCount(2);
        anim.setRepeatMode(Animation.REVERSE);
        titleIV.startAnimation(anim);
        // Needs the tip created by clickListener. The tip for the card at position 0 gets the "已选：
        // " prefix; the others show only name×count.
        SelectedGiftTag stTag = (SelectedGiftTag) selectTV.getTag();
        stTag.count = curNum;
        if (pos == 0) {
            selectTV.setText("已选：  " + stTag.name + "×" + stTag.count);
        } else {
            selectTV.setText(stTag.name + "×" + stTag.count);
        }

        // When the nights used reach the limit every plus is disabled. Otherwise a plus stays
        // enabled only if its bag fits in selectSum, just refreshed by the getSelectedSum call in
        // the condition: limit 3 with one 1-night unit leaves 2, so a 3-night bag is disabled. In
        // both branches minus shows only on selected cards.
        if (getSelectedSum() >= dataSum) {
            for (int i = 0; i < giftbagHScrollLL.getChildCount(); i++) {
                // 不能进行点击增加操作
                GiftItemTag giTag = (GiftItemTag) giftbagHScrollLL.getChildAt(i).getTag();
                giTag.plusIcon.setEnabled(false);
                giTag.plusIcon.setImageResource(R.drawable.plusno);
                if (!giTag.selected) {
                    giTag.minusIcon.setVisibility(View.INVISIBLE);
                } else {
                    giTag.minusIcon.setVisibility(View.VISIBLE);
                }
            }
        } else {
            for (int i = 0; i < giftbagHScrollLL.getChildCount(); i++) {
                // 不能进行点击增加操作
                GiftItemTag giTag = (GiftItemTag) giftbagHScrollLL.getChildAt(i).getTag();

                if (giTag.valueCount > selectSum) {
                    giTag.plusIcon.setEnabled(false);
                    giTag.plusIcon.setImageResource(R.drawable.plusno);
                    if (!giTag.selected) {
                        giTag.minusIcon.setVisibility(View.INVISIBLE);
                    } else {
                        giTag.minusIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    giTag.plusIcon.setEnabled(true);
                    giTag.plusIcon.setImageResource(R.drawable.plusy);
                    if (!giTag.selected) {
                        giTag.minusIcon.setVisibility(View.INVISIBLE);
                    } else {
                        giTag.minusIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // After the increment the tip becomes visible and minus is enabled.
        if (curNum > 0) {
            selectTV.setVisibility(View.VISIBLE);
            minusIV.setEnabled(true);
            minusIV.setImageResource(R.drawable.minusy);
        }
        // The header switches to "共N晚" with the limit; %S upper-cases the argument, which leaves a
        // number unchanged.
        giftbagSelectTipTV.setText(String.format("共%S晚", firstSum));
    }

    // 减少礼包
    private void decrease(TextView selectTV, TextView countTV, ImageView minusIV, ImageView plusIV, ImageView titleIV) {
        // At a count of 1 or less the card is unselected and the buttons animate back in before
        // the decrement; lastDecrease reads the lowered counter when its animation ends.
        int curNum = Integer.parseInt(countTV.getText().toString());
        if (curNum <= 1) {
            GiftItemTag gift = (GiftItemTag) minusIV.getTag();
            gift.selected = false;
            lastDecrease(minusIV, plusIV, countTV);
        }
        curNum--;
        countTV.setText(String.valueOf(curNum));

        SelectedGiftTag stTag = (SelectedGiftTag) selectTV.getTag();
        stTag.count = curNum;
        if (stTag.position == 0) {
            selectTV.setText("已选：  " + stTag.name + "×" + stTag.count);
        } else {
            selectTV.setText(stTag.name + "×" + stTag.count);
        }

        // Read after the tip count is updated, so it reflects this decrease and refreshes
        // selectSum for the loop below.
        int selectedSum = getSelectedSum();

        // Freed nights can re-enable plus buttons: limit 3 with 3 used drops to 2 after removing a
        // 1-night unit, selectSum becomes 1, and only bags of at most 1 night get plus back.
        if (selectedSum < dataSum) {
            for (int i = 0; i < giftbagHScrollLL.getChildCount(); i++) {
                // 不能进行点击增加操作
                GiftItemTag giTag = (GiftItemTag) giftbagHScrollLL.getChildAt(i).getTag();
                if (giTag.valueCount > selectSum) {
                    giTag.plusIcon.setEnabled(false);
                    giTag.plusIcon.setImageResource(R.drawable.plusno);
                } else {
                    giTag.plusIcon.setEnabled(true);
                    giTag.plusIcon.setImageResource(R.drawable.plusy);
                }
            }
        }

        // A card brought to 0 hides its tip and title icon; the tip stays in selectedTVMap with
        // count 0.
        if (curNum <= 0) {
            selectTV.setVisibility(View.GONE);
            titleIV.setVisibility(View.GONE);
            minusIV.setEnabled(false);
            minusIV.setImageResource(R.drawable.minusno);
        }

        // With nothing left selected the header falls back to "共N晚".
        if (selectedSum <= 0) {
            giftbagSelectTipTV.setText("共" + firstSum + "晚");
        }
    }

    // 第一次点击增加按钮动画效果
    private void firstAdd(final ImageView minusIV, final ImageView plusIV, final TextView countTV) {
        // 减号移出后右移
        Animation transAnim = new TranslateAnimation(
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, (0f - ctx.getResources().getDimensionPixelSize(R.dimen.giftbag_trans)),
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);

        // Both icons slide by giftbag_trans over 500 ms, minus to the left and plus to the right.
        transAnim.setDuration(500);
        // With fillAfter off the translation is dropped at the end, so the end listeners set
        // margins to hold the icons in their new places.
        transAnim.setFillAfter(false);

        transAnim.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The counter and both icons become visible as the slide starts, so they are seen
                // moving from the first frame.
                countTV.setVisibility(View.VISIBLE);

                // 直接显示就ok
                minusIV.setVisibility(View.VISIBLE);
                plusIV.setVisibility(View.VISIBLE);
            }

            @Override
            // 右移结束设置rightMargin即可
            public void onAnimationEnd(Animation animation) {
                // Disabling the counter stops taps on it from re-running this animation while the
                // buttons are shown; lastDecrease re-enables it when the count is still above 0.
                countTV.setEnabled(false);

                // The cast requires the icons' parent to be a RelativeLayout.
                RelativeLayout.LayoutParams ivParams = (RelativeLayout.LayoutParams) minusIV.getLayoutParams();
                ivParams.rightMargin = ctx.getResources().getDimensionPixelSize(R.dimen.giftbag_margin);
                minusIV.setLayoutParams(ivParams);
                minusIV.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        minusIV.startAnimation(transAnim);

        // 加号移出后左移
        Animation transAnim2 = new TranslateAnimation(
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, ctx.getResources().getDimensionPixelSize(R.dimen.giftbag_trans),
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);

        transAnim2.setDuration(500);
        transAnim2.setFillAfter(false);

        transAnim2.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            // 右移结束设置leftMargin即可
            public void onAnimationEnd(Animation animation) {
                RelativeLayout.LayoutParams ivParams = (RelativeLayout.LayoutParams) plusIV.getLayoutParams();
                ivParams.leftMargin = ctx.getResources().getDimensionPixelSize(R.dimen.giftbag_margin);
                plusIV.setLayoutParams(ivParams);
                plusIV.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        plusIV.startAnimation(transAnim2);
    }

    // 减少到最小值移出加减号
    private void lastDecrease(final ImageView minusIV, final ImageView plusIV, final TextView countTV) {
        // 设置加号左移
        Animation transAnim = new TranslateAnimation(
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, (0f - ctx.getResources().getDimensionPixelSize(R.dimen.giftbag_trans)),
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);

        // Mirrors firstAdd: plus slides left and minus slides right by giftbag_trans over 500 ms,
        // and their margins are reset to giftbag_margin1 at the end.
        transAnim.setDuration(500);
        transAnim.setFillAfter(false);

        transAnim.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Read 500 ms later, after decrease has lowered the counter: from 1 it reads 0 and
                // the counter is hidden; if it is back above 0 the counter is shown and enabled
                // and both icons are hidden.
                int curNum = Integer.parseInt(countTV.getText().toString());
                if (curNum > 0) {
                    countTV.setVisibility(View.VISIBLE);
                    countTV.setEnabled(true);
                    minusIV.setVisibility(View.GONE);
                    plusIV.setVisibility(View.GONE);
                } else {
                    countTV.setVisibility(View.GONE);
                }

                // 右移结束设置leftMargin即可
                RelativeLayout.LayoutParams ivParams = (RelativeLayout.LayoutParams) plusIV.getLayoutParams();
                ivParams.leftMargin = ctx.getResources().getDimensionPixelSize(R.dimen.giftbag_margin1);
                plusIV.setLayoutParams(ivParams);
                plusIV.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        plusIV.startAnimation(transAnim);

        // 减号右移
        Animation transAnim2 = new TranslateAnimation(
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, ctx.getResources().getDimensionPixelSize(R.dimen.giftbag_trans),
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);

        transAnim2.setDuration(500);
        transAnim2.setFillAfter(false);

        transAnim2.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 右移结束设置rightMargin即可
                RelativeLayout.LayoutParams ivParams = (RelativeLayout.LayoutParams) minusIV.getLayoutParams();
                ivParams.rightMargin = ctx.getResources().getDimensionPixelSize(R.dimen.giftbag_margin1);
                minusIV.setLayoutParams(ivParams);
                minusIV.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        minusIV.startAnimation(transAnim2);
    }

    /**
     * Sums unitValue × count over the tips; the compound assignment converts each float sum back
     * to int. When any tip exists it also sets selectSum to dataSum minus the total: limit 4 with
     * a 1-night tip at count 1 and a 2-night tip at count 1 gives 3, leaving selectSum 1. With no
     * tips it returns 0 and leaves selectSum unchanged.
     */
    public int getSelectedSum() {
        int total = 0;

        if (selectedTVMap != null && selectedTVMap.size() > 0) {
            // Needs gfbagInfo whenever the map has entries, which holds because tips are created
            // only from cards that setData built.
            for (int i = 0; i < gfbagInfo.List.size(); i++) {
                TextView curGiftbagTV = selectedTVMap.get(i);
                if (curGiftbagTV == null) {
                    continue;
                }

                SelectedGiftTag giftTag = (SelectedGiftTag) curGiftbagTV.getTag();
                total += giftTag.unitValue * giftTag.count;
            }
            selectSum = dataSum - total;
        }

        return total;
    }

    // 通过滑动的X位置，判断当前位于第几个条目
    // 参数为-1时根据滑动位置计算当前条目，否则直接使用传入的位置
    private void changeColorByX(int lastX) {
        // The parameter shadows the lastX field and is a card index; -1 asks for the index to be
        // derived from the scroll offset. The step guard avoids dividing by zero before cards
        // exist.
        if (itemWidth + dp10 <= 0) {
            return;
        }
        int scrollX = giftbagHScroll.getScrollX();

        int subX = (scrollX % (itemWidth + dp10));

        int currentIndex = lastX;
        if (lastX < 0) {
            // Integer division already floors a non-negative offset. Past half a card plus dp10
            // into a step, the next card is chosen; when moving left (lastIndex greater), any
            // remainder beyond dp10 also keeps the next card. With width 500 and dp10 30 (step
            // 530), x 1400 gives 2 with remainder 340 ≥ 280, so 3; x 1100 gives 2 with remainder
            // 40, which becomes 3 only if lastIndex was above 2.
            currentIndex = (int) Math.floor(scrollX / (itemWidth + dp10));

            if (subX >= (itemWidth / 2 + dp10)) {
                currentIndex++;
            } else if (CVGiftBagOrder.this.lastIndex > currentIndex) {
                if (subX > dp10) {
                    currentIndex++;
                }
            }
        }

        // A dot is checked only if one exists at the index; with n > 1 bags there are n − 1 dots,
        // so index n − 1 has none.
        if (currentIndex >= 0) {
            if (gift_position_sign_rg.getChildAt(currentIndex) != null)
                ((RadioButton) gift_position_sign_rg.getChildAt(currentIndex)).setChecked(true);
        }

        // Nothing is recoloured when the index is unchanged, so repeated move messages do little
        // work.
        if (CVGiftBagOrder.this.lastIndex != currentIndex) {
            CVGiftBagOrder.this.lastIndex = currentIndex;
        } else {
            return;
        }

        // The current card takes color_7f1f59 text and shows plus, while the other cards take
        // color_333333 and show plus only if selected. Minus is shown for selected cards in both
        // cases, and every card gets the same background and padding.
        for (int i = 0; i < giftbagHScrollLL.getChildCount(); i++) {
            GiftItemTag gIT = (GiftItemTag) giftbagHScrollLL.getChildAt(i).getTag();

            if (i == currentIndex) {
                gIT.titleText.setTextColor(getResources().getColor(R.color.color_7f1f59));

                gIT.contentText1.setTextColor(getResources().getColor(R.color.color_7f1f59));
                gIT.contentText2.setTextColor(getResources().getColor(R.color.color_7f1f59));
                gIT.contentText3.setTextColor(getResources().getColor(R.color.color_7f1f59));
                gIT.contentText4.setTextColor(getResources().getColor(R.color.color_7f1f59));

                gIT.itemLayout.setBackgroundResource(R.drawable.shape_7f1f59_4corner_strockbg);

                if (gIT.selected) {
                    // 选中礼包，显示加、减按钮
                    gIT.minusIcon.setVisibility(View.VISIBLE);
                }
                gIT.plusIcon.setVisibility(View.VISIBLE);
            } else {
                gIT.titleText.setTextColor(getResources().getColor(R.color.color_333333));

                gIT.contentText1.setTextColor(getResources().getColor(R.color.color_333333));
                gIT.contentText2.setTextColor(getResources().getColor(R.color.color_333333));
                gIT.contentText3.setTextColor(getResources().getColor(R.color.color_333333));
                gIT.contentText4.setTextColor(getResources().getColor(R.color.color_333333));

                gIT.itemLayout.setBackgroundResource(R.drawable.shape_7f1f59_4corner_strockbg);

                if (gIT.selected) {
                    // 选中礼包，显示加、减按钮
                    gIT.minusIcon.setVisibility(View.VISIBLE);
                    gIT.plusIcon.setVisibility(View.VISIBLE);
                }
            }

            gIT.itemLayout.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.giftbag_dp10), getResources().getDimensionPixelSize(R.dimen.giftbag_dp15));
        }
    }

    /**
     * Snaps once scrolling stops. A remainder under dp10 is pulled back to the card's start,
     * except on card 0. A remainder in [itemWidth/2 + 2·dp10, itemWidth/2 + 3·dp10) is pushed
     * forward to itemWidth/2 + 3·dp10, except on the last card. With width 500 and dp10 30 that
     * window is 310–339, so a remainder of 320 scrolls right by 20, and other remainders are left
     * alone.
     */
    private void handleStop(Object v) {
        HorizontalScrollView scroll = (HorizontalScrollView) v;
        if (itemWidth + dp10 <= 0) {
            return;
        }
        int currentX = scroll.getScrollX();
        int subX = (currentX % (itemWidth + dp10));
        int currentIndex = (int) Math.floor(currentX / (itemWidth + dp10));

        if (subX < dp10) {
            if (currentIndex != 0) {
                scroll.smoothScrollBy(0 - subX, 0);
            }
        } else if (subX >= (itemWidth / 2 + 2 * dp10) && subX < (itemWidth / 2 + 3 * dp10)) {
            // 总有最后一个不能往右边滑动第二个1/2
            if (currentIndex != (giftbagHScrollLL.getChildCount() - 1)) {
                scroll.smoothScrollBy((itemWidth / 2 + 3 * dp10) - subX, 0);
            }
        }

        changeColorByX(-1);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (handler != null) {
            // Drops queued poll and recolour messages, so the polling loop stops once the view is
            // detached.
            handler.removeCallbacksAndMessages(null);
        }
    }


    // 根据页面加载起初该添加的view
    private void addItemView(List<GiftBag> giftList) {
        // Rebuilds the cards: existing ones are removed, a bag without GiftContent gets no card,
        // and position stays the bag's list index. The first card is coloured as current and gets
        // 10 dp margins on both sides, middle cards get 10 dp on the right, and the last card gets
        // none.
        if (giftList == null) {
            return;
        }

        dp10 = getResources().getDimensionPixelSize(R.dimen.giftbag_dp10);

        // Half the screen width less dp10: a 1080 px screen with dp10 30 gives 510 px.
        itemWidth = DensityUtil.getScreenWidth(ctx) / 2 - dp10;

        // 条目间距10dp
        int firstItemRightMargin = CommonUtils.dip2px(ctx, 10.0f);

        if (giftbagHScrollLL != null) {
            giftbagHScrollLL.removeAllViews();
        }

        GiftBag gift = null;
        for (int i = 0; i < giftList.size(); i++) {
            gift = giftList.get(i);

            if (gift.GiftContent == null || gift.GiftContent.size() <= 0) {
                continue;
            }

            final GiftItemTag giftTag = new GiftItemTag();
            giftTag.valueCount = gift.ValueCount;

            LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(ctx).inflate(R.layout.giftbag_itemlayout, null);

            // 标题文字/图标
            giftTag.titleIcon = (ImageView) itemLayout.findViewById(R.id.giftbagItemTitleIV);
            giftTag.titleIcon.setVisibility(View.GONE);

            giftTag.titleText = (TextView) itemLayout.findViewById(R.id.giftbagItemTitleTV);
            giftTag.titleText.setText(gift.Name);

            // 内容
            giftTag.contentLayout1 = (LinearLayout) itemLayout.findViewById(R.id.giftbagItemContentTextLL1);
            giftTag.contentLayout1.setVisibility(View.INVISIBLE);
            giftTag.contentLayout2 = (LinearLayout) itemLayout.findViewById(R.id.giftbagItemContentTextLL2);
            giftTag.contentLayout2.setVisibility(View.INVISIBLE);
            giftTag.contentLayout3 = (LinearLayout) itemLayout.findViewById(R.id.giftbagItemContentTextLL3);
            giftTag.contentLayout3.setVisibility(View.INVISIBLE);
            giftTag.contentLayout4 = (LinearLayout) itemLayout.findViewById(R.id.giftbagItemContentTextLL4);
            giftTag.giftNumberText = (TextView) itemLayout.findViewById(R.id.gift_number_tv);

            giftTag.contentText1 = (TextView) itemLayout.findViewById(R.id.giftbagItemContentTV1);
            giftTag.contentText2 = (TextView) itemLayout.findViewById(R.id.giftbagItemContentTV2);
            giftTag.contentText3 = (TextView) itemLayout.findViewById(R.id.giftbagItemContentTV3);
            giftTag.contentText4 = (TextView) itemLayout.findViewById(R.id.giftbagItemContentTV4);

            // 可选晚数大于1时显示“N晚可选”
            if (gift.ValueCount > 1) {
                // A bag worth more than one night shows a tappable "N晚可选" label that opens the
                // same popup as the info icon.
                onGiftNumberClick(giftTag.giftNumberText);
                giftTag.giftNumberText.setVisibility(View.VISIBLE);
                giftTag.giftNumberText.setText(String.format("%S晚可选", gift.ValueCount));
            } else {
                giftTag.giftNumberText.setVisibility(View.INVISIBLE);
            }

            // Only the first four GiftContent names are shown, in content rows 1–4; rows 1–3 start
            // invisible, so unused rows keep their space.
            for (int j = 0; j < gift.GiftContent.size(); j++) {
                if (j == 0) {
                    giftTag.contentLayout1.setVisibility(View.VISIBLE);
                    giftTag.contentText1.setText(gift.GiftContent.get(j).Name);
                } else if (j == 1) {
                    giftTag.contentLayout2.setVisibility(View.VISIBLE);
                    giftTag.contentText2.setText(gift.GiftContent.get(j).Name);
                } else if (j == 2) {
                    giftTag.contentLayout3.setVisibility(View.VISIBLE);
                    giftTag.contentText3.setText(gift.GiftContent.get(j).Name);
                } else if (j == 3) {
                    giftTag.contentLayout4.setVisibility(View.VISIBLE);
                    giftTag.contentText4.setText(gift.GiftContent.get(j).Name);
                }
            }

            // 加、减按钮,底部开关所在父层
            View switchRL = itemLayout.findViewById(R.id.gbagBtnRL);
            switchRL.setVisibility(View.VISIBLE);

            giftTag.minusIcon = (ImageView) itemLayout.findViewById(R.id.giftbagIVL);
            giftTag.plusIcon = (ImageView) itemLayout.findViewById(R.id.giftbagIVR);
            giftTag.countText = (TextView) itemLayout.findViewById(R.id.giftbagNumTV);
            // The counter starts at "0" and hidden; add and decrease parse this text as the count.
            giftTag.countText.setText("0");
            giftTag.countText.setVisibility(View.GONE);

            giftTag.position = i;

            // 保存标签
            giftTag.countText.setTag(giftTag);
            // The same tag on the counter, icons and card lets every listener read the card's
            // state.
            giftTag.minusIcon.setTag(giftTag);
            giftTag.minusIcon.setVisibility(View.GONE);
            giftTag.plusIcon.setTag(giftTag);
            giftTag.plusIcon.setVisibility(View.VISIBLE);

            // Plus is gated by dataSum at build time, which is 1 until setMaxSum runs; a later
            // setMaxSum call re-gates it.
            if (gift.ValueCount > dataSum) {
                giftTag.plusIcon.setEnabled(false);
                giftTag.plusIcon.setImageResource(R.drawable.plusno);
            } else {
                giftTag.plusIcon.setEnabled(true);
                giftTag.plusIcon.setImageResource(R.drawable.plusy);
            }

            // 加、减按钮点击事件
            giftTag.countText.setOnClickListener(clickListener);
            giftTag.minusIcon.setOnClickListener(clickListener);
            giftTag.plusIcon.setOnClickListener(clickListener);

            // 左右滑动项点击
            itemLayout.setOnClickListener(clickScrollListener);

            LinearLayout.LayoutParams params = null;
            giftTag.itemLayout = itemLayout;
            giftTag.itemLayout.setTag(giftTag);
            if (i == 0) {
                giftTag.titleText.setTextColor(getResources().getColor(R.color.color_7f1f59));

                itemLayout.setBackgroundResource(R.drawable.shape_7f1f59_4corner_strockbg);

                giftTag.contentText1.setTextColor(getResources().getColor(R.color.color_7f1f59));
                giftTag.contentText2.setTextColor(getResources().getColor(R.color.color_7f1f59));
                giftTag.contentText3.setTextColor(getResources().getColor(R.color.color_7f1f59));
                giftTag.contentText4.setTextColor(getResources().getColor(R.color.color_7f1f59));
                itemLayout.setPadding(firstItemRightMargin, 0, getResources().getDimensionPixelSize(R.dimen.giftbag_dp10), getResources().getDimensionPixelSize(R.dimen.giftbag_dp10));
                params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(firstItemRightMargin, 0, firstItemRightMargin, 0);
            } else if (i == giftList.size() - 1) {
                params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, 0);
            } else {
                params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, firstItemRightMargin, 0);
            }
            giftbagHScrollLL.addView(itemLayout, params);
        }

        // There is one dot fewer than bags when there are several: 3 bags give 2 dots and 1 bag
        // gives 1. The count uses the list size, including bags skipped for lacking content.
        if (giftList.size() > 1) {
            initRadioGroup(giftList.size() - 1);
        } else {
            initRadioGroup(giftList.size());
        }
    }

    /**
     * 点击可选N晚
     *
     * @param giftNumberText 可选N晚文字
     */
    private void onGiftNumberClick(final TextView giftNumberText) {
        // Shares myPopupWindow with giftBagIntroduction, so whichever is tapped first creates and
        // fills it.
        giftNumberText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (myPopupWindow == null) {
                    myPopupWindow = new GiftBagPopupWindow(ctx);
                    myPopupWindow.updateGiftBagPopWindow(gfbagInfo);
                }
                if (myPopupWindow != null) {
                    myPopupWindow.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
                }
            }
        });
    }

    private void updateViewSelectedGfTip() {
        // Clearing first lets existing tips be re-added without already having a parent. Tips are
        // then added in list-position order with a TAGSMARGIN dp gap on the right, hidden
        // zero-count tips included.
        gitbagSelectedFL.removeAllViews();
        if (selectedTVMap == null || selectedTVMap.size() <= 0) {
            return;
        }

        // 左右边距20;
        int finalRightSpace = CommonUtils.dip2px(ctx, TAGSCHECKMARGIN);

        // 中间间距10
        int finalHorSapce = CommonUtils.dip2px(ctx, TAGSMARGIN);

        ViewGroup.MarginLayoutParams marginLP = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT);

        marginLP.setMargins(0, 0, finalHorSapce, 0);

        for (int i = 0; i < gfbagInfo.List.size(); i++) {
            TextView curTV = selectedTVMap.get(i);
            if (curTV != null) {
                gitbagSelectedFL.addView(curTV, marginLP);
            }
        }
    }

    private void addSelectedGfTip(int pos, SelectedGiftTag sgTag) {
        if (selectedTVMap == null) {
            selectedTVMap = new HashMap<Integer, TextView>();
        }

        TextView selectedTV = new TextView(ctx);
        selectedTV.setTextAppearance(ctx, R.style.giftbagSelectedTV);
        selectedTV.setText(sgTag.name);
        selectedTV.setTag(sgTag);
        selectedTV.setOnClickListener(clickSelectedTVListener);

        // Reached once per card, from the first plus tap; the flow layout is rebuilt so the new
        // tip takes its list-order place.
        selectedTVMap.put(pos, selectedTV);

        updateViewSelectedGfTip();
    }

    private void initRadioGroup(int length) {
        // Adds one 8 dp dot per index with a 16 dp left gap, drawn by the background selector with
        // the radio circle removed. The first dot is then checked, which needs a length of at
        // least 1.
        int radioButtonSize = CommonUtils.dip2px(ctx, 8.0f);
        int radioButtonSapce = CommonUtils.dip2px(ctx, 16.0f);
        gift_position_sign_rg.removeAllViews();

        for (int i = 0; i < length; i++) {
            RadioButton rb = new RadioButton(ctx);

            rb.setButtonDrawable(android.R.color.transparent);
            rb.setBackgroundResource(R.drawable.selector_pager_select_bg);

            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(radioButtonSize, radioButtonSize);
            lp.setMargins(radioButtonSapce, 0, 0, 0);
            rb.setLayoutParams(lp);

            gift_position_sign_rg.addView(rb);
        }
        ((RadioButton) gift_position_sign_rg.getChildAt(0)).setChecked(true);
    }
}
