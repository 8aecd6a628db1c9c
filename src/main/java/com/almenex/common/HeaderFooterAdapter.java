/*
 * Backs a RecyclerView with a list of items plus at most one header row at position 0 and one
 * footer row at the end, so subclasses create and bind only item rows. getItemCount,
 * getItemViewType and getDataPosition share one layout: header, then items, then footer. A row
 * position becomes a data index by subtracting one when a header exists. The header and footer
 * wrap the single View passed to addHeaderView or addFooterView in a FixedViewHolder and are never
 * bound. Item rows go through createItemViewHolder and bindItemViewHolder. In grid layouts the
 * fixed rows span the full width.
 */
package com.almenex.common;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.gallalia.Common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * <b>用途</b>：Header、Footer等统一类型View 的Adapter
 * <p>
 */
public abstract class HeaderFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Never null: setData refills this list in place, while resetData swaps in a new list.
     */
    private List<T> items = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    private View headerView;
    private View footerView;

    /**
     * The three values are distinct, so onCreateViewHolder can tell fixed rows from items; item
     * rows report TYPE_ITEM unless a subclass overrides getItemViewType.
     */
    private final static int TYPE_HEADER = 100;                                                         //头部
    private final static int TYPE_FOOTER = 101;                                                         //尾部
    private final static int TYPE_ITEM = 102;                                                           //Item


    public HeaderFooterAdapter() {

    }

    /**
     * @param listener Item点击事件监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * @param view item for Header
     */
    public void addHeaderView(View view) {

        boolean replaced = headerView != null;
        headerView = view;
        // The header always occupies position 0, whatever the item count. A replaced header
        // keeps the count, so its row is changed rather than inserted.
        if (replaced) {
            notifyItemChanged(0);
        } else {
            notifyItemInserted(0);
        }
    }

    /**
     * @param view item for Footer
     */
    public void addFooterView(View view) {

        boolean replaced = footerView != null;
        footerView = view;
        // getItemCount already includes the new footer, so count - 1 is its position. For example,
        // a header, 3 items and a footer give 5 rows, and the footer is inserted at 4. A replaced
        // footer keeps the count, so its row is changed rather than inserted.
        if (replaced) {
            notifyItemChanged(getItemCount() - 1);
        } else {
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * 设置数据源(清空原有数据后加入新数据)
     *
     * @param items 数据源
     */
    public void setData(List<T> items) {

        // Clearing first means a null or empty argument leaves only the header and footer rows.
        this.items.clear();

        if (!CommonUtils.isEmpty(items)) {
            this.items.addAll(items);
        }

        notifyDataSetChanged();
    }

    /**
     * 设置数据源(不为空则重置列表元素)
     *
     * @param items 数据源
     */
    public void resetData(List<T> items) {

        // Unlike setData, this puts a new list in the field, so the previous list object is left
        // untouched.
        this.items = new ArrayList<T>();

        if (!CommonUtils.isEmpty(items)) {
            this.items.addAll(items);
        }

        notifyDataSetChanged();
    }

    /** 根据位置获取类型.*/
    @Override
    public int getItemViewType(int position) {

        // Example with a header, three items and a footer (count 5): position 0 is TYPE_HEADER, 4
        // is TYPE_FOOTER and 1 to 3 are TYPE_ITEM. Without a header the footer is still last, and
        // position 0 is an item.
        int type = TYPE_ITEM;

        if (headerView == null){
            if (footerView != null && position == getItemCount() - 1){
                type = TYPE_FOOTER;
            }
        }else{
            if (footerView == null){
                if (headerView != null && position == 0){
                    type = TYPE_HEADER;
                }
            }else if (position == 0 ){
                type = TYPE_HEADER;
            }else if (position == getItemCount() - 1){
                type = TYPE_FOOTER;
            }
        }

        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        // The same header or footer View instance is wrapped each time; the parent is not used to
        // build a new view for it.
        if (headerView != null && viewType == TYPE_HEADER){
            viewHolder = new FixedViewHolder(headerView);
        }else if (footerView != null && viewType == TYPE_FOOTER){
            viewHolder = new FixedViewHolder(footerView);
        }else {
            viewHolder = createItemViewHolder(parent, viewType);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Fixed rows carry no data, so they skip binding and the click listener.
        if (getItemViewType(position) == TYPE_HEADER || getItemViewType(position) == TYPE_FOOTER){
            return;
        }

        // The index comes from the holder's layout position, not the position argument; with a
        // header, layout position 1 becomes data index 0.
        int index = getDataPosition(holder);

        // An empty list or an index outside it leaves the holder unbound.
        if (CommonUtils.isEmpty(items) || index < 0 || index >= items.size()) {
            return;
        }

        final int actualPosition = index;
        final T item = items.get(actualPosition);

        bindItemViewHolder(holder, actualPosition, item);

        if (itemClickListener != null) {
            // The listener is set again on every bind, so a reused holder reports its current row;
            // the callback gets the data index, not the adapter position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(actualPosition, item);
                }
            });
        }

    }

    @Override
    public int getItemCount() {

        // Example: a header, no footer and 3 items give 1 + 0 + 3 = 4 rows.
        int headerCount = 0;
        int footerCount = 0;
        int itemCount = 0;

        if (headerView != null){
            headerCount += 1;
        }

        if (footerView != null){
            footerCount += 1;
        }

        if (!CommonUtils.isEmpty(items)) {
            itemCount = items.size();
        }

        return headerCount + footerCount + itemCount;
    }

    /**
     * 创建Item ViewHolder
     *
     * @param parent   创建ViewHolder需要的参数
     * @param viewType 同 getItemViewType Item类型
     */
    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    /**
     * 渲染ViewHolder
     *
     * @param holder Item视图控制器
     */
    public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int itemPosition, T item);

    /**
     * Item事件点击监听.
     *
     */
    public interface OnItemClickListener {

        /**
         * position is the index into the data list, not counting any header.
         */
        void onItemClick(int position, Object item);
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager){

            final GridLayoutManager gridLayoutManager = (GridLayoutManager)layoutManager;

            // Example with a span count of 3: the header and footer each take 3 spans, a whole
            // row, and each item takes 1, so three items share a row.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    int spanSize;

                    if (getItemViewType(position) == TYPE_HEADER || getItemViewType(position) == TYPE_FOOTER){
                        spanSize = gridLayoutManager.getSpanCount();
                    }else {
                        spanSize = 1;
                    }

                    return spanSize;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();

        // StaggeredGridLayoutManager has no span lookup, so the full-span flag is set on each view
        // as it attaches, and only the view at layout position 0 gets it.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams){

            if (holder.getLayoutPosition() == 0){
                StaggeredGridLayoutManager.LayoutParams sllp = (StaggeredGridLayoutManager.LayoutParams)lp;
                sllp.setFullSpan(true);
            }
        }
    }

    /** 获取数据集中的位置.
     * @param holder ViewHolder
     * @return position 列表中的位置
     */
    public int getDataPosition(RecyclerView.ViewHolder holder){

        // Subtracting the header turns the layout position into an index into items; -1 means the
        // header row itself.
        int position = holder.getLayoutPosition();

        if (headerView != null){
            position -= 1;
        }

        return position;
    }

    /** 不需要处理事件的View类型.*/
    public class FixedViewHolder extends RecyclerView.ViewHolder{

        public FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

}
