/*
 * Lays out any list as rows of up to four cells, each showing an item's toString, and reports a
 * tapped item to a ReservingListener. setData hides the view for a null or empty list; otherwise
 * it rebuilds one inflated row per group of four inside a vertical container. Each filled cell
 * stores its item as a view tag under a per-column key and uses this view as its click handler,
 * and onClick finds the item by trying each column key in turn. In the final row, cells after the
 * last item become invisible, and the cell that holds the last item gets its own background.
 */
package com.almenex.traval.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

import java.util.List;

/**
 * 说明：通用列表控件
 */
public class BaseListLay extends LinearLayout implements View.OnClickListener, View.OnTouchListener{

    // 条目View容器
    private LinearLayout ContentLay;
    // 传递进来的数据容器
    private List<?> cityList;
    // 内容布局
    private LinearLayout itemLay;
    /**
     * Cells per row: the row count and each item's list position are both computed from it, while
     * each row layout provides four cells.
     */
    private int initItemSize = 4;
    public interface ReservingListener<T> {
        public void onReserving(T city);
    }

    /**
     * The raw ReservingListener type means onReserving receives the item as a plain Object.
     */
    public void setOnReservingListener(ReservingListener onReservingListener) {
        this.onReservingListener = onReservingListener;
    }

    private ReservingListener onReservingListener = null;
    private Context context;
    /**
     * Number of rows built by the last setData call.
     */
    private int ItemNum;
    private LayoutInflater inflater;

    public BaseListLay(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        ContentLay = initParentLay();
        addView(ContentLay);
    }

    public void setData(List<?> list) {
        // Returning early leaves the previous rows in place, only hidden.
        if (list == null || list.size() == 0) {
            this.setVisibility(GONE);
            return;
        }

        cityList = list;
        this.setVisibility(VISIBLE);
        ContentLay.removeAllViews();
        ItemNum = 0;
        // Ceiling division: 10 items give 10 / 4 = 2 with remainder 2, so ItemNum becomes 3 rows;
        // 8 items give exactly 2.
        ItemNum = cityList.size() / initItemSize;
        if (cityList.size() % initItemSize > 0) {
            ItemNum += 1;
        }
        for (int i = 0; i < ItemNum; i++) {
            ContentLay.addView(getItem(i));
        }
    }

    /**
     * 初始化父布局容器
     */
    private LinearLayout initParentLay() {
        LinearLayout parentLay = new LinearLayout(context);
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        parentLay.setLayoutParams(contentParams);
        parentLay.setOrientation(VERTICAL);
        return parentLay;
    }

    private View getItem(int index) {

        View view = inflater.inflate(R.layout.querycity_list_hot_item, null);
        RelativeLayout grideOneLay = (RelativeLayout) view
                .findViewById(R.id.gride_one);
        RelativeLayout grideTwoLay = (RelativeLayout) view
                .findViewById(R.id.gride_two);
        RelativeLayout grideThreeLay = (RelativeLayout) view
                .findViewById(R.id.gride_three);
        // The fourth cell uses the gride_five id, and its item is stored under city_five, the same
        // key onClick checks last.
        RelativeLayout grideFourLay = (RelativeLayout) view
                .findViewById(R.id.gride_five);
        TextView oneText = (TextView) view.findViewById(R.id.city_name1);
        TextView twoText = (TextView) view.findViewById(R.id.city_name2);
        TextView threeText = (TextView) view.findViewById(R.id.city_name3);
        TextView fourText = (TextView) view.findViewById(R.id.city_name4);

        int pos;
        for (int i = 0; i < initItemSize; i++) {
            // Absolute list index for column i of this row; for row 2, column 1 this is 2 * 4 + 1
            // = 9.
            pos = index * initItemSize + i;
            // Positions past the end are skipped, so those cells keep their inflated defaults
            // unless an earlier column hid them.
            if (pos < cityList.size()) {
                Object info = cityList.get(pos);
                switch (i) {
                    case 0:
                        oneText.setText(getObjectName(info));
                        // When the last item lands in column 0, columns 1 to 3 become INVISIBLE
                        // rather than GONE, so they keep their space and the visible cell keeps
                        // its width.
                        if (pos == cityList.size() - 1) {
                            grideTwoLay.setVisibility(View.INVISIBLE);
                            grideThreeLay.setVisibility(View.INVISIBLE);
                            grideFourLay.setVisibility(View.INVISIBLE);
                            grideOneLay.setBackgroundResource(R.drawable.city_btn_one_bg);
                        }
                        // Each column uses its own tag key, which onClick relies on to recover the
                        // item.
                        grideOneLay.setTag(R.id.city_one, info);
                        grideOneLay.setOnClickListener(this);
                        break;
                    case 1:
                        twoText.setText(getObjectName(info));
                        if (pos == cityList.size() - 1) {
                            grideTwoLay.setVisibility(View.VISIBLE);
                            grideThreeLay.setVisibility(View.INVISIBLE);
                            grideFourLay.setVisibility(View.INVISIBLE);
                            grideTwoLay.setBackgroundResource(R.drawable.city_btn_one_bg);
                        }
                        grideTwoLay.setTag(R.id.city_two, info);
                        grideTwoLay.setOnClickListener(this);
                        break;
                    case 2:
                        threeText.setText(getObjectName(info));
                        if (pos == cityList.size() - 1) {
                            grideThreeLay.setVisibility(VISIBLE);
                            grideFourLay.setVisibility(View.INVISIBLE);
                            grideThreeLay.setBackgroundResource(R.drawable.city_btn_one_bg);
                        }
                        grideThreeLay.setTag(R.id.city_three, info);
                        grideThreeLay.setOnClickListener(this);
                        break;
                    case 3:
                        fourText.setText(getObjectName(info));
                        if (pos == cityList.size() - 1) {
                            grideFourLay.setVisibility(VISIBLE);
                            grideFourLay.setBackgroundResource(R.drawable.city_btn_one_bg);
                        } else {
                            // Column 3 of any full row other than the final one gets the normal
                            // background.
                            grideFourLay.setBackgroundResource(R.drawable.city_btn_bg_normalselected);
                        }
                        grideFourLay.setTag(R.id.city_five, info);
                        grideFourLay.setOnClickListener(this);
                    // Case 3 has no break and falls into default, which only breaks.
                    default:
                        break;
                }
            }
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped.
        if (DisplayUtils.isFastDoubleClick()) {
            return;
        }
        // Each cell carries only one of the four keys, so the first non-null tag is its item; a
        // view with none of them passes null.
        if (onReservingListener != null) {
            Object obj = v.getTag(R.id.city_one);
            if (obj == null) {
                obj = v.getTag(R.id.city_two);
            }
            if (obj == null) {
                obj = v.getTag(R.id.city_three);
            }
            if (obj == null) {
                obj = v.getTag(R.id.city_five);
            }
            onReservingListener.onReserving(obj);
        }
    }

    /**
     * The result of isFastDoubleClick is discarded on finger-up, and returning false lets the
     * touch continue to normal handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            DisplayUtils.isFastDoubleClick();
        }
        return false;
    }

    private String getObjectName(Object obj) {
        // Item text comes from toString, so a null item in the list throws here.
        return obj.toString();
    }
}
