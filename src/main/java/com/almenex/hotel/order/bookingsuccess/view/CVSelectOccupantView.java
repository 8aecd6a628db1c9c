/*
 * Occupant picker for online check-in, made of a three-column grid of occupants and a
 * room-selection card. setPersonData shows the grid and records the minimum and maximum occupant
 * counts. refreshAllPersonData then picks the hint title by comparing the list size with that
 * minimum and hands the list to the adapter, so setPersonData should come first or the minimum
 * stays 0. Removing a person through the adapter callback deletes the entry with the matching
 * CRMID and refreshes the grid the same way. Taps on "more" and room choices are passed on to the
 * RemarkListener when one is set.
 */
package com.almenex.hotel.order.bookingsuccess.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.almenex.hotel.onlinecheckin.CVCardSelectRoom;
import com.almenex.hotel.onlinecheckin.model.RoomSelectModule;
import com.almenex.hotel.order.bookingsuccess.adapter.OccupantAdapter;
import com.almenex.hotel.order.bookingsuccess.model.checkin.CheckInMainInfo;
import com.almenex.hotel.order.callback.PersonSelectListener;
import com.almenex.hotel.order.callback.RemarkListener;
import com.almenex.widget.layoutmanager.FullyGridLayoutManager;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.entity.PermanentPerson;

import java.util.ArrayList;
import java.util.List;

public class CVSelectOccupantView extends LinearLayout implements CVCardSelectRoom.SelectRoomListener, PersonSelectListener {

    private OccupantAdapter adapter;
    private CheckInMainInfo inMainInfo;
    private Context context;
    private String pageNumStr;
    /**
     * Gets onUpdated for "more" taps and onTextChanged for room choices.
     */
    private RemarkListener occpantListener;

    public CVSelectOccupantView(Context context) {
        super(context);
        init(context);
    }

    public CVSelectOccupantView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVSelectOccupantView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private View view;
    //Flow容器
    private RecyclerView rv;
    //房型
    private CVCardSelectRoom selectRoom;
    //流式布局间距
    private int flowdp = 0;
    private LinearLayout.LayoutParams params;

    /**
     * Order matters: initView finds the views, then initData attaches the adapter to the grid,
     * then initListener registers on the room card.
     */
    private void init(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.item_checkinselectoccupan, this);
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        selectRoom.setSelectRoomListener(this);
    }

    private void initView() {
        rv = (RecyclerView) findViewById(R.id.item_checkinoccupan_rv);
        selectRoom = (CVCardSelectRoom) findViewById(R.id.item_checkinselectroom);
    }

    private List<PermanentPerson> currentList;

    private void initData() {

        currentList = new ArrayList<>();

        flowdp = DisplayUtils.dpToPx(context.getResources(), 10);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        params.setMargins(flowdp, 0, 0, 0);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(context, 3);

        rv.setLayoutManager(manager);
        adapter = new OccupantAdapter(context);
        adapter.setListener(this);
        rv.setAdapter(adapter);

        // Items of view type 1 take one of the three columns, and any other type fills all three.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1 == adapter.getItemViewType(position) ? 1 : 3;
            }
        });
        // Hidden until setPersonData is called.
        rv.setVisibility(View.GONE);
    }

    private int minPerson = 0;
    private int maxPerson = 0;

    public void setPersonData(CheckInMainInfo inMainInfo, String pageNumStr) {
        rv.setVisibility(View.VISIBLE);
        // A null info is replaced with a new CheckInMainInfo, whose counts then become minPerson
        // and maxPerson.
        if (inMainInfo == null) {
            inMainInfo = new CheckInMainInfo();
            RoomSelectModule selectModule = new RoomSelectModule();
            selectModule.setSupport(false);
            selectModule.setShow(true);
            selectModule.setTitle("当前酒店暂不支持在线选房");
        }

        this.inMainInfo = inMainInfo;
        this.pageNumStr = pageNumStr;
        this.minPerson = inMainInfo.MinCheckInNum;
        this.maxPerson = inMainInfo.MaxCheckInNum;
    }

    /**
     * Hands the room module to the room card and updates the stored page number.
     */
    public void setRoomSelect(RoomSelectModule module, String pageNumStr) {
        this.pageNumStr = pageNumStr;
        selectRoom.setData(module, pageNumStr);
    }

    @Override
    public void selectedClick(PermanentPerson person, boolean isClick) {
        // Removes only the first entry with the same CRMID; the passed person's CRMID must not be
        // null, or equals throws.
        for (int i = 0; i < currentList.size(); i++) {
            PermanentPerson p = currentList.get(i);
            if (person.CRMID.equals(p.CRMID)) {
                currentList.remove(i);
                break;
            }
        }
        // Refreshes the grid and title even if no entry matched.
        refreshAllPersonData(currentList);
    }

    @Override
    public void moreClick() {
        if (occpantListener != null) {
            occpantListener.onUpdated();
        }
    }

    public void setOccpantListener(RemarkListener occpantListener) {
        this.occpantListener = occpantListener;
    }

    public List<PermanentPerson> getCheckedList() {
        // Returns an empty list when there is no adapter.
        return adapter != null ? adapter.getSelectedPersons() : new ArrayList<PermanentPerson>();
    }

    public int getCheckedSize() {
        return adapter.getPersonCount();
    }

    public List<String> getCheckedStrList() {
        List<String> personIds = new ArrayList<>();
        // Builds the id list from the adapter's selected persons, which relies on getPersonCount
        // not being larger than that list's size.
        for (int i = 0; i < adapter.getPersonCount(); i++) {
            personIds.add(adapter.getSelectedPersons().get(i).CRMID);
        }
        return personIds;
    }

    public void setNoPeople() {
        rv.setVisibility(View.GONE);
    }

    @Override
    public void onClicSelectRoom(String value) {
        if (occpantListener != null)
            occpantListener.onTextChanged(value);
    }

    public void refreshAllPersonData(List<PermanentPerson> currentList) {
        if (currentList == null) {
            currentList = new ArrayList<>();
        }
        this.currentList = currentList;
        // Title choice: an empty list shows the minimum-count prompt, fewer than minPerson shows
        // how many are still needed (e.g. minimum 3 with 1 chosen gives 2), and any other size
        // shows the "reached" message.
        if (currentList.size() == 0) {
            adapter.setTitle(context.getString(R.string.checkinedit_updatemincheck, minPerson));
        } else if (currentList.size() < minPerson) {
            adapter.setTitle(context.getString(R.string.checkinedit_betweenmincheck, minPerson - currentList.size()));
        } else if (currentList.size() >= minPerson) {
            adapter.setTitle(context.getString(R.string.checkinedit_equalmincheck));
        }
        // The adapter gets the same list object kept in currentList, so later removals in
        // selectedClick change the list the adapter was given.
        adapter.setPersons(this.currentList);
    }
}
