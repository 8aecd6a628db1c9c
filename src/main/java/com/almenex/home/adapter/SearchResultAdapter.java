/*
 * Lists search results in a RecyclerView, using a plain row for most items and a row with an extra
 * description line for items whose search type is 1. onCreateViewHolder and onBindViewHolder both
 * branch on getItemViewType, and bindCommon fills the icon, highlighted title and category that
 * both rows share. Each bound row stores its position as a view tag, which onClick reads back to
 * report clicks to the listener given at construction. setItems swaps the list and redraws every
 * row, and getStaticalData turns the current list into title and category records.
 */
package com.almenex.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.almenex.home.model.SearchItem;
import com.almenex.home.model.StaticalDataItem;
import com.almenex.utils.HighlightUtils;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    public static class ItemHolder extends RecyclerView.ViewHolder {

        ImageView leftIcon;
        TextView titleText, rightText;

        public ItemHolder(View view) {
            super(view);
            leftIcon = (ImageView) view.findViewById(R.id.search_left_iv);
            titleText = (TextView) view.findViewById(R.id.search_title_tv);
            rightText = (TextView) view.findViewById(R.id.search_right_tv);
        }
    }

    public static class PricedItemHolder extends RecyclerView.ViewHolder {

        ImageView leftIcon;
        TextView titleText, rightText, otherDescText;

        public PricedItemHolder(View view) {
            super(view);
            leftIcon = (ImageView) view.findViewById(R.id.search_left_iv);
            titleText = (TextView) view.findViewById(R.id.search_title_tv);
            rightText = (TextView) view.findViewById(R.id.search_right_tv);
            otherDescText = (TextView) view.findViewById(R.id.search_otherdesc_tv);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder result;
        // The view type picks the layout; any value other than viewTypeOne gets the priced row,
        // which matches getItemViewType returning only 1 or 2.
        if (viewType == viewTypeOne) {
            result = new ItemHolder(inflater.inflate(R.layout.generalsearchv2_item1, null));
        } else {
            result = new PricedItemHolder(inflater.inflate(R.layout.generalsearchv2_item2, null));
        }
        return result;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder rHolder, int position) {
        SearchItem item = items.get(position);
        // A null item is skipped entirely: no fields, tags or click listener are set for it here.
        if (item != null) {
            if (getItemViewType(position) == viewTypeOne) {
                ItemHolder holder = (ItemHolder) rHolder;
                bindCommon(holder.leftIcon, holder.titleText, holder.rightText, item);
            } else {
                PricedItemHolder holder = (PricedItemHolder) rHolder;
                bindCommon(holder.leftIcon, holder.titleText, holder.rightText, item);
                // The description stays null when there is neither a price nor any extra info,
                // which hides the line further down.
                SpannableStringBuilder styledPriceText = null;
                if (!CommonUtils.isBlank(item.getPriceStr())) {
                    styledPriceText = new SpannableStringBuilder();
                    //价格字体颜色
                    styledPriceText.append(item.getPriceStr());
                    styledPriceText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_ff5722)),
                            0, item.getPriceStr().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The suffix is appended after the coloured span ends, so it keeps the default
                    // text colour.
                    styledPriceText.append(context.getString(R.string.hoteldetail_qi));
                }

                if (!CommonUtils.isEmpty(item.getExtraInfos())) {
                    //当styledPriceText不存在时，new一个SpannableStringBuilder对象
                    if (styledPriceText == null) {
                        styledPriceText = new SpannableStringBuilder();
                    }
                    for (String info : item.getExtraInfos()) {
                        if (!CommonUtils.isBlank(info)) {
                            // A separator goes in only when the text already has content, so the
                            // first shown info has none, and blank infos add nothing. Price "99"
                            // with infos "A" and "B" gives "99", the suffix, then "  |  A  |  B";
                            // the same infos without a price give "A  |  B".
                            if (styledPriceText.length() > 0) {
                                styledPriceText.append("  |  ");
                                // The separator was just appended, so the last pipe in the text is
                                // always the one inside it, even if an earlier info holds a pipe;
                                // only that one character is coloured.
                                int start = styledPriceText.toString().lastIndexOf("|");
                                styledPriceText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_273261)),
                                        start, start+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            styledPriceText.append(info);
                        }
                    }
                }
                // TextUtils.isEmpty treats the null builder as empty, so the line is hidden when
                // nothing was added.
                holder.otherDescText.setVisibility(TextUtils.isEmpty(styledPriceText) ? View.GONE : View.VISIBLE);
                holder.otherDescText.setText(styledPriceText);
            }
            // The row carries the whole item and, under a separate key, the bound position;
            // onClick depends on the position tag.
            rHolder.itemView.setTag(item);
            rHolder.itemView.setTag(R.layout.generalsearchv2_item1, position);
            rHolder.itemView.setOnClickListener(this);
        }
    }

    private void bindCommon(ImageView leftIcon, TextView titleText, TextView rightText, SearchItem item) {
        // A blank icon clears leftIcon. With an unusable activity, leftIcon is left as it was.
        if (!CommonUtils.isBlank(item.getIcon())
                && DialogHelper.isActivityUsable(context)) {
            Glide.with(context).load(item.getIcon())
                    .placeholder(R.drawable.ic_search_result_item_def).into(leftIcon);
        } else if (CommonUtils.isBlank(item.getIcon())) {
            leftIcon.setImageDrawable(null);
        }
        titleText.setText(HighlightUtils.highlightMatches(ContextCompat.getColor(context, R.color.color_273261),
                new SpannableString(item.getDisplayName()), item.getHighLight()));
        if (!CommonUtils.isBlank(item.getCategoryName())) {
            rightText.setText(item.getCategoryName());
            rightText.setVisibility(View.VISIBLE);
        } else {
            rightText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows, so the binding methods, which read items directly, are
        // not reached before setItems.
        return (null == items) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        SearchItem item = items.get(position);
        // Only a non-null item with search type 1 gets the priced row; nulls and every other type
        // get the plain row.
        return (item != null && item.getSearchType() == 1) ? viewTypeTwo : viewTypeOne;
    }


    @Override
    public void onClick(View v) {
        if (null != listener) {
            // The position comes from the tag set in onBindViewHolder, so this listener should
            // only be attached to rows bound by this adapter.
            int position = (int) v.getTag(R.layout.generalsearchv2_item1);
            listener.onItemClick(v, position);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The caller's list reference is kept, not copied, so its later changes show on the next bind;
     * every row is redrawn.
     */
    public void setItems(List<SearchItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Returns null, not an empty list, when the list is null or no item has a non-blank display
     * name; otherwise it gives one record per such item in list order, copying the category name
     * even when it is blank.
     */
    public List<StaticalDataItem> getStaticalData() {

        List<StaticalDataItem> results = null;
        if (null != items) {

            for (SearchItem searchItem : items) {
                if (searchItem != null && !CommonUtils.isBlank(searchItem.getDisplayName())) {
                    if (null == results) {
                        results = new ArrayList<>();
                    }
                    StaticalDataItem dataItem = new StaticalDataItem();
                    dataItem.setTypeStr(searchItem.getCategoryName());
                    dataItem.setTitleName(searchItem.getDisplayName());
                    results.add(dataItem);
                }
            }
        }

        return results;
    }

    private OnItemClickListener listener;
    private Context context;
    private LayoutInflater inflater;
    private List<SearchItem> items;
    private final int viewTypeOne = 1;
    private final int viewTypeTwo = 2;

    public SearchResultAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }
}
