/*
 * Renders chat messages in a RecyclerView. register maps an attachment class to a view holder
 * class for the whole process. getItemViewType picks each message's holder class and turns it into
 * an int by its index in a shared list, and onCreateViewHolder builds the holder from that index
 * by reflection. Each row pairs the holder's view with the holder itself, which bind fills from
 * the message.
 */
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The message list of a chat: one row per message, its view holder chosen by the message's
 * attachment class (registered view holders) or the text holder.
 */
public class BaseMultiItemFetchLoadAdapter extends RecyclerView.Adapter<BaseMultiItemFetchLoadAdapter.RowHolder> {

    public interface ViewHolderEventListener {
        void onCustomClick(View view, IMMessage message);
    }

    /**
     * Static, so registrations hold for every adapter instance; registering the same attachment
     * class again replaces its holder.
     */
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> holderClasses = new HashMap<>();
    /**
     * Growing list whose index is the view type; because it is static, a type number means the
     * same class in every adapter.
     */
    private static final List<Class<? extends MsgViewHolderBase>> holderTypes = new ArrayList<>();

    private final List<IMMessage> data = new ArrayList<>();
    private final Class<? extends MsgViewHolderBase> textHolder;
    private ViewHolderEventListener eventListener;

    public BaseMultiItemFetchLoadAdapter(Class<? extends MsgViewHolderBase> textHolder) {
        this.textHolder = textHolder;
    }

    public static void register(Class<? extends MsgAttachment> attachment, Class<? extends MsgViewHolderBase> holder) {
        holderClasses.put(attachment, holder);
    }

    public ViewHolderEventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(ViewHolderEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public List<IMMessage> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        MsgAttachment attachment = data.get(position).getAttachment();
        // Looked up by the exact attachment class, so a subclass of a registered class falls back
        // to the text holder.
        Class<? extends MsgViewHolderBase> c = attachment == null ? null : holderClasses.get(attachment.getClass());
        if (c == null) {
            c = textHolder;
        }
        // A class is appended the first time it is seen: if text comes first it becomes type 0,
        // and a card holder seen next becomes 1.
        if (!holderTypes.contains(c)) {
            holderTypes.add(c);
        }
        return holderTypes.indexOf(c);
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            // The holder class needs a public constructor taking this adapter; any reflection
            // failure becomes an IllegalStateException.
            MsgViewHolderBase holder = holderTypes.get(viewType)
                    .getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
            return new RowHolder(holder.createView(parent), holder);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        holder.msgHolder.bind(data.get(position));
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        final MsgViewHolderBase msgHolder;

        RowHolder(View view, MsgViewHolderBase msgHolder) {
            super(view);
            this.msgHolder = msgHolder;
        }
    }
}
