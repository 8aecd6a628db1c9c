/*
 * Adapts a list of low-price entries into rows, each with a Glide-loaded icon, a title and a
 * subtitle. Inflated rows are reused through a holder kept in the view tag. setDatas replaces the
 * list and refreshes, and with no list set the adapter reports zero rows.
 */
package com.almenex.hotel.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.almenex.hotel.search.model.LowPriceListItem;
import com.gallalia.Common.DialogHelper;
import com.gallalia.R;

import java.util.List;

public class CVHotelSearchPageOneLowPricePopAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    private List<LowPriceListItem> datas;

    public CVHotelSearchPageOneLowPricePopAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setDatas(List<LowPriceListItem> datas) {
        // Keeps the caller's list reference, so later changes to that list show up after the next
        // refresh.
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int i) {
        // Expects setDatas to have been called and the index to be in range.
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        LowPricePopViewHolder holder;

        if (view == null) {
            holder = new LowPricePopViewHolder();
            // Inflated with no parent; the holder is built once per new row and then read back
            // from the tag.
            view = inflater.inflate(R.layout.cv_hotel_search_page_one_lowprice_pop_item, null);
            holder.icon = (ImageView) view.findViewById(R.id.lowPricePopItemIconIv);
            holder.title = (TextView) view.findViewById(R.id.lowPricePopItemTitleIv);
            holder.subTitle = (TextView) view.findViewById(R.id.lowPricePopItemSubTitleIv);

            view.setTag(holder);
        } else {
            holder = (LowPricePopViewHolder) view.getTag();
        }

        LowPriceListItem data = datas.get(i);

        // The icon load is skipped when the activity is not usable, while the title and subtitle
        // are still set.
        boolean has = DialogHelper.isActivityUsable(context);

        if (has) {
            // The same circle drawable serves as both placeholder and error image.
            Glide.with(context).load(data.getIcon())
                    .placeholder(R.drawable.f9f9f9_circle)
                    .error(R.drawable.f9f9f9_circle)
                    .centerCrop()
                    .crossFade()
                    .into(holder.icon);
        }


        holder.title.setText(data.getTitle());
        holder.subTitle.setText(data.getText());

        return view;
    }

    private class LowPricePopViewHolder {
        private ImageView icon;
        private TextView title;
        private TextView subTitle;
    }
}
