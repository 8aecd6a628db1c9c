/*
 * Base fragment for lists hosted by FlyTravalListActivity. onCreateView shows a loading dialog,
 * inflates the shared list layout, and registers this fragment for item clicks and
 * scroll-direction changes. Subclasses fill the hooks: queryData runs after activity creation,
 * clearView before the view goes, and clearData before destruction. Scroll-direction changes are
 * passed on to an optional listener.
 */
package com.almenex.traval.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.almenex.traval.activity.FlyTravalListActivity;
import com.almenex.traval.view.DirectionListView;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.DialogHelper;
import com.gallalia.R;

public abstract class BaseTravalListFragment<A> extends BaseFragment implements AdapterView.OnItemClickListener, DirectionListView.ScrollDirectionListener {
    public View view;
    public A listAdapter;
    public DirectionListView listView;
    public OnScrollChangedListener onListViewScorllDeirectionChangeListener;
    public FlyTravalListActivity activity;
    public Dialog dialog;
    public boolean showHighAndLowLL;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // For any other host type the field stays null, and that null is what onCreateView passes
        // to DialogHelper.
        if (activity instanceof FlyTravalListActivity) {
            this.activity = (FlyTravalListActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        dialog = DialogHelper.showLoading(activity);
        view = inflater.inflate(R.layout.fly_traval_list_fragment, null);
        listView = (DirectionListView) view.findViewById(R.id.listView);

        listView.setOnItemClickListener(this);
        listView.setOnScorllDeirectionChangeListener(this);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        queryData();
    }

    @Override
    public void onDestroyView() {
        clearView();
        super.onDestroyView();
    }


    @Override
    public void onDestroy() {
        clearData();
        // Only a dialog that is still on screen is dismissed, and this happens after clearData.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    public abstract void bindAdapter();

    public abstract void clearData();

    public abstract void clearView();

    public abstract void queryData();


    @Override
    public void onScorllDeirectionChange(boolean isBottom, float alpha) {
        // Without a registered listener, the change is dropped.
        if (onListViewScorllDeirectionChangeListener != null) {
            onListViewScorllDeirectionChangeListener.onScrollChanged(isBottom, alpha);
        }
    }


    /**
     * Replaces any earlier listener; passing null stops the forwarding.
     */
    public void setOnListViewScorllDeirectionChangeListener(OnScrollChangedListener onListViewScorllDeirectionChangeListener) {
        this.onListViewScorllDeirectionChangeListener = onListViewScorllDeirectionChangeListener;
    }


    public interface OnScrollChangedListener {
        void onScrollChanged(boolean isBottom, float alpha);
    }
}
