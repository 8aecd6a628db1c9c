/*
 * Adapter that fills a parent list with CityAreaGroup rows, showing each group's name, a highlight
 * on one chosen row, and an icon on groups whose used flag is set. setData replaces the rows and
 * setClickItemPosition moves the highlight; both redraw the list. A tap on a row only reports its
 * position to the listener and does not move the highlight, so the caller has to call
 * setClickItemPosition to show the new choice.
 */
package com.gallalia.hotel.hotellist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallalia.R;
import com.gallalia.hotel.hotellist.model.CityAreaGroup;

import java.util.ArrayList;
import java.util.List;

public class FilterListParentAdapter extends BaseAdapter
{
    /**
     * The adapter's own copy of the rows. setData clears and refills it, so later changes to the
     * caller's list only show after another setData call.
     */
    private List<CityAreaGroup> cityAreaGroups = new ArrayList<>();
    private LayoutInflater inflater;
    private OnParentItemClickListener adapterClickListener;
    private Context context;
    /**
     * Index of the highlighted row. It starts at 0, so the first row is highlighted before any
     * call. It is never checked against getCount, and a value out of range leaves every row
     * unhighlighted.
     */
    private int clickItemPosition = 0;

    public FilterListParentAdapter(Context context, OnParentItemClickListener adapterClickListener){
        inflater = LayoutInflater.from(context);
        this.adapterClickListener = adapterClickListener;
        this.context = context;
    }

    /**
     * A null list leaves the adapter empty. The highlight position is kept, so it may point past
     * the new rows until setClickItemPosition is called.
     */
    public void setData(List<CityAreaGroup> cityAreas) {
        this.cityAreaGroups.clear();
        if (cityAreas != null) {
        	this.cityAreaGroups.addAll(cityAreas);
		}
        notifyDataSetChanged();
    }

    public void setClickItemPosition(int position){
        this.clickItemPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cityAreaGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are recycled. The holder is stored in the view's tag so the child lookups run only
        // when a row is first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cv_hotel_list_filter_popwin_patent_list_item, null);
            holder = new ViewHolder();

            holder.clickFlagIcon = (ImageView) convertView.findViewById(R.id.cv_hotel_list_filter_popwin_parent_list_item_click_flag_iv_id);
            holder.nameText = (TextView) convertView.findViewById(R.id.cv_hotel_list_filter_popwin_parent_list_item_name_tv_id);
            holder.flagLayout = (LinearLayout) convertView.findViewById(R.id.layouthuazhu);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        CityAreaGroup group = cityAreaGroups.get(position);

        holder.nameText.setText(group.getGroupName());
        
        // Both branches set the visibility because a recycled row still shows whatever state its
        // previous position left.
        if (position == clickItemPosition) {
        	holder.flagLayout.setVisibility(View.VISIBLE);
		}else{
			holder.flagLayout.setVisibility(View.GONE);
		}

        // Sets the name's selected state so any selected-state styling in the layout follows the
        // highlight.
        holder.nameText.setSelected(position == clickItemPosition);

        // The listener is replaced on every bind so the captured position matches the row's
        // current position after recycling.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // With no listener the click does nothing.
               if(adapterClickListener != null){
                   adapterClickListener.onItemClick(position);
               }
            }
        });

        // This icon follows the group's used flag and is independent of the highlight.
        holder.clickFlagIcon.setVisibility(group.getUsed() ? View.VISIBLE : View.GONE);

        return convertView;
    }

    /**
     * Holds a row's three child views after the first lookup.
     */
    private class ViewHolder{
        TextView nameText;
        ImageView clickFlagIcon;
        LinearLayout flagLayout;
    }

    /**
     * position is the index into the list last passed to setData.
     */
    public interface OnParentItemClickListener{
        public void onItemClick(int position);
    }
}
