/*
 * Lists selectable service tools in a RecyclerView and lets the user toggle each one by tapping,
 * up to maxCount selected. Selection is stored in each entity's isSelect flag, so getSelectedItems
 * rescans the list each time instead of keeping a count. After each accepted toggle, the row is
 * redrawn and the optional listener is notified, so the screen can recompute from
 * getSelectedItems. maxCount starts at 0, and while it is 0 every attempt to select is refused, so
 * setMaxCount has to be called before taps count.
 */
package com.almenex.customerneed.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.almenex.customerneed.tools.view.ToolsServiceItemViewHolder;
import com.almenex.customerneed.model.ToolsServiceEntity;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @classDescription: 工具的adapter
 */
public class ToolsSelectAdapter extends RecyclerView.Adapter {

    /**
     * Called after each accepted toggle. It carries no arguments, so the receiver queries
     * getSelectedItems for the current state.
     */
    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }

    private LayoutInflater inflater;
    private List<ToolsServiceEntity> items;
    private Context context;
    private OnSelectionChangedListener listener;

    private int maxCount;

    public ToolsSelectAdapter(Context ctx) {
        context = ctx;
        items = new ArrayList<ToolsServiceEntity>();

        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list, treating null as empty. Entities are held by reference, so tapping
     * changes their isSelect flags in place and the caller's objects see the change.
     */
    public void setItems(List<ToolsServiceEntity> datas) {
        items.clear();

        if (datas == null)
            datas = new ArrayList<ToolsServiceEntity>();

        items.addAll(datas);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every row uses the same holder type, so this cast matches what createHolder returns.
        bindHolder((ToolsServiceItemViewHolder) holder, position);
    }

    @NonNull
    public ToolsServiceItemViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_servicetools,null);
        return new ToolsServiceItemViewHolder(view);
    }

    public void bindHolder(@NonNull ToolsServiceItemViewHolder holder, final int position) {
        final ToolsServiceEntity entity = items.get(position);

        holder.bind(context,entity);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selecting stops once the selected count reaches maxCount: with maxCount 3 and 3
                // selected, a fourth is refused. Deselecting is always allowed.
                //如果目标是非选中，那么就过滤下
                if (!entity.isSelect && getSelectedItems().size() > (maxCount - 1)) {
                    ToastUtils.showWithFallback(context, "每次最多借" + maxCount + "个物品哦");
                    return;
                }

                // Flips the flag in place; the limit check above runs only when turning selection
                // on.
                entity.isSelect = !entity.isSelect;
                // Only this row rebinds, redrawing it with the new isSelect state.
                notifyItemChanged(position);
                if (listener != null) {
                    listener.onSelectionChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<ToolsServiceEntity> getSelectedItems() {
        List<ToolsServiceEntity> selectedItems = new ArrayList<>();
        for (ToolsServiceEntity item : items) {
            if (item.isSelect) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }

    public void setListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
}
