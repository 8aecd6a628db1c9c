/*
 * Full-screen popup anchored to the bottom, closed by a tap on its content area or by the back
 * key. The constructor only prepares the inflater; init must run before show, since it builds the
 * content view and wires both handlers.
 */
package com.almenex.traval.view;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.gallalia.R;

/**
 * 机票弹出窗，点击内容区域或返回键关闭
 *
 */
public class FlightBenPopuWindow extends PopupWindow 
				implements View.OnClickListener,View.OnKeyListener  {

	private View view;
	private Context context;
	private LayoutInflater inflater;//加载器
	private LinearLayout flight_rule_ll_content;//点击让窗口消失
	public FlightBenPopuWindow(Context ctx) {
		super();
		this.context = ctx;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * 初始化操作
	 */
	public void init(){
		view = inflater.inflate(R.layout.flight_ben_ll, null);
		setContentView(view);
		setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(null);
		setOutsideTouchable(false);
		// Focusable so the popup's view receives key events and the back-key listener can fire.
		setFocusable(true);
		initView();
	}
	
	/**
	 * 显示窗口
	 * @param view
	 */
	public void show(View view){
		this.showAtLocation(view,Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * 初始化控件
	 */
	private void initView(){
		flight_rule_ll_content = (LinearLayout) view.findViewById(R.id.flight_rule_ll_content);
		flight_rule_ll_content.setOnClickListener(this);
		view.setOnKeyListener(this);
	}
	
	/**
	 * 关闭窗口
	 */
	public void closePopupWinodw() {
		if (this != null && this.isShowing()) {
			dismiss();
		}
	}

	@Override
	public void onClick(View v) {	
		if(v.getId() == R.id.flight_rule_ll_content){
			closePopupWinodw();
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the back key's down event is consumed; the up event and other keys pass through.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			closePopupWinodw();
			return true;
		}
		return false;
	}

}
