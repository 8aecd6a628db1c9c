/*
 * Shows a centered dialog with one TextView holding a caller-supplied string. newInstance puts the
 * string both on the instance and in the argument bundle. initView then reads it back, using the
 * arguments when the field is null.
 */
package com.almenex.hotel.order.bookingsuccess.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almenex.widget.dialogfragment.BaseCenterDialogFragment;
import com.gallalia.R;

public class CheckInGoodsDialogFragment extends BaseCenterDialogFragment {
    private static final String ARG_TEXT = "text";
    private TextView contentTv;
    String text;

    /**
     * The text is kept in a field and in the arguments and applied in initView. A null text leaves the TextView
     * empty.
     */
    public static CheckInGoodsDialogFragment newInstance(String str) {
        CheckInGoodsDialogFragment fragment = new CheckInGoodsDialogFragment();
        fragment.text = str;
        Bundle args = new Bundle();
        args.putString(ARG_TEXT, str);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public View getCustomView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_checkingoodsview;
    }

    @Override
    public void initView(View parent, LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        contentTv = (TextView) parent.findViewById(R.id.dialog_checkingoodstv);
        // The field is null when the framework has recreated the fragment through its no-argument
        // constructor, so the text has to come back from the arguments.
        if (text == null && getArguments() != null) {
            text = getArguments().getString(ARG_TEXT);
        }
        contentTv.setText(text);
    }

    @Override
    public float getHeightRatio() {
        return 0;
    }

    @Override
    public float getWidthRatio() {
        // Width is returned as 0.84 and height as 0; both ratios are handed to the base class
        // unchanged.
        return 0.84f;
    }
}
