/*
 * A bottom-sheet dialog for choosing how many rooms to book. The constructor takes the maximum row
 * count, the 'no limit' flag, the current count, and the rooms left. These go unchanged to
 * HotelOrderSelectedRoomNumAdapter, which draws the rows. A tap on a row ends the dialog in one
 * step: it turns the row position into a count, reports it to the listener, and dismisses. There
 * is no separate confirm button.
 */
package com.almenex.hotel.fillorder.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.almenex.hotel.fillorder.adapter.HotelOrderSelectedRoomNumAdapter;
import com.almenex.widget.dialogfragment.BaseBottomDialogFragment;
import com.gallalia.R;

/**
 * 选择订房数量
 */
public class CVHzFillOrderSelectRoomNum extends BaseBottomDialogFragment {


    /**
     * 数量列表展示
     */
    private ListView listView;
    /**
     * 适配器
     */
    private HotelOrderSelectedRoomNumAdapter adapter;
    /**
     * 监听
     */
    private RoomNumSelectListener selectListener;
    /**
     * 设置最大展示的房间数
     */
    private int roomNums;
    /**
     * 是否显示'不限'
     */
    private boolean notLimit;
    /**
     * 被选房间数量
     */
    private int selectedNum;
    /**
     * 房间剩余量
     */
    private int roomLeft;

    public void setSelectListener(RoomNumSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public CVHzFillOrderSelectRoomNum() {
    }

    /**
     * The values are stored only. They are handed to the adapter in onViewCreated, once the list
     * exists.
     */
    public CVHzFillOrderSelectRoomNum(int roomNums,
                                      boolean notLimit,
                                      int selectedNum,
                                      int roomLeft) {
        this.roomNums = roomNums;
        this.notLimit = notLimit;
        this.selectedNum = selectedNum;
        this.roomLeft = roomLeft;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Rebuilt through the empty constructor: the counts and the listener are lost, so close.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public float getDimAmount() {
        return 0.0f;
    }

    @Override
    public int getHeightDp() {
        return 192;
    }

    @Override
    public int getMaxHeightDp() {
        return 336;
    }

    @Override
    public float getHorizontalMargin() {
        return 0;
    }

    @Override
    public float getVerticalMargin() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cv_hz_fill_order_selecte_room_date;
    }

    @Override
    public View getCustomTitleView() {
        return null;
    }

    @Override
    public void onViewCreated(View view, LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        leftView.setVisibility(View.GONE);
        listView = (ListView) view.findViewById(R.id.cvHzFillOrderSelectDateLv);
        adapter = new HotelOrderSelectedRoomNumAdapter(mContext);
        listView.setAdapter(adapter);
        adapter.setData(roomNums, notLimit, selectedNum, roomLeft);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions start at 0 but counts start at 1. For example, tapping the third
                // row (position 2) reports 3 rooms.
                selectedNum = position + 1;
                if (selectListener != null) {
                    selectListener.onRoomNumSelected(selectedNum);
                }
                // The dialog closes on every tap, even when no listener is set to receive the
                // count.
                dismissAllowingStateLoss();
            }
        });
        // The title is set before initTitleBar runs.
        setTitle(R.string.str_140);
        initTitleBar();
    }

    /**
     * 房间数量选择结果回调
     */
    public interface RoomNumSelectListener {
        /**
         * 房间数量选择结果
         */
        void onRoomNumSelected(int roomNum);
    }

}
