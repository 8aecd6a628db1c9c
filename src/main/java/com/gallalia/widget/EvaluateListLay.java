/*
 * Shows a list of orders waiting to be evaluated, with the tail of the list folded away. setData
 * fills two inner vertical layouts. The first initShowSize rows go into a top layout that is
 * always shown, and the rest go into a bottom layout that stays hidden until the footer is tapped.
 * Each tap toggles isExpand and swaps the footer text and arrow. Each row carries its OrderInfo as
 * a view tag, so one shared click handler and one touch handler can hand the order to whichever
 * listener the host registered.
 */
package com.gallalia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.entity.OrderInfo;

import java.text.ParseException;
import java.util.List;

/** 
 * @description 酒店评价列表
 * @file EvaluateListLay.java 
 * @package com.gallalia.widget 
 */
public class EvaluateListLay extends LinearLayout implements View.OnClickListener, View.OnTouchListener {
	
	/**
	 * Kept so getItem can read rows by index; replaced on each non-empty setData call.
	 */
	private List<OrderInfo> orderinfos;
	/**
	 * Rows visible before expanding; a list this long or shorter gets no footer.
	 */
	private int initShowSize = 1;
	private LayoutInflater inflater;
	private Context context;
	private LinearLayout topLay,bottomLay;
	
	private View footerView;
	/**
	 * True while bottomLay is shown.
	 */
	private boolean isExpand;
	private TextView footerTxt;
	private ImageView footerImg;
	
	
	private OnItemTouchListener onItemTouchListener;
	private OnReservingListener onReservingListener=null;

	
	public EvaluateListLay(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		this.inflater=LayoutInflater.from(context);
		init();
	}
	
	private void init(){
		this.setOrientation(VERTICAL);
		topLay = initParentLay();
		bottomLay = initParentLay();
		// Inflated without a parent, so layout_ attributes on the footer's root are not applied.
		footerView=inflater.inflate(R.layout.evaluate_list_footer, null);
		footerTxt=(TextView)footerView.findViewById(R.id.txt);
		footerImg=(ImageView)footerView.findViewById(R.id.img);
		// Child order fixes the on-screen order: always-visible rows, then the hidden extra rows,
		// then the footer toggle.
		this.addView(topLay);
		this.addView(bottomLay);
		this.addView(footerView);
		
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text and arrow are set in the same branch as bottomLay's visibility, so they
				// always match it.
				if(isExpand){
					bottomLay.setVisibility(View.GONE);
					footerTxt.setText("更多");
					footerImg.setImageResource(R.drawable.more_arrow);
					isExpand = false;
				}else{
					bottomLay.setVisibility(View.VISIBLE);
					footerTxt.setText("收起");
					footerImg.setImageResource(R.drawable.moreshou);
					isExpand = true;
				}
			}
		});
		initFooterViewStatus();
	}
	
	private void initFooterViewStatus(){
		this.isExpand = false;
		footerTxt.setText("更多");
		footerImg.setImageResource(R.drawable.more_arrow);
	}
	
	public void setData(List<OrderInfo> orderinfos){
		// A null or empty list only hides the whole widget; rows from an earlier call stay in
		// place but unseen.
		if(orderinfos==null || orderinfos.size()==0){
			this.setVisibility(View.GONE);
			return;
		}
		// Every refill starts collapsed, even if the previous list was expanded.
		initFooterViewStatus();
		this.orderinfos = orderinfos;
		this.setVisibility(View.VISIBLE);
		// Both containers are emptied first so repeated calls do not stack rows.
		topLay.removeAllViews();
		bottomLay.removeAllViews();
		int size = orderinfos.size();
		// Example with initShowSize 1: one order puts row 0 in topLay and hides the footer; three
		// orders put row 0 in topLay and rows 1 and 2 in bottomLay, and show the footer reading
		// 更多.
		if(size<=this.initShowSize){
			bottomLay.setVisibility(View.GONE);
			footerView.setVisibility(View.GONE);
			for(int i = 0; i < size; i++){
				topLay.addView(getItem(i));
				// Every row, the last included, is followed by its own divider.
				topLay.addView(getSplitLine());
			}
		}else{
			bottomLay.setVisibility(View.GONE);
			footerView.setVisibility(View.VISIBLE);
			for(int i = 0; i < size; i++){
				if(i < this.initShowSize){
					topLay.addView(getItem(i));
					topLay.addView(getSplitLine());
				}else{
					bottomLay.addView(getItem(i));
					bottomLay.addView(getSplitLine());
				}
			}
		}
	}
	
	private LinearLayout initParentLay(){
		LinearLayout l = new LinearLayout(context);
		l.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		l.setOrientation(LinearLayout.VERTICAL);
		return l;
	}
	
	/**
	 * index must be valid for orderinfos, which is why setData assigns the list before building
	 * rows.
	 */
	private View getItem(int index){
		View v = inflater.inflate(R.layout.evaluatelist_item, null);
		RelativeLayout rl = (RelativeLayout)v.findViewById(R.id.main_evaluate_lay);
		initEvaluateItem(this.orderinfos.get(index),rl);
		return v;
	}
	
	private View getSplitLine(){
		View v = inflater.inflate(R.layout.solid_line_colorccc_paddingleft_right, null);
		return v;
	}
	
	/**
	 * A null order leaves the inflated row blank and without listeners. The order is tagged on
	 * both the row and its button so the shared onClick and onTouch can recover it from whichever
	 * view fired.
	 */
	private void initEvaluateItem(OrderInfo info,RelativeLayout rl){
		if(info != null){
			rl.setTag(R.id.orderinfo, info);
			rl.setOnTouchListener(this);
			TextView hotelName = (TextView)rl.findViewById(R.id.hotel_name);
			TextView checkin = (TextView)rl.findViewById(R.id.checkinDate);
			Button evaluateBtn = (Button)rl.findViewById(R.id.evaluate_btn);
			hotelName.setText(info.hotelName);
			// If startDate fails to parse, the date text keeps its layout default and the trace is
			// printed; the button below is still wired.
			try {
				checkin.setText(DisplayUtils.outputDateFormat.format(DisplayUtils.inputDateFormat.parse(info.startDate))+"成功入住");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			evaluateBtn.setTag(R.id.orderinfo, info);
			evaluateBtn.setOnClickListener(this);
		}
	}
	
	@Override
	public void onClick(View v) {
		// When isLoggedIn() returns true the click is dropped; otherwise the order tagged on the
		// button goes to the reserving listener, if one is set.
		if(DisplayUtils.isLoggedIn()){
			return;
		}
		if(onReservingListener!=null){
			OrderInfo info = (OrderInfo)v.getTag(R.id.orderinfo);
			onReservingListener.onReserve(info);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_UP){//代表用户点击
			// Items report the tagged order only when isLoggedIn() returns false.
			if(!DisplayUtils.isLoggedIn()){
			    OrderInfo info = (OrderInfo)v.getTag(R.id.orderinfo);
			    if(onItemTouchListener!=null){
			    	onItemTouchListener.onItemTouch(info);
			    }
			}
		}
		// Returning false leaves the event unconsumed, so the row's own touch handling still runs.
		return false;
	}
	
	public void setEvaluateOnItemTouchListener(OnItemTouchListener listener){
		this.onItemTouchListener=listener;
	}

	
	public interface OnItemTouchListener{
		public void onItemTouch(OrderInfo o);
	}
	
	
	public void setEvaluateOnReservingListener(OnReservingListener listener){
		this.onReservingListener=listener;
	}
	
	public interface OnReservingListener{
		public void onReserve(OrderInfo info);
	}

}
