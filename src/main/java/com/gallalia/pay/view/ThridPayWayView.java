/*
 * Lists a user's payment methods and reports the tapped one to a BankPayListener. Each setData
 * overload copies the list into banklist, picks a default row from the selected BankInfo, and
 * passes the caller's list and that index to the adapter. Clicks are checked against banklist, so
 * rows beyond it, such as footers, do nothing here. The two-argument overload also adds, once, a
 * footer whose tap calls onPayStart.
 */
package com.gallalia.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gallalia.Common.CommonUtils;
import com.gallalia.R;
import com.gallalia.entity.BankInfo;
import com.gallalia.pay.commonpay.adapter.ThridPayWayAdapter;
import com.gallalia.pay.listener.BankPayListener;
import com.gallalia.pay.listener.PayMarker;

import java.util.ArrayList;
import java.util.List;

public class ThridPayWayView extends LinearLayout {

	private Context mContext;
	private String pageNum;
	private ListView paywayLv;
	private ThridPayWayAdapter payWayAdapter;
	private BankPayListener listener;
	private View footerView;

	/**
	 * A copy used only to look up tapped rows; it is cleared on each setData.
	 */
	private List<BankInfo> banklist = new ArrayList<BankInfo>();


	public ThridPayWayView(Context context) {
		super(context);
		init(context);
	}

	public ThridPayWayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ThridPayWayView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public void setListener(BankPayListener listener) {
		this.listener = listener;
	}

	private void init(Context context) {
		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.thrid_pay_way_view,
				this);
		paywayLv = (ListView) findViewById(R.id.thridPayWayLv);

		payWayAdapter = new ThridPayWayAdapter(mContext, new PayMarker() {
		});
		paywayLv.setAdapter(payWayAdapter);

		paywayLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// With no header rows, a footer's position is at least banklist.size(), so it
				// fails this check; the highlight is set before the listener is told.
				if (position >= 0 && position < banklist.size()) {
					payWayAdapter.setSelectItem(position);
					if (listener != null) {
						listener.onBankPay(banklist.get(position));
					}
				}
			}
		});
	}

	public void setData(List<BankInfo> myBanklistData, BankInfo selBankInfo, boolean isRequstData,String arrDeductBanks, String isGetPayWay, boolean flag) {
		pageNum=isGetPayWay;
		// When flag is set, an empty-layout view is appended as a footer.
		if (flag) {
			View view= LayoutInflater.from(mContext).inflate(R.layout.layout_emptyview,null);
			paywayLv.addFooterView(view);
		}

		banklist.clear();
		// -1 means no row is preselected.
		int defaultSelectIndex = -1;


		if (!CommonUtils.isEmpty(myBanklistData)) {
			banklist.addAll(myBanklistData);
			// There is no break, so the last match wins: PayTypes [2,4,2] with selected type 2
			// gives index 2. Type 4 also needs a matching BindId: selected (4, BindId 7) in
			// [(4,5),(4,7)] gives 1. Any other type leaves -1.
			for (int i = 0; i < myBanklistData.size(); i++) {
				switch (selBankInfo.PayType) {

					case 0:
					case 2:
					case 3:
					case 8:
					case 9:
					case 11:
					case 15:
						if (myBanklistData.get(i).PayType == selBankInfo.PayType) {
							defaultSelectIndex = i;
						}
						break;
					case 4:
						if (myBanklistData.get(i).PayType == selBankInfo.PayType
								&& myBanklistData.get(i).BindId == selBankInfo.BindId) {
							defaultSelectIndex = i;
						}
						break;
					default:
						break;
				}
			}

		}
		payWayAdapter.setBankListData(myBanklistData, defaultSelectIndex);
	}

	public void setData(List<BankInfo> myBanklistData, BankInfo selBankInfo) {
		// The footer is built on the first call and reused, so later calls add no extra footer.
		if (footerView == null) {
			footerView = LayoutInflater.from(mContext).inflate(
					R.layout.thrid_pay_way_bank_list_footer, null);
			footerView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onPayStart();
					}
				}
			});
			paywayLv.addFooterView(footerView);
		}

		banklist.clear();
		int defaultSelectIndex = -1;

		// banklist is filled only when a selection is given; otherwise the index stays -1.
		if (!CommonUtils.isEmpty(myBanklistData) && selBankInfo != null) {
			banklist.addAll(myBanklistData);
			for (int i = 0; i < myBanklistData.size(); i++) {
				switch (selBankInfo.PayType) {

					case 0:
					case 2:
					case 3:
					case 8:
					case 9:
					case 11:
					case 15:
						if (myBanklistData.get(i).PayType == selBankInfo.PayType) {
							defaultSelectIndex = i;
						}
						break;
					case 4:
						if (myBanklistData.get(i).PayType == selBankInfo.PayType
								&& myBanklistData.get(i).BindId == selBankInfo.BindId) {
							defaultSelectIndex = i;
						}
						break;
					default:
						break;
				}
			}
		}
		payWayAdapter.setBankListData(myBanklistData, defaultSelectIndex);
	}

	public void addBankInfo(BankInfo bankInfo) {
		payWayAdapter.addBankData(bankInfo);
	}

}
