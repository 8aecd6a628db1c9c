/*
 * Shows a bottom dialog holding a single-choice list of items with one row pre-marked, and reports
 * the tapped row to a listener. Title, items and preselected position are stored by initData,
 * either called directly or through the three-argument constructor, and are only read when
 * initView builds the list. So initData must run before the view is created. initView hands the
 * items and position to SelectedItemHalfPopSimpleAdapter for drawing. A row tap forwards the index
 * to ItemSelectListener and then closes the dialog.
 */
package com.almenex.hotel.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.almenex.widget.dialogfragment.BaseBottomDialogFragment;
import com.gallalia.R;

import java.util.List;

public class CVSelectedItemHalfPopSimple extends BaseBottomDialogFragment {
    private ListView listView;
    private SelectedItemHalfPopSimpleAdapter adapter;
    private List<HZHalfPopSimpleItemInfo> items;
    private ItemSelectListener listener;
    /**
     * Index passed to the adapter for highlighting; it is never updated on a tap, because a tap
     * closes the dialog instead.
     */
    private int selectedPos;
    private String title;

    public void setListener(ItemSelectListener mListener) {
        this.listener = mListener;
    }

    /**
     * Leaves title, items and position unset, so initData has to be called before the view is
     * built.
     */
    public CVSelectedItemHalfPopSimple() {
    }

    public CVSelectedItemHalfPopSimple(String title, List<HZHalfPopSimpleItemInfo> list, int selectPos) {
        initData(title, list, selectPos);
    }

    public void initData(String title, List<HZHalfPopSimpleItemInfo> list, int selectPos) {
        this.title = title;
        this.items = list;
        this.selectedPos = selectPos;
    }

    @Override
    public float getDimAmount() {
        return 0;
    }

    @Override
    public int getWidthDp() {
        return 192;
    }

    @Override
    public int getHeightDp() {
        return 336;
    }

    @Override
    public float getStartOffset() {
        return 0;
    }

    @Override
    public float getEndOffset() {
        return 0;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cv_hz_fill_order_selecte_room_date;
    }

    @Override
    public View getCustomView() {
        return null;
    }

    @Override
    public void initView(View root, LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        actionView.setVisibility(View.GONE);
        listView = (ListView) root.findViewById(R.id.cvHzFillOrderSelectDateLv);
        adapter = new SelectedItemHalfPopSimpleAdapter(context);
        listView.setAdapter(adapter);
        adapter.setData(items, selectedPos);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside the item list are not forwarded, but the dialog is dismissed
                // either way; with no listener set, a tap only dismisses.
                if (position >= 0 && position < items.size()) {
                    if (listener != null)
                        listener.onItemSelected(position);
                }
                dismissAllowingStateLoss();
            }
        });
        setTitle(title);
        afterInitView();
    }

    public interface ItemSelectListener {
        void onItemSelected(int position);
    }

}
