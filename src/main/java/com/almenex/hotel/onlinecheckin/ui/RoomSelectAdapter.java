/*
 * Lists room names as selectable items and adds one trailing "add" entry, with every row built as
 * a CVItemSelectView inside a RoomViewHolder. setRoomList rebuilds the list from plain strings.
 * Only a tap on the add entry reaches the listener, through moreClick.
 */
package com.almenex.hotel.onlinecheckin.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.almenex.hotel.onlinecheckin.model.RoomEntity;
import com.almenex.hotel.onlinecheckin.ui.holder.RoomViewHolder;
import com.almenex.hotel.order.bookingsuccess.view.CVItemSelectView;

import java.util.ArrayList;
import java.util.List;

public class RoomSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    List<RoomEntity> rooms;
    /**
     * This is the display list; after setRoomList it holds the non-empty room names followed by
     * addItem. Before the first setRoomList it is empty.
     */
    List<RoomEntity> items;
    /**
     * A single reused entry flagged isAdd. setRoomList changes its label and appends it as the
     * last item.
     */
    private final RoomEntity addItem;
    private final LayoutInflater inflater;

    public RoomSelectAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        addItem = new RoomEntity();
        addItem.isAdd = true;
        rooms = new ArrayList<>();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CVItemSelectView itemView = new CVItemSelectView(context);
        return new RoomViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RoomViewHolder roomViewHolder = (RoomViewHolder) holder;
        RoomEntity room = items.get(position);
        roomViewHolder.bindRoom(context, room);
        // The listener is set on every bind because holders are recycled between the add entry and
        // room entries.
        roomViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the add entry triggers moreClick; taps on room entries do nothing.
                if (room.isAdd && listener != null) {
                    listener.moreClick();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public void setOnMoreClickListener(OnMoreClickListener listener) {
        this.listener = listener;
    }

    private OnMoreClickListener listener;

    public interface OnMoreClickListener {
        void moreClick();
    }

    /**
     * roomList must be non-null; empty entries are skipped. Example: ["101", "", "102"] gives the
     * items 101, 102 and the add entry. An empty defaultMsg falls back to a fixed label for the
     * add entry.
     */
    public void setRoomList(List<String> roomList, String defaultMsg) {

        items = new ArrayList<>();
        rooms = new ArrayList<>();
        for (int i = 0; i < roomList.size(); i++) {
            if (!TextUtils.isEmpty(roomList.get(i))) {
                RoomEntity room = new RoomEntity();
                room.isAdd = false;
                room.RoomName = roomList.get(i);
                items.add(room);
            }
        }
        String selectNmae = TextUtils.isEmpty(defaultMsg) ? "选择房间" : defaultMsg;
        addItem.RoomName = selectNmae;
        items.add(addItem);

        // A full refresh, since the list is rebuilt from scratch.
        notifyDataSetChanged();


    }
}
