/*
 * Builds a titled single-choice list in code from SelectItem rows. The row whose value equals the
 * current selection is pre-checked. A tap reports that row to the listener and dismisses the
 * dialog. All content comes through the four-argument constructor; the no-argument one leaves an
 * empty list, a null title and no listener.
 */
package com.almenex.new_hotel.view.commonselect;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选列表弹框：显示标题和各项文字，点选一项后回调并关闭。
 */
public class CVHotelDetailListSelectDialog extends DialogFragment {

    private List<SelectItem> items = new ArrayList<>();
    private SelectItem selectedItem;
    private String title;
    private SelectListener listener;

    public CVHotelDetailListSelectDialog() {
    }

    public CVHotelDetailListSelectDialog(List<? extends SelectItem> items, SelectItem selectedItem, String title, SelectListener listener) {
        if (items != null) {
            // The items are copied into the dialog's own list, so later changes to the caller's
            // list do not reach it. A null argument gives an empty list.
            this.items.addAll(items);
        }
        this.selectedItem = selectedItem;
        this.title = title;
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // 重建后列表项、标题和回调均已丢失，直接关闭
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(getActivity());
        titleView.setText(title);
        titleView.setTextSize(18);
        // setTextSize takes sp, but setPadding takes pixels, so this spacing changes with screen
        // density.
        titleView.setPadding(32, 32, 32, 16);
        root.addView(titleView);
        List<String> texts = new ArrayList<>();
        for (SelectItem item : items) {
            texts.add(item.getDisplayText());
        }
        ListView listView = new ListView(getActivity());
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice, texts));
        for (int i = 0; i < items.size(); i++) {
            // Rows are matched by equals on getValue, and a null selection or null value checks
            // nothing. In single-choice mode each setItemChecked(true) clears the previous one.
            // With values [A, B, A] and A selected, only row 2 stays checked.
            if (selectedItem != null && selectedItem.getValue() != null && selectedItem.getValue().equals(items.get(i).getValue())) {
                listView.setItemChecked(i, true);
            }
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onItemSelected(items.get(position));
            }
            // The dialog dismisses even when no listener is set. Allowing state loss keeps a tap
            // that lands after the state is saved from throwing.
            dismissAllowingStateLoss();
        });
        root.addView(listView);
        return root;
    }

    public interface SelectListener {
        void onItemSelected(SelectItem item);
    }
}
