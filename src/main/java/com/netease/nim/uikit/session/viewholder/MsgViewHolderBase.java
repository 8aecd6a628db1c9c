/*
 * Builds and binds one chat row for BaseMultiItemFetchLoadAdapter. createView wraps the subclass's
 * content layout in a full-width FrameLayout and lets the subclass find its views. bind then
 * aligns the content left for received messages and right for sent ones, applies the matching
 * background and hands over to bindContentView. createView must run before bind, because bind
 * reads the content view's layout params.
 */
package com.netease.nim.uikit.session.viewholder;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * One message row: the content view of the subclass, on the left for received messages and on
 * the right for sent ones.
 */
public abstract class MsgViewHolderBase {

    /**
     * The message of the current bind, replaced on each bind as rows are reused.
     */
    protected IMMessage message;
    protected View view;
    private View contentView;
    private final BaseMultiItemFetchLoadAdapter adapter;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    /**
     * Zero means no background, and bind then leaves the content view's existing background.
     */
    protected int leftBackground() {
        return 0;
    }

    protected int rightBackground() {
        return 0;
    }

    public View createView(ViewGroup parent) {
        FrameLayout row = new FrameLayout(parent.getContext());
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflated against the row without attaching, so the content gets FrameLayout params,
        // which bind casts to set the gravity.
        contentView = LayoutInflater.from(parent.getContext()).inflate(getContentResId(), row, false);
        row.addView(contentView);
        view = row;
        // Runs after view is set, so the subclass's lookups through findViewById work.
        inflateContentView();
        return view;
    }

    public void bind(IMMessage message) {
        this.message = message;
        boolean received = isReceivedMessage();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        lp.gravity = received ? Gravity.LEFT : Gravity.RIGHT;
        contentView.setLayoutParams(lp);
        int background = received ? leftBackground() : rightBackground();
        if (background != 0) {
            contentView.setBackgroundResource(background);
        }
        bindContentView();
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    protected View findViewById(int id) {
        return view.findViewById(id);
    }

    protected BaseMultiItemFetchLoadAdapter getMsgAdapter() {
        return adapter;
    }
}
