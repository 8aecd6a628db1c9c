/*
 * Shows the member's promotion tickets in a list with an empty-state view. onCreateView either
 * restores the list saved under "DATA" or calls loadData, which shows a loading dialog and sends
 * the GetMemberPromotionTicket request. onResponseSuccess dismisses the dialog, adopts the
 * response's list if none is held yet, and calls updateView. updateView switches between the empty
 * view and the list layout and binds the adapter once. onSaveInstanceState writes the held list
 * back under "DATA", so a recreated fragment skips the request.
 */
package com.gallalia.UI.fragment.My;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gallalia.Common.ActionBar;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.DialogHelper;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.PromotionListResponse;
import com.gallalia.entity.PromotionInfo;

import java.io.Serializable;
import java.util.List;

public class PromotionTicketListFragment extends BaseFragment {

	/**
	 * Keeps the most recent successful response. Only its list is read, and only once.
	 */
	private PromotionListResponse promotionResponse;
	/**
	 * Stays null until it is restored or the first response arrives. updateView reads its size, so
	 * it must be set before that call.
	 */
	private List<PromotionInfo> promotions = null;
	private ListView listView;
	private PromotionListAdapter adapter;
	private View emptyView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.promotionlist_fragment, container,
				false);
		listView = (ListView) view.findViewById(R.id.listView);
		emptyView = view.findViewById(R.id.emptyView);
		actionBar = (ActionBar) view.findViewById(R.id.actionBar);
		actionBar.setFragment(this);

		// 有保存的数据时直接恢复，否则请求数据
		if (savedInstanceState != null && savedInstanceState.get("DATA") != null) {
			// This unchecked cast relies on the value being the list written by
			// onSaveInstanceState.
			promotions = (List<PromotionInfo>) savedInstanceState.get("DATA");
			updateView();
		} else {
			loadData();
		}

		return view;
	}

	/**
	 * An empty list shows emptyView and hides list_lay, and a non-empty list does the reverse. The
	 * adapter is created on the first call and bound to this same list object, so later calls only
	 * notify it.
	 */
	private void updateView() {
		if (promotions.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			view.findViewById(R.id.list_lay).setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			view.findViewById(R.id.list_lay).setVisibility(View.VISIBLE);
		}

		if (adapter == null) {
			adapter = new PromotionListAdapter(promotions, activity);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	private void loadData() {
		dialog = DialogHelper.showLoadingText(getActivity(), getResources()
				.getString(R.string.MSG_MYHTINNS_078));
		// The dialog field is dismissed in onResponseSuccess.
		dialog.show();
		try {
			ApiClient.sendRequest(activity, new RequestInfo(1,
					"/local/guest/GetMemberPromotionTicket/", null,
					new PromotionListResponse(), this, true));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onResponseSuccess(BaseResponse response, int requestCode) {
		if (dialog != null)
			dialog.dismiss();
		promotionResponse = (PromotionListResponse) response;
		// Only the first response fills the list. A restored or already-loaded list is kept, so
		// the adapter's reference to it stays valid.
		if (promotions == null) {
			promotions = promotionResponse.getPromotionList();
		}
		updateView();

		return super.onResponseSuccess(response, requestCode);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The cast assumes the List implementation is Serializable. A null list is stored as null,
		// which onCreateView treats as absent and answers with loadData.
		outState.putSerializable("DATA", (Serializable) promotions);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Holds the fragment's list by reference, so notifyDataSetChanged reflects changes to that
	 * same object.
	 */
	public class PromotionListAdapter extends BaseAdapter {

		LayoutInflater inflater;
		public List<PromotionInfo> list = null;

		public PromotionListAdapter(List<PromotionInfo> list, Context context) {
			this.list = list;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int ID) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Row views are reused, and the holder in the tag saves the findViewById lookups on
			// recycled rows.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.ecoupon_item,
						null);
				holder.quantityText = (TextView) convertView
						.findViewById(R.id.tvQuantity);
				holder.dateText = (TextView) convertView
						.findViewById(R.id.tvDate);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.tvName);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			PromotionInfo item = list.get(position);

			// Each row shows only the promotion's name and end date.
			holder.nameText.setText(item.PromotionName);
			holder.dateText.setText(item.PromotionEndDate);

			return convertView;
		}

		public class ViewHolder {
			private TextView nameText;
			private TextView dateText;
			private TextView quantityText;
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			// A null observer is ignored instead of being passed to the superclass.
			if (observer != null) {
				super.unregisterDataSetObserver(observer);
			}
		}
	}

}
