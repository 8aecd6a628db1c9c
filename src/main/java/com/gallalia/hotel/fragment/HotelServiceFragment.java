/*
 * Lists a hotel's facilities grouped by type. The list is sorted by numeric TypeID, and a group
 * header with the TypeName appears on each row whose TypeID differs from the row before. initViews
 * sorts the shared services list in place and attaches the adapter only when that list is
 * non-empty, and the adapter reads the same list by position.
 */
package com.gallalia.hotel.fragment;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gallalia.Common.ActionBar;
import com.gallalia.Common.BaseFragment;
import com.gallalia.R;
import com.gallalia.entity.ServiceEntity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HotelServiceFragment extends BaseFragment {
	private ListView listView;
	private List<ServiceEntity> services;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		this.view = inflater.inflate(
				R.layout.hotel_service_fragment, null);
		initViews();
		return this.view;
	}

	private void initViews() {
		this.actionBar = ((ActionBar) this.view.findViewById(R.id.actionBar));
		this.listView = ((ListView) this.view.findViewById(R.id.listView));

		// When services is null or empty, no adapter is set and the list stays blank.
		if ((this.services != null) && (this.services.size() != 0)) {
			// Sorts by TypeID read as a number, so ids 10, 2 and 1 end up as 1, 2 and 10; each
			// TypeID must parse as an int.
			Collections.sort(this.services, new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					return compareTypeId((ServiceEntity) o1,
							(ServiceEntity) o2);
				}

				public int compareTypeId(ServiceEntity e1, ServiceEntity e2) {
					return Integer.parseInt(e1.TypeID)
							- Integer.parseInt(e2.TypeID);
				}
			});
			ServiceItemAdapter adapter = new ServiceItemAdapter();
			this.listView.setAdapter(adapter);
		}
	}

	public class ServiceItemAdapter extends BaseAdapter {
		/**
		 * Holds the previous row's TypeID only within one getView call. It is recomputed from the
		 * list each time, so rows can be drawn in any order.
		 */
		private String lastGroup;

		public ServiceItemAdapter() {
		}

		@Override
		public int getCount() {
			return services == null ? 0 : services.size();
		}

		@Override
		public Object getItem(int position) {
			if (HotelServiceFragment.this.services != null
					&& HotelServiceFragment.this.services.size() > position) {
				return HotelServiceFragment.this.services.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ServiceViewHolder holder = null;
			// Rows are recycled, so every field, including the header's visibility, is set again
			// on each call.
			if (convertView == null) {
				holder = new ServiceViewHolder();
				convertView = mInflater.inflate(
						R.layout.hotel_service_list_item, null);
				holder.groupLayout = (LinearLayout) convertView
						.findViewById(R.id.groupLay);

				holder.groupText = (TextView) convertView
						.findViewById(R.id.group);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.txt1);
				holder.descriptText = (TextView) convertView
						.findViewById(R.id.txt2);
				convertView.setTag(holder);
			} else {
				holder = (ServiceViewHolder) convertView.getTag();
			}
			ServiceEntity service = HotelServiceFragment.this.services
					.get(position);

			holder.nameText.setText(service.FacilityName);
			holder.descriptText.setText(service.Descript);

			// Row 0 has no predecessor and compares against an empty string; with TypeIDs 1, 1, 2
			// the headers appear on rows 0 and 2.
			if (position > 0)
				this.lastGroup = HotelServiceFragment.this.services
						.get(position - 1).TypeID;
			else {
				this.lastGroup = "";
			}

			if (!this.lastGroup.equals(service.TypeID)) {
				holder.groupLayout.setVisibility(View.VISIBLE);
				holder.groupText.setText(service.TypeName);
			} else {
				holder.groupLayout.setVisibility(View.GONE);
			}

			return convertView;
		}

		@Override
		public void unregisterDataSetObserver(
				DataSetObserver observer) {
			// Ignores a null observer instead of passing it to the base class.
			if (observer != null)
				super.unregisterDataSetObserver(observer);
		}

		public class ServiceViewHolder {
			private LinearLayout groupLayout;
			private TextView groupText;
			private TextView nameText;
			private TextView descriptText;
		}

	}

}
