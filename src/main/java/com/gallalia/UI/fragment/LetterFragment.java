/*
 * Shows the member's letters in a list, with an empty view in its place when there are none. A
 * fresh screen loads the list from the server as request 1; a recreated screen instead restores
 * the list saved in onSaveInstanceState under "DATA" and makes no request. Tapping an entry opens
 * PromotionDetailActivity and marks the letter read in the in-memory list, which is the list that
 * gets saved, so the read marks survive recreation.
 */
package com.gallalia.UI.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gallalia.Common.ActionBar;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.DialogHelper;
import com.gallalia.R;
import com.gallalia.UI.PromotionDetailActivity;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.LetterListResponse;
import com.gallalia.entity.Letter;

import java.io.Serializable;
import java.util.List;

/**
 * 我的站内信
 */
@SuppressLint("DefaultLocale")
public class LetterFragment extends BaseFragment
{
    private ListView listView;
    private LetterAdapter adapter;
    private View emptyView;
    private List<Letter> letters;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.account_letter, container, false);
        actionBar = (ActionBar) view.findViewById(R.id.actionBar);
        actionBar.setFragment(this);
        listView = (ListView) view.findViewById(R.id.list_letter);
        emptyView = view.findViewById(R.id.emptyView);
        // Starts with a null list so the adapter is attached at once; showLetters fills it later.
        adapter = new LetterAdapter(activity, null);
        listView.setAdapter(adapter);
        if (savedInstanceState != null)
        {
            // The saved list is cast back unchecked; a null entry, saved when nothing had loaded,
            // leads to the empty view.
            showLetters((List<Letter>)savedInstanceState.get("DATA"));
            // Restored screens get the tap listener right away because no reply will arrive to
            // attach it.
            listenForTaps();
        }
        else
        {
            requestLetters();
        }
        return view;
    }

    private void showLetters(List<Letter> result) {
        // Null or empty input shows the empty view and leaves the previous letters and adapter
        // data in place.
        if (result == null || result.size() == 0)
        {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            this.letters = result;
            adapter.setData(letters);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // letters stays null until a non-empty list has been shown, so a null may be saved here.
        outState.putSerializable("DATA", (Serializable) letters);
        super.onSaveInstanceState(outState);
    }

    private void requestLetters()
    {
        try
        {
            ApiClient.sendRequest(activity, new RequestInfo(1,
                    "/local/guest/GetMemberSystemNotice/", null,
                    new LetterListResponse(), this, true));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBeforeRequest(int requestCode)
    {
        // The loading dialog is kept in the base class's dialog field; this class does not dismiss
        // it.
        dialog = DialogHelper.showLoadingText(activity, "");
        dialog.show();
        return super.onBeforeRequest(requestCode);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public boolean onResponseSuccess(BaseResponse result, int requestCode)
    {
        if (result.isSuccess())
        {
            if (requestCode == 1)
            {
                // The cast holds because requestLetters passes a LetterListResponse for code 1.
                LetterListResponse letterResponse = (LetterListResponse) result;
                if (letterResponse.isSuccess()
                        && letterResponse.getLetterList() != null)
                {
                    showLetters(letterResponse.getLetterList());

                } else if (!letterResponse.isSuccess())
                {
                    DialogHelper.toast(activity, letterResponse.getMessage());
                }
            } else
            {
                DialogHelper.toast(activity, result.getMessage());
            }

            // Attached after every successful reply, including one whose list was empty or null.
            listenForTaps();
        }
        return super.onResponseSuccess(result, requestCode);
    }

    /**
     * Attached after a successful reply, or when restoring saved data. Opening a letter marks it
     * read locally and resets the data so its new flag disappears.
     */
    private void listenForTaps()
    {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id)
            {
                // position indexes letters, which matches the adapter because setData always
                // receives this same list.
                Letter letter = letters.get(position);
                if (letter != null)
                {
                    PromotionDetailActivity.start(activity, letter);
                    letter.IsRead = true;
                    // Storing the same object back and resetting the data redraws the row, which
                    // hides its new flag.
                    letters.set(position, letter);
                    adapter.setData(letters);
                }
            }
        });
    }

    @Override
    public boolean onResponseError(Throwable ex, String message, int requestCode)
    {
        return super.onResponseError(ex, message, requestCode);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
}
