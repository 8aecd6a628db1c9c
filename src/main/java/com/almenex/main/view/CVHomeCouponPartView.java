/*
 * Shows a titled block of two to five offer entrances, each in a child coupon view, and runs a
 * per-second countdown for entrances that ask for one. Construction inflates the layout and puts
 * placeholder content in place. setData then picks a row layout by entrance count, binds each
 * entrance to a child view in listViews order, and wires its click to the shared
 * EntranceClickListener. It starts a CountdownHandler whose ticks getViewCountListener formats as
 * HH:MM:SS text on that child. removeTask and the window attach and detach callbacks stop and
 * resume these handlers through the shared countHandlers list.
 */
package com.almenex.main.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.main.callback.PositionCallback;
import com.almenex.main.model.HomeOfferInfo;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

public class CVHomeCouponPartView extends LinearLayout {
    private TextView textView;
    private Context context;
    private View view;
    /**
     * Rebuilt on every setData call so that index i always holds the child view bound to entrance
     * i of the list being shown.
     */
    private List<HomeCommonLinearLayout> listViews;
    private CountdownHandler countHandler;
    private List<CountdownHandler> countHandlers = new ArrayList<>();
    /**
     * Time from SystemClock.elapsedRealtime at the last detach; it stays 0 until the first detach,
     * and onAttachedToWindow reads 0 as no time away.
     */
    private long detachedAt;
    public EntranceClickListener listener;

    public CVHomeCouponPartView(Context context) {
        super(context);
        init(context);
    }

