/*
 * Displays one scan result string in a text view under an action bar; the text is read from
 * scanResult once, when the view is built.
 */
package com.gallalia.UI.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallalia.Common.ActionBar;
import com.gallalia.Common.BaseFragment;
import com.gallalia.R;

public class NFCScanResultFragment extends BaseFragment
{
    private TextView dateView;
    private String scanResult;
    private ActionBar nfcActionBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.nfc_scan_result, container, false);
        initViews();
        return view;
    }

    /**
     * Must be called before onCreateView, because initViews copies the value into dateView only
     * once; later calls do not change what is shown.
     */
    public void setScanResult(String scanResult)
    {
        this.scanResult = scanResult;
    }

    private void initViews()
    {
        dateView = (TextView) view.findViewById(R.id.tvnfcDate);
        dateView.setText(scanResult);
        nfcActionBar = (ActionBar) view.findViewById(R.id.actionNfcBar);
    }
}
