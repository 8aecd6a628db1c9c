/*
 * Base dialog fragment for city pickers that ties subclass hooks to the lifecycle. queryData runs
 * once the activity is created, clearView runs before the view is torn down, and clearData runs
 * before destruction. bindData is left for subclasses to call.
 */
package com.almenex.traval.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.gallalia.Common.ActionBar;
import com.gallalia.Common.BaseDialogFragment;
import com.gallalia.R;
import com.gallalia.widget.stickylistheader.StickyListHeadersListView;

public abstract class BaseQueryCityFragment extends BaseDialogFragment implements AdapterView.OnItemClickListener, StickyListHeadersListView.OnHeaderClickListener, StickyListHeadersListView.OnStickyHeaderOffsetChangedListener
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        queryData();
    }



    @Override
    public void onDestroyView()
    {
        clearView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        clearData();
        super.onDestroy();
    }

    @Override
    public void onStart()
    {
        // The action bar is looked up once from the inflated view and then kept. The drawing cache
        // is enabled on every start.
        if (view != null)
        {
            view.setDrawingCacheEnabled(true);
            if (actionBar == null)

                actionBar = (ActionBar) view.findViewById(R.id.actionBar);
        }
        if (actionBar != null)
        {
            actionBar.setFragment(this);
        }
        super.onStart();
    }

    public abstract void queryData();

    public abstract void bindData();

    public abstract void clearData();

    public abstract void clearView();

}