    public CVHomeCouponPartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHomeCouponPartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Order matters: initView must find the child views before setOriginData touches them, or the
     * placeholder calls would hit null fields.
     */
    private void init(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.view_homecouponpart, this);
        initView();
        initData();
        setOriginData();
        setCountDown();
    }

    private void setCountDown() {

    }

    private void initView() {
        mActHotelSearchperanent1View11 = (CVHomeCouponView1) view.findViewById(R.id.actHotelSearchperanent1_view1_1);
        mActHotelSearchperanent1View12 = (CVHomeCouponView1) view.findViewById(R.id.actHotelSearchperanent1_view1_2);
        mActHotelSearchperanent1View21 = (CVHomeCouponView2) view.findViewById(R.id.actHotelSearchperanent1_view2_1);
        mActHotelSearchperanent1View22 = (CVHomeCouponView2) view.findViewById(R.id.actHotelSearchperanent1_view2_2);
        mActHotelSearchperanent1 = (LinearLayout) view.findViewById(R.id.actHotelSearchperanent1);
        //===================四位数================//
        mActHotelSearchperanent2View21 = (CVHomeCouponView2) view.findViewById(R.id.actHotelSearchperanent2_view2_1);
        mActHotelSearchperanent2View22 = (CVHomeCouponView2) view.findViewById(R.id.actHotelSearchperanent2_view2_2);
        mActHotelSearchperanent21 = (LinearLayout) view.findViewById(R.id.actHotelSearchperanent21);
        //===================五位数================//
        mActHotelSearchperanent2View31 = (CVHomeCouponView3) view.findViewById(R.id.actHotelSearchperanent2_view3_1);
        mActHotelSearchperanent2View32 = (CVHomeCouponView3) view.findViewById(R.id.actHotelSearchperanent2_view3_2);
        mActHotelSearchperanent2View33 = (CVHomeCouponView3) view.findViewById(R.id.actHotelSearchperanent2_view3_3);
        mActHotelSearchperanent22 = (LinearLayout) view.findViewById(R.id.actHotelSearchperanent22);
        mActHotelSearchperanent11 = (LinearLayout) view.findViewById(R.id.actHotelSearchperanent11);
        textView = (TextView) view.findViewById(R.id.actHotelSearchperanent_title);
    }

    LinearLayout mActHotelSearchperanent1;
    CVHomeCouponView1 mActHotelSearchperanent1View11;
    CVHomeCouponView1 mActHotelSearchperanent1View12;
    CVHomeCouponView2 mActHotelSearchperanent1View21;
    CVHomeCouponView2 mActHotelSearchperanent1View22;
    //===================四位数================//
    LinearLayout mActHotelSearchperanent21;
    CVHomeCouponView2 mActHotelSearchperanent2View21;
    CVHomeCouponView2 mActHotelSearchperanent2View22;
    //===================五位数================//
    LinearLayout mActHotelSearchperanent22;
    CVHomeCouponView3 mActHotelSearchperanent2View31;
    CVHomeCouponView3 mActHotelSearchperanent2View32;
    CVHomeCouponView3 mActHotelSearchperanent2View33;
    LinearLayout mActHotelSearchperanent11;

    private void initData() {
    }

    //首先设置原始数据
    public void setOriginData() {
        textView.setBackgroundResource(R.color.color_f0f0f0);
        textView.setText("         ");
        mActHotelSearchperanent11.setVisibility(GONE);
        mActHotelSearchperanent21.setVisibility(GONE);
        mActHotelSearchperanent1View12.setVisibility(VISIBLE);
        mActHotelSearchperanent1View11.setOriginData();
        mActHotelSearchperanent1View12.setOriginData();
        mActHotelSearchperanent2View31.setOriginData();
        mActHotelSearchperanent2View32.setOriginData();
        mActHotelSearchperanent2View33.setOriginData();
    }

    public void setData(HomeOfferInfo homeCountListBean) {
        // Stops every tick from a previous setData first, so a rebound child never gets two
        // countdowns writing to it.
        removeTask();
        textView.setBackground(null);
        // An empty or null title falls back to the fixed default text.
        if (TextUtils.isEmpty(homeCountListBean.getTitle())) {
            textView.setText("帮您找到优惠");
        } else {
            textView.setText(homeCountListBean.getTitle());
        }
        // Two entrances fill the two large slots of the first row; every other optional row is
        // hidden.
        if (homeCountListBean.getEntrance().size() == 2) {
            mActHotelSearchperanent1View12.setVisibility(VISIBLE);
            mActHotelSearchperanent11.setVisibility(GONE);
            mActHotelSearchperanent21.setVisibility(GONE);
            mActHotelSearchperanent22.setVisibility(GONE);
            listViews = new ArrayList<>();
            listViews.add(mActHotelSearchperanent1View11);
            listViews.add(mActHotelSearchperanent1View12);
            // The loop bound is the entrance count, which here equals listViews.size(), so
            // listViews.get(i) stays in range.
            for (int i = 0; i < homeCountListBean.getEntrance().size(); i++) {
                listViews.get(i).setData(homeCountListBean.getEntrance().get(i));
                listViews.get(i).setOnClickListener(getClickListener(homeCountListBean.getEntrance().get(i)));
                // The null check only guards the countdown; a null entrance has already been
                // passed to the child's setData on the line above.
                if (homeCountListBean.getEntrance().get(i) != null && homeCountListBean.getEntrance().get(i).isCountTask()) {
                    if (homeCountListBean.getEntrance().get(i).getCountCount() > 0) {
                        PositionCallback positionCallback = getViewCountListener(listViews.get(i));
                        // countHandler keeps the handler created last in the loop; countHandlers
                        // keeps every one, so removeTask can stop them all.
                        countHandler = new CountdownHandler(homeCountListBean.getEntrance().get(i).getCountCount(), positionCallback);
                        // Message 100 is handled at once, so the first tick shows the full time
                        // before the one-second repeat begins.
                        countHandler.sendEmptyMessage(100);
                        countHandlers.add(countHandler);
                    } else {
                        // A count of zero or less starts no timer; earlier ticks were already
                        // stopped at the top of setData.
                    }
                }
            }
        } else if (homeCountListBean.getEntrance().size() == 3) {
            // Three entrances use the large first slot plus the two small View2 slots of row 11,
            // which replace the second large slot.
            mActHotelSearchperanent1View12.setVisibility(GONE);
            mActHotelSearchperanent11.setVisibility(VISIBLE);
            mActHotelSearchperanent21.setVisibility(GONE);
            mActHotelSearchperanent22.setVisibility(GONE);
            listViews = new ArrayList<>();
            listViews.add(mActHotelSearchperanent1View11);
            listViews.add(mActHotelSearchperanent1View21);
            listViews.add(mActHotelSearchperanent1View22);
            for (int i = 0; i < homeCountListBean.getEntrance().size(); i++) {
                listViews.get(i).setData(homeCountListBean.getEntrance().get(i));
                listViews.get(i).setOnClickListener(getClickListener(homeCountListBean.getEntrance().get(i)));
                if (homeCountListBean.getEntrance().get(i) != null && homeCountListBean.getEntrance().get(i).isCountTask()) {
                    if (homeCountListBean.getEntrance().get(i).getCountCount() > 0) {
                        PositionCallback positionCallback = getViewCountListener(listViews.get(i));
                        countHandler = new CountdownHandler(homeCountListBean.getEntrance().get(i).getCountCount(), positionCallback);
                        countHandler.sendEmptyMessage(100);
                        countHandlers.add(countHandler);
                    } else {
                        // A count of zero or less starts no timer.
                    }
                }

            }
        } else if (homeCountListBean.getEntrance().size() == 4) {
            // Four entrances use both large slots and the two View2 slots of row 21.
            mActHotelSearchperanent1View12.setVisibility(VISIBLE);
            mActHotelSearchperanent11.setVisibility(GONE);
            mActHotelSearchperanent21.setVisibility(VISIBLE);
            mActHotelSearchperanent22.setVisibility(GONE);
            listViews = new ArrayList<>();
            listViews.add(mActHotelSearchperanent1View11);
            listViews.add(mActHotelSearchperanent1View12);
            listViews.add(mActHotelSearchperanent2View21);
            listViews.add(mActHotelSearchperanent2View22);
            for (int i = 0; i < homeCountListBean.getEntrance().size(); i++) {
                listViews.get(i).setData(homeCountListBean.getEntrance().get(i));
                listViews.get(i).setOnClickListener(getClickListener(homeCountListBean.getEntrance().get(i)));
                if (homeCountListBean.getEntrance().get(i) != null && homeCountListBean.getEntrance().get(i).isCountTask()) {
                    if (homeCountListBean.getEntrance().get(i).getCountCount() > 0) {
                        PositionCallback positionCallback = getViewCountListener(listViews.get(i));
                        countHandler = new CountdownHandler(homeCountListBean.getEntrance().get(i).getCountCount(), positionCallback);
                        countHandler.sendEmptyMessage(100);
                        countHandlers.add(countHandler);
                    } else {
                        // A count of zero or less starts no timer.
                    }
                }
            }
        } else if (homeCountListBean.getEntrance().size() >= 5) {
            // Only the first five entrances are shown; for example, seven entrances bind items 0
            // to 4 and drop the rest.
            List<HomeOfferInfo.EntranceBean> list = homeCountListBean.getEntrance().subList(0, 5);
            mActHotelSearchperanent1View12.setVisibility(VISIBLE);
            mActHotelSearchperanent11.setVisibility(GONE);
            mActHotelSearchperanent21.setVisibility(GONE);
            mActHotelSearchperanent22.setVisibility(VISIBLE);
            listViews = new ArrayList<>();
            listViews.add(mActHotelSearchperanent1View11);
            listViews.add(mActHotelSearchperanent1View12);
            listViews.add(mActHotelSearchperanent2View31);
            listViews.add(mActHotelSearchperanent2View32);
            listViews.add(mActHotelSearchperanent2View33);
            for (int i = 0; i < list.size(); i++) {
                listViews.get(i).setData(list.get(i));
                listViews.get(i).setOnClickListener(getClickListener(list.get(i)));
                if (list.get(i) != null && list.get(i).isCountTask()) {
                    if (list.get(i).getCountCount() > 0) {
                        PositionCallback positionCallback = getViewCountListener(listViews.get(i));
                        countHandler = new CountdownHandler(list.get(i).getCountCount(), positionCallback);
                        countHandler.sendEmptyMessage(100);
                        countHandlers.add(countHandler);
                    } else {
                        // A count of zero or less starts no timer.
                    }
                }
            }
        } else {
            // Zero or one entrance binds nothing, so the children keep their previous content and
            // only the timers stop.
            removeTask();
        }
    }


    /**********************点击数据**********************/
    public View.OnClickListener getClickListener(final HomeOfferInfo.EntranceBean entranceBean) {
        // The entrance is captured when the listener is built, but the listener field is read at
        // click time, so setListener may be called after setData.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEntranceClick(entranceBean);
                }
            }
        };
    }

    public void setListener(EntranceClickListener listener) {
        this.listener = listener;
    }

    public interface EntranceClickListener {
        void onEntranceClick(HomeOfferInfo.EntranceBean enBean);
    }

    public PositionCallback getViewCountListener(final View childView) {
        return new PositionCallback() {
            @Override
            public void onPositionSelected(int remainSecond) {
                String hour, minute, second;
                // Splits the remaining seconds into hours, minutes and seconds; for example, 3725
                // gives 1, 2 and 5 and shows "01:02:05". Hours are not wrapped at 24, so 360000
                // seconds shows "100:00:00".
                int hourInt = remainSecond / 3600;
                hour = addZero(hourInt);
                int minuteInt = (remainSecond - hourInt * 3600) / 60;
                minute = addZero(minuteInt);
                second = addZero((remainSecond - hourInt * 3600 - minuteInt * 60));
                // Only the three coupon view types have setCountText; a child of any other type
                // gets no text.
                if (childView instanceof CVHomeCouponView1) {
                    ((CVHomeCouponView1) childView).setCountText(hour + ":" + minute + ":" + second);
                } else if (childView instanceof CVHomeCouponView2) {
                    ((CVHomeCouponView2) childView).setCountText(hour + ":" + minute + ":" + second);
                } else if (childView instanceof CVHomeCouponView3) {
                    ((CVHomeCouponView3) childView).setCountText(hour + ":" + minute + ":" + second);
                }
            }
        };
    }

    /**
     * Pads single digits only, so 7 becomes "07" while 12 and 100 stay unchanged.
     */
    private static String addZero(int value) {
        return value < 10 ? "0" + value : "" + value;
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the Looper of the thread
     * that creates it, the thread setData is called on.
     */
    public static class CountdownHandler extends Handler {
        int remainingSeconds;
        PositionCallback countdownListener;

        public CountdownHandler(int remainingSeconds, PositionCallback countdownListener) {
            this.remainingSeconds = remainingSeconds;
            this.countdownListener = countdownListener;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                // Counts down through 0 inclusive: a start of 3 shows 3, 2, 1 and 0, then the next
                // message finds -1 and stops, about four seconds after the start.
                if (remainingSeconds >= 0) {
                    if (countdownListener != null) {
                        countdownListener.onPositionSelected(remainingSeconds);
                        // The decrement comes after the callback, so each displayed value is the
                        // one current at that tick.
                        remainingSeconds--;
                        sendEmptyMessageDelayed(100, 1000);
                    }
                } else {
                    // After this no message is reposted, so remainingSeconds stays at -1;
                    // onAttachedToWindow uses that to skip finished countdowns.
                    this.removeMessages(100);
                }
            }
        }
    }

    public void removeTask() {
        if (countHandler != null) {
            // countHandler also sits in countHandlers, so this call repeats the loop below for the
            // last handler.
            countHandler.removeMessages(100);
        }
        for (CountdownHandler handler : countHandlers) {
            handler.removeMessages(100);
        }
        // Clearing drops the stopped handlers, so a later attach cannot restart a countdown from
        // an entrance that is no longer shown.
        countHandlers.clear();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The seconds spent detached are taken off, so a countdown still ends on time.
        int away = detachedAt > 0 ? (int) ((SystemClock.elapsedRealtime() - detachedAt) / 1000) : 0;
        // Attach after setData finds the handlers already holding a pending message, so only the
        // ones paused by onDetachedFromWindow restart.
        for (CountdownHandler handler : countHandlers) {
            if (handler.remainingSeconds >= 0 && !handler.hasMessages(100)) {
                // Clamped at 0; for example, 50 seconds left after 20 seconds away restarts at 30,
                // while 80 seconds away shows 00:00:00 once and then stops.
                handler.remainingSeconds = Math.max(0, handler.remainingSeconds - away);
                handler.sendEmptyMessage(100);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Recorded before the ticks are removed so that onAttachedToWindow can subtract the whole
        // time away.
        detachedAt = SystemClock.elapsedRealtime();
        // Pending ticks are removed so nothing updates the children while they are off screen;
        // remainingSeconds keeps its value for the resume.
        for (CountdownHandler handler : countHandlers) {
            handler.removeMessages(100);
        }
    }
}
