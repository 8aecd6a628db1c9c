/*
 * Filter bar with two optional rows, guests per room and currency, each of which opens a selection
 * dialog. setData rebuilds both option lists from raw input, drops duplicate values, picks the
 * initial selection by value and hides rows, or the whole bar, when there is nothing to show. It
 * also stores the FragmentManager used to show dialogs, so taps before setData open nothing. A tap
 * records in isCurrencySelect which row opened the dialog, and the shared selectListener reads
 * that flag to update the matching label, the selection and the RoomFilterListener callback.
 */
package com.almenex.new_hotel.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.hotel.model.CurrencySelectionObj;
import com.almenex.new_hotel.view.commonselect.CVHotelDetailListSelectDialog;
import com.almenex.new_hotel.view.commonselect.SelectItem;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

public class CVHoteldetailRoomFilterView extends LinearLayout {

    private Context ctx;
    private String pageNum;

    private View roomfilter_people_rl;
    private View roomfilter_currency_rl;
    private View roomfilter_divideline;
    private TextView roomfilter_people_right_tv;
    private TextView roomfilter_currency_right_tv;

    private SelectItem selectedPeopleCount;
    private List<SelectItem> peopleCount;
    private List<SelectItem> currencyType;
    private SelectItem selectedCurrencyType;


    /**
     * Set by the click handler before each dialog opens. It tells showFilterDialog and
     * selectListener which list, selection, title and callback to use.
     */
    private boolean isCurrencySelect = false;

    private RoomFilterListener listener;

    private FragmentManager fragmentManager;

    public void setListener(RoomFilterListener listener) {
        this.listener = listener;
    }

