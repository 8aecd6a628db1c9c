/*
 * A bottom-sheet dialog that lets the user pick an arrival time from a list of ArrivalTime values.
 * The constructor snapshots the times, a base time, and the current selection. onViewCreated wires
 * up a list adapter and a confirm button in the title bar. Tapping a row updates the selection and
 * re-checks whether to show the base time's over-keep tip. The confirm button then reports the
 * selection to the listener and closes the sheet.
 */
package com.almenex.hotel.fillorder.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.almenex.hotel.order.createorder.adapter.GotoHotelTimeAdapter;
import com.almenex.widget.dialogfragment.BaseBottomDialogFragment;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.entity.ArrivalTime;

import java.util.ArrayList;
import java.util.List;

public class CVHzFillOrderSelectDateTimeFragment extends BaseBottomDialogFragment{

    private List<ArrivalTime> arrivalTimes = new ArrayList<>();
    private ArrivalTime baseTime;
    private ArrivalTime selectedTime;
    private ListView listView;
    private GotoHotelTimeAdapter adapter;
    private ArrivalTimeSelectListener selectListener;

    public CVHzFillOrderSelectDateTimeFragment() {
    }

    /**
     * The list is copied into the fragment's own list, so later changes to the caller's list do
     * not affect it. A null or empty list leaves the fragment with no rows.
     */
    public CVHzFillOrderSelectDateTimeFragment(List<ArrivalTime> arrivalTimes, ArrivalTime baseTime, ArrivalTime selectedTime) {
        this.arrivalTimes.clear();
        if (!CommonUtils.isEmpty(arrivalTimes)) {
            this.arrivalTimes.addAll(arrivalTimes);
        }
        this.baseTime = baseTime;
        this.selectedTime = selectedTime;
    }

    public void setSelectListener(ArrivalTimeSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Rebuilt through the empty constructor: the times and the listener are lost, so close.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public float getDimAmount() {
        return 0.0f;
    }

    @Override
    public int getHeightDp() {
        return 220;
    }

    @Override
    public int getMaxHeightDp() {
        return 364;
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
        adapter = new GotoHotelTimeAdapter(mContext);
        listView.setAdapter(adapter);
        updateOverKeepTip();
        // updateOverKeepTip runs just before this, so a tip for the preselected time is already
        // decided when the rows appear.
        adapter.setData(arrivalTimes, baseTime, selectedTime);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes arrivalTimes directly, which relies on the adapter showing
                // the rows in the same order as this list.
                selectedTime = arrivalTimes.get(position);
                adapter.setSelectItem(selectedTime);
                updateOverKeepTip();
            }
        });
        initTitleBar();
        rightTv.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.color_273261, null));
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText(getString(R.string.str_081));
        getRightLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This reports the current selectedTime. If the user tapped no row, that is the
                // one passed to the constructor, which may be null. The sheet closes whether or
                // not a listener is set.
                if(selectListener != null){
                    selectListener.onArrivalTimeSelected(selectedTime);
                }
                dismissAllowingStateLoss();
            }
        });
        setTitle(getString(R.string.str_191));
    }

    /**
     * When either time is null, the method returns at once and the tip keeps its previous state.
     */
    private void updateOverKeepTip(){
        if(selectedTime == null || baseTime == null){
            return;
        }

        // The tip is hidden first so that moving back to an earlier time clears it. INVISIBLE
        // keeps its space, so the layout does not jump.
        tipTv.setVisibility(View.INVISIBLE);

        // The tip shows only when the selected time's parsed HH:mm value is greater than the base
        // time's, and only when the base time carries non-blank over-keep text.
        if(DisplayUtils.parseTime(selectedTime.Value, "HH:mm") > DisplayUtils.parseTime(baseTime.Value, "HH:mm")){
            if(!CommonUtils.isBlank(baseTime.OverKeepTimeContext)) {
                tipTv.setVisibility(View.VISIBLE);
                tipTv.setText(baseTime.OverKeepTimeContext);
            }
        }

    }

    /**
     * 时间选择结果回调
     */
    public interface ArrivalTimeSelectListener{
        /**
         * 时间选择结果
         */
        void onArrivalTimeSelected(ArrivalTime arrivalTime);
    }

}
