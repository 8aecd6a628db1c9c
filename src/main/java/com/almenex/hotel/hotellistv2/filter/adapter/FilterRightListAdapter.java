/*
 * Backs the right column of the filter panel, one row per ListCommonItemData with its title text.
 * filterType, set through setData, chooses how each row marks selection. Type 1 also loads the
 * item's brand image URL into the icon with Glide. Types 1, 4 and 6 show a checkbox image swapped
 * by the item's selected flag, and types 5, 9 and 10 show one radio image that is hidden when the
 * item is not selected.
 */
package com.almenex.hotel.hotellistv2.filter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.almenex.hotel.filter.model.ListCommonItemData;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

public class FilterRightListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ListCommonItemData> listCommonItemDatas = new ArrayList<>();
    private Context context;
    /**
     * Stays as last passed to the two-argument setData and defaults to 0, which no case in getView
     * handles.
     */
    private int filterType;

    public FilterRightListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The type is set before setData so the notifyDataSetChanged there redraws rows under the new
     * type.
     */
    public void setData(List<ListCommonItemData> datas, int filterType) {
        this.filterType = filterType;
        setData(datas);
    }

    public void setData(List<ListCommonItemData> datas) {
        listCommonItemDatas.clear();
        if (!CommonUtils.isEmpty(datas)) {
            listCommonItemDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listCommonItemDatas == null ? 0 : listCommonItemDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RightItemViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.cv_hotel_filter_common_list_right_item, null);
            holder = new RightItemViewHolder();
            holder.nameText = (TextView) view.findViewById(R.id.cvHotelFilterCommonRightNameTv);
            holder.iconImage = (ImageView) view.findViewById(R.id.cvHotelFilterCommonRightIconIv);
            holder.selectedImage = (ImageView) view.findViewById(R.id.cvHotelFilterCommonRightSelectedIv);
            view.setTag(holder);
        } else {
            holder = (RightItemViewHolder) view.getTag();
        }
        ListCommonItemData data = listCommonItemDatas.get(i);
        holder.nameText.setText(data.getTitleNameStr());
        // Hidden up front so only type 1 shows the icon, even on a recycled view that showed it
        // before.
        holder.iconImage.setVisibility(View.GONE);
        // Values without a case only set the name and hide the icon; selectedImage is left as the
        // view already had it.
        switch (filterType) {
            case 1://品牌
                holder.iconImage.setVisibility(View.VISIBLE);
                // Glide is started only when DialogHelper reports the context usable. Otherwise
                // the icon is left visible with no new image load for this bind.
                if (DialogHelper.isActivityUsable(context)) {
                    Glide.with(context)
                            .load(data.getBrandSelectedImgUrl())
                            .centerCrop()
                            .crossFade()
                            .fitCenter()
                            .into(holder.iconImage);
                }
                // falls through: brand items also show the checkbox
            case 4:
            case 6:
                holder.selectedImage.setVisibility(View.VISIBLE);
                holder.selectedImage.setImageResource(data.isSelected() ? R.drawable.icon_search_select_cb : R.drawable.icon_search_unselect_cb);
                break;
            case 5:
            case 9:
            case 10:
                holder.selectedImage.setImageResource(R.drawable.icon_search_select_rb);
                // INVISIBLE rather than GONE keeps the radio image's space, so the row layout does
                // not shift between selected and unselected rows.
                holder.selectedImage.setVisibility(data.isSelected() ? View.VISIBLE : View.INVISIBLE);
                break;
        }
        return view;
    }

    class RightItemViewHolder {
        TextView nameText;
        ImageView iconImage;
        ImageView selectedImage;
    }
}