    /**
     * Any view other than the people row counts as the currency row; init attaches this listener
     * only to those two rows.
     */
    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Rapid repeat taps are dropped.
            if (DisplayUtils.isFastDoubleClick()) {
                return;
            }
            if (v.getId() == R.id.roomfilter_people_rl) {
                isCurrencySelect = false;
                showFilterDialog();
            } else {
                isCurrencySelect = true;
                showFilterDialog();
            }
        }

    };

    /**
     * One listener serves both dialogs, relying on isCurrencySelect still holding the value set
     * when the dialog was opened.
     */
    CVHotelDetailListSelectDialog.SelectListener selectListener = new CVHotelDetailListSelectDialog.SelectListener() {

        @Override
        public void onItemSelected(SelectItem item) {
            // A null item leaves labels, selections and the listener untouched.
            if (item == null) {
                return;
            }
            if (isCurrencySelect) {
                roomfilter_currency_right_tv.setText(item.getDisplayText());
                selectedCurrencyType = item;
                if (listener != null) {
                    listener.onRoomFilterCurrency(item);
                }
            } else {
                roomfilter_people_right_tv.setText(item.getDisplayText());
                selectedPeopleCount = item;
                if (listener != null) {
                    listener.onRoomFilterPeopleCount(item);
                }
            }
        }

    };


    public CVHoteldetailRoomFilterView(Context context) {
        this(context, null);
    }

    public CVHoteldetailRoomFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CVHoteldetailRoomFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The four-argument LinearLayout constructor exists only from API 21; this path also runs
     * init.
     */
    public CVHoteldetailRoomFilterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.ctx = context;
        View rootView = View.inflate(context, R.layout.layout_hoteldetail_roomfilter, this);
        roomfilter_people_rl = rootView.findViewById(R.id.roomfilter_people_rl);
        roomfilter_currency_rl = rootView.findViewById(R.id.roomfilter_currency_rl);
        roomfilter_divideline = rootView.findViewById(R.id.roomfilter_divideline);
        roomfilter_people_right_tv = (TextView) rootView.findViewById(R.id.roomfilter_people_right_tv);
        roomfilter_currency_right_tv = (TextView) rootView.findViewById(R.id.roomfilter_currency_right_tv);
        roomfilter_people_rl.setOnClickListener(click);
        roomfilter_currency_rl.setOnClickListener(click);
    }

    /**
     * Chooses the list, current selection and title from isCurrencySelect; the titles mean
     * "currency" and "guests per room". A new dialog is built on each tap and is shown only once
     * setData has supplied a FragmentManager.
     */
    private void showFilterDialog() {
        CVHotelDetailListSelectDialog dialog = new CVHotelDetailListSelectDialog(isCurrencySelect ? currencyType : peopleCount, isCurrencySelect ? selectedCurrencyType : selectedPeopleCount, isCurrencySelect ? "币种" : "每间入住人数", selectListener);
        if (fragmentManager != null) {
            dialog.show(fragmentManager.beginTransaction(), null);
        }
    }


    /**
     * Example: maxPeopleNums [2, 2, 3] with selected "3" adds 2 and then 3, skips the second 2,
     * and selects index 1, so the label shows 3人.
     */
    public void setData(List<Integer> maxPeopleNums, String selectedPeopleCount, List<CurrencySelectionObj> currencyNumbs, String selectedCurrencyType, FragmentManager fm, String pageNum) {
        // When both lists are empty the bar is hidden and the method returns early, keeping the
        // previous lists, selections and fragmentManager.
        if (CommonUtils.isEmpty(maxPeopleNums) && CommonUtils.isEmpty(currencyNumbs)) {//人数&&币种都为空则不显示
            setVisibility(GONE);
            return;
        }
        this.pageNum = pageNum;
        setVisibility(VISIBLE);

        //每间入住人数
        this.selectedPeopleCount = null;
        // The selection was cleared just above, so an empty people list makes
        // getSelectedPeopleCount return null.
        if (!CommonUtils.isEmpty(maxPeopleNums)) {//非空，显示控件
            // The list is reused and cleared, so duplicates are checked only against this call's
            // values.
            if (peopleCount == null) {
                peopleCount = new ArrayList<>();
            } else {
                peopleCount.clear();
            }
            // Stays at the first option when the wanted count is blank or matches none.
            int selectedIndex = 0;
            for (int i = 0; i < maxPeopleNums.size(); i++) {
                PeopleCountItem item = new PeopleCountItem(maxPeopleNums.get(i));
                if (!isDuplicate(item, peopleCount)) {
                    peopleCount.add(item);
                    // index within the de-duplicated list
                    if (!CommonUtils.isBlank(selectedPeopleCount)) {
                        // Compares the string against the item's string value, so "2" matches
                        // count 2. Skipped duplicates can never move the index.
                        if (selectedPeopleCount.equals(item.getValue())) {
                            selectedIndex = peopleCount.size() - 1;
                        }
                    }
                }
            }
            if (!CommonUtils.isEmpty(peopleCount)) {
                this.selectedPeopleCount = peopleCount.get(selectedIndex);
            }
            roomfilter_people_right_tv.setText(this.selectedPeopleCount == null ? "" : this.selectedPeopleCount.getDisplayText());
            roomfilter_people_rl.setVisibility(VISIBLE);
        } else {
            roomfilter_people_rl.setVisibility(GONE);
        }

        //币种
        this.selectedCurrencyType = null;
        if (!CommonUtils.isEmpty(currencyNumbs)) {//非空，显示控件
            if (currencyType == null) {
                currencyType = new ArrayList<>();
            } else {
                currencyType.clear();
            }
            // Same scheme keyed by CurrencyCode: codes [A, B, A] with selected B give two options
            // and select index 1.
            int selectedIndex = 0;
            for (int i = 0; i < currencyNumbs.size(); i++) {
                CurrencyItem item = new CurrencyItem(currencyNumbs.get(i));
                if (!isDuplicate(item, currencyType)) {
                    currencyType.add(item);
                    // index within the de-duplicated list
                    if (!CommonUtils.isBlank(selectedCurrencyType)) {
                        if (selectedCurrencyType.equals(item.getValue())) {
                            selectedIndex = currencyType.size() - 1;
                        }
                    }
                }

            }
            if (!CommonUtils.isEmpty(currencyType)) {
                this.selectedCurrencyType = currencyType.get(selectedIndex);
            }
            roomfilter_currency_right_tv.setText(this.selectedCurrencyType == null ? "" : this.selectedCurrencyType.getDisplayText());
            roomfilter_currency_rl.setVisibility(VISIBLE);
        } else {
            roomfilter_currency_rl.setVisibility(GONE);
        }

        // The divider shows only when both rows are visible.
        if (roomfilter_people_rl.getVisibility() == VISIBLE && roomfilter_currency_rl.getVisibility() == VISIBLE) {
            roomfilter_divideline.setVisibility(VISIBLE);
        } else {
            roomfilter_divideline.setVisibility(GONE);
        }

        fragmentManager = fm;
    }

    /**
     * 是否存在重复项
     */
    private boolean isDuplicate(SelectItem item, List<SelectItem> data) {
        // A null item or an empty list never counts as a duplicate, so the first item of each list
        // is always added.
        if (item == null || CommonUtils.isEmpty(data)) {
            return false;
        }
        for (SelectItem _item : data) {
            // Values are cast to String, which both item classes return. A null value never
            // matches, so every item with a null CurrencyCode is kept.
            if (item.getValue() != null && ((String) item.getValue()).equals((String) _item.getValue())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Returns the option's string value, for example "2" for 2人, or null when nothing is selected.
     */
    public String getSelectedPeopleCount() {
        return selectedPeopleCount == null ? null : (String) selectedPeopleCount.getValue();
    }

    public String getSelectedCurrencyType() {
        return selectedCurrencyType == null ? null : (String) selectedCurrencyType.getValue();
    }


    /**
     * The display text appends 人 ("persons") to the count, so 2 shows as "2人"; the value is the
     * bare count as a string, "2".
     */
    class PeopleCountItem implements SelectItem {
        private int count;

        public PeopleCountItem(int count) {
            this.count = count;
        }

        @Override
        public String getDisplayText() {
            return count + "人";
        }

        @Override
        public Object getValue() {
            return count + "";
        }
    }

    /**
     * The display text joins name and code with no separator. The value is the code, or an empty
     * string when the wrapped object is null.
     */
    class CurrencyItem implements SelectItem {
        private CurrencySelectionObj currency;

        public CurrencyItem(CurrencySelectionObj currency) {
            this.currency = currency;
        }

        @Override
        public String getDisplayText() {
            return currency != null ? (currency.CurrencyName + currency.CurrencyCode) : "";
        }

        @Override
        public Object getValue() {
            return currency != null ? currency.CurrencyCode : "";
        }
    }

    /**
     * Called only after the user picks an item in the matching dialog; the initial selection made
     * by setData triggers neither method.
     */
    public interface RoomFilterListener {
        public void onRoomFilterPeopleCount(SelectItem item);

        public void onRoomFilterCurrency(SelectItem item);
    }

}
