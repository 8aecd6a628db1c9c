/*
 * Lists the tickets of a flight order, one row per AirTicketNo, with its ticket text, a status
 * description and, on the first row only, a change-rule hint. setData supplies the list together
 * with the change-detail URL and the previous page number. Tapping a row's rule area opens
 * MemberCenterWebViewActivity on that URL when it is not empty, and the page number is passed
 * along in the extras.
 */
package com.almenex.traval.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almenex.traval.entity.AirTicketNo;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.StringUtils;
import com.gallalia.R;
import com.gallalia.memberCenter.MemberCenterWebViewActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 机票单号信息
 */

public class FlightTicketNoAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	private List<AirTicketNo> airTicketNoList;
	private String changeDetailUrl;
	private String pageNum ;//上一页面编号
	private boolean canChange;
	
	public FlightTicketNoAdapter(Context context){
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	
	/**
	 * 填充数据，刷新集合
	 */
	public void setData(List<AirTicketNo> airTicketNoList,boolean canChange,String changeDetailUrl,String pageNum){
		// The list is kept by reference. A null list gives a count of 0, so no row is ever
		// requested from it.
		this.airTicketNoList = airTicketNoList;
		this.pageNum = pageNum;
		this.canChange = canChange;
		this.changeDetailUrl = changeDetailUrl;
		notifyDataSetChanged();		
	}
	
	
	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public AirTicketNo getItem(int position) {
		return airTicketNoList !=null? airTicketNoList.get(position):null;
	}

	@Override
	public int getCount() {
		return airTicketNoList !=null? airTicketNoList.size():0;
	}

	@Override
	public View getView(int index, View view, ViewGroup arg2) {
		final TicketNoViewHolder holder;
		// Rows are recycled: a new view stores its looked-up children in a TicketNoViewHolder tag,
		// so later binds skip findViewById.
		if (view == null) {
			holder = new TicketNoViewHolder();
			view = inflater.inflate(R.layout.flight_ticketno_list_item, null);
			holder.ruleLayout = (RelativeLayout) view.findViewById(R.id.flight_look_rule_rl);
			holder.ticketNoText = (TextView) view.findViewById(R.id.flight_ticketno_tv);
			holder.statusText = (TextView) view.findViewById(R.id.flight_ticketno_stutas_tv);
			holder.lineView =  view.findViewById(R.id.flight_ticketno_line_v);
			holder.ruleDescText = (TextView) view.findViewById(R.id.flight_rule_desc_tv);
			view.setTag(holder);
		}else {
			holder = (TicketNoViewHolder) view.getTag();
		}
		
		final AirTicketNo  airTicketNo = airTicketNoList.get(index);
		
		// The divider line shows only under the last row.
		holder.lineView.setVisibility(index==airTicketNoList.size()-1?View.VISIBLE:View.GONE);
		holder.ticketNoText.setText(String.format("", airTicketNo.PassengerName,airTicketNo.TicketNo));
		holder.statusText.setText(returnStatusDesc(airTicketNo.Status));
		// The rule hint appears once, on the first row, and only when a change-detail URL was
		// given. Other rows always hide it, so a recycled view does not keep it.
		if(index==0){
			holder.ruleDescText.setVisibility(StringUtils.isBlank(changeDetailUrl) ? View.GONE : View.VISIBLE);	
		}else{
			holder.ruleDescText.setVisibility(View.GONE);
		}
		
		// The listener is set again on every bind because the view may come from another row. Each
		// listener opens the same changeDetailUrl.
		holder.ruleLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				gotoWebView();
			}
		});
		return view;
	}
	
	private void gotoWebView(){
		if(!StringUtils.isEmptyText(changeDetailUrl)){
			gotoWebView(context,MemberCenterWebViewActivity.FRAGMENT_KIND_WEB, changeDetailUrl, "", "");
		}
	}
	
	public class TicketNoViewHolder{
		public RelativeLayout ruleLayout;
		public TextView ticketNoText;
		public TextView statusText;
		public TextView ruleDescText;
		public View lineView;
	}
	
	
	/**
	 * Maps the status codes 0 to 70, in steps of ten, to a description; any other code keeps the
	 * initial value. A result that isEmptyText accepts is returned unchanged, and anything else is
	 * wrapped in parentheses.
	 */
	private String returnStatusDesc(int status){
		String result = ""; 
		
		switch (status) {
	    case 0:
	    	result = "";
	        break;  
	    case 10:
	    	result = "";
	        break;
	    case 20:
	    	result = "";
	        break;
	    case 30:
	    	result = "";
	        break;
	    case 40:
	    	result = "";
	        break;
	    case 50:
	    	result = "";
	        break;
	    case 60:
	    	result = "";
	        break;
	    case 70:
	    	result = "";
	        break;
	    default:  
	        break;
		}
		return StringUtils.isEmptyText(result) ? result: "("+result+")";
	}
	
	
	/**
	 * Builds the web activity's extras. A null title becomes an empty string, and the previous
	 * page number and the parameter map from DisplayUtils.getParamMap travel with the URL. Nothing
	 * is started when CommonUtils.isEmpty reports the URL empty.
	 */
	private void gotoWebView(Context context,int fragmentKind,String url,String title,String source){
		if(!CommonUtils.isEmpty(url)){
			Intent intent = new Intent(context,MemberCenterWebViewActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putInt("FragmentKind", fragmentKind);
			mBundle.putString("URL", url);
			title = (title !=null) ?  title :"";
			mBundle.putString("title",title);
			mBundle.putString("source", source);
			mBundle.putString("prePageNumStr", pageNum);
			mBundle.putSerializable("map", (Serializable)DisplayUtils.getParamMap(context));
			intent.putExtras(mBundle);
			context.startActivity(intent);	
		}
	}

}
