/*
 * Shows a list of room-preference strings as checkboxes, checking each one that appears in a
 * separate selected list, and reports row clicks by position to a listener. setData replaces both
 * lists and refreshes the list. getView reuses recycled rows through a ViewHolder kept in the view
 * tag. The check state is rebuilt from selectedRoomHobbys on every bind, and a click never changes
 * that list, so the caller has to pass the updated selection back through setData for it to stick.
 */
package com.almenex.hotel.order.createorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.gallalia.Common.CommonUtils;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

public class SelfSelectRoomPopupwindwoAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Items shown in order; the row position indexes straight into this list.
	 */
	private List<String> roomHobbys = new ArrayList<String>();
	/**
	 * Used only for membership tests in getView, so order and duplicates make no difference.
	 */
	private List<String> selectedRoomHobbys = new ArrayList<String>();
	private OnRoomHobbyClickListener selfSelectRoomPopupwindwoAdapterListener;

	public SelfSelectRoomPopupwindwoAdapter(Context context, OnRoomHobbyClickListener listener)
	{
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.selfSelectRoomPopupwindwoAdapterListener = listener;
	}

	public void setData(List<String> data, List<String> selectedHobbys)
	{
		// Both lists are cleared first, so an argument that CommonUtils.isEmpty reports empty
		// leaves that list empty instead of keeping the previous entries.
		roomHobbys.clear();
		selectedRoomHobbys.clear();
		if (!CommonUtils.isEmpty(data))
		{
			roomHobbys.addAll(data);
		}
		if (!CommonUtils.isEmpty(selectedHobbys))
		{
			selectedRoomHobbys.addAll(selectedHobbys);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return roomHobbys.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// A new row is inflated and its checkbox cached only when nothing can be recycled;
		// otherwise the cached holder is read back from the tag.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.placeorder_room_preference_select_lv_item, null);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.placeorder_room_preference_select_lv_item_hobby_cb_id);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		String item = roomHobbys.get(position);
		holder.checkBox.setText(item);
		// When the selection is empty the loop below never runs, so this reset is what unchecks a
		// recycled row that was checked before.
		if (CommonUtils.isEmpty(selectedRoomHobbys))
		{
			holder.checkBox.setChecked(false);
		}
		// Every pass sets the same state, so the row ends up checked exactly when item is in the
		// selection.
		for (int i = 0; i < selectedRoomHobbys.size(); i++)
		{
			if (selectedRoomHobbys.contains(item))
			{
				holder.checkBox.setChecked(true);
			}
			else
			{
				holder.checkBox.setChecked(false);
			}
		}
		// The listener is replaced on each bind so that it reports this row's current position; it
		// only reports the click and leaves selectedRoomHobbys unchanged.
		holder.checkBox.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (selfSelectRoomPopupwindwoAdapterListener != null)
				{
					selfSelectRoomPopupwindwoAdapterListener.onHobbySelected(position);
				}
			}
		});
		return convertView;
	}

	class ViewHolder
	{
		CheckBox checkBox;
	}

	/**
	 * 自定义监听
	 */
	public interface OnRoomHobbyClickListener
	{
		void onHobbySelected(int position);
	}
}
