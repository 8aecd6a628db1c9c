/*
 * Feeds a RecyclerView with share-result rows followed by one trailing "add more" row. setItems
 * copies the given list into the adapter's own list and refreshes, and getItemCount adds one slot
 * for the footer. getItemViewType marks the position equal to the list size with -1, so
 * onCreateViewHolder and onBindViewHolder build and fill the footer holder there and a result-row
 * holder everywhere else.
 */
package com.almenex.hotel.order.shareorder.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almenex.hotel.order.shareorder.model.ShareResultItemModel;
import com.almenex.hotel.order.shareorder.view.CVShareOrderResultListItem;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

public class ShareResultAdapter extends RecyclerView
        .Adapter<RecyclerView.ViewHolder> {
    private List<ShareResultItemModel> items = new ArrayList<>();
    private Context ctx;
    private View.OnClickListener addMoreClickListener;
    private String pageNumStr = null;

    private LayoutInflater inflater;

    public ShareResultAdapter(Context ctx, String pageNum, View.OnClickListener addMoreClickListener) {
        this.ctx = ctx;
        this.pageNumStr = pageNum;
        this.addMoreClickListener = addMoreClickListener;
        inflater = LayoutInflater.from(ctx);
    }

    /**
     * The entries are copied into the internal list, so later changes to the caller's list do not
     * show until setItems is called again; null clears the list and leaves only the footer.
     */
    public void setItems(List<ShareResultItemModel> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The int argument is the view type from getItemViewType, not a position.
        return i==-1?new AddMoreViewHolder(inflater.inflate(R.layout.item_share_order_list_addmore, null)) : new
                ItemViewHolder(CVShareOrderResultListItem.newInstance(ctx, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if(getItemViewType(i)==-1){
            AddMoreViewHolder holder = (AddMoreViewHolder) viewHolder;
            holder.addMoreTV.setText(ctx.getString(R.string.icft_add)+ctx.getString(R.string.str_599));
            holder.addMoreTV.setOnClickListener(addMoreClickListener);

        }else{
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            holder.listItem.setData(pageNumStr, items.get(i));
            // The first row hides its top separator line; every later row shows it.
            holder.listItem.setLineVisible(i != 0);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with three items, positions 0 to 2 return 1, and position 3, equal to the size,
        // returns -1 for the footer.
        return items!=null&&items.size()!=position?1:-1;
    }

    @Override
    public int getItemCount() {
        return items==null?1:items.size()+1;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        CVShareOrderResultListItem listItem;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.listItem = (CVShareOrderResultListItem) itemView;
        }
    }
    class AddMoreViewHolder extends RecyclerView.ViewHolder {
        TextView addMoreTV;
        public AddMoreViewHolder(View itemView) {
            super(itemView);
            this.addMoreTV=(TextView)itemView.findViewById(R.id.shareOrderAddMoreTV);
        }
    }

}
