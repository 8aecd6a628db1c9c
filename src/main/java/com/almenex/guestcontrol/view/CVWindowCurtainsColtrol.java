/*
 * Curtain control panel that inflates a layout with open, pause and close images. It forwards each
 * click to the matching WindowCurtainsListener method through one click listener keyed on view id.
 * Clicks made before a listener is set are dropped.
 */
package com.almenex.guestcontrol.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gallalia.R;

/**
 * 环境控制 --- 窗帘
 *
 */
public class CVWindowCurtainsColtrol extends LinearLayout {
	
	private ImageView openIv;
	private ImageView closeIv;
	private ImageView pauseIv;
	private Context mContext;
	/**
	 * Read at click time, so it can be set at any point after construction.
	 */
	private WindowCurtainsListener listener;
	
	public void setListener(WindowCurtainsListener listener){
		this.listener = listener ;
	}

	public CVWindowCurtainsColtrol(Context context) {
		super(context);
		init(context);
	}

	public CVWindowCurtainsColtrol(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CVWindowCurtainsColtrol(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		View view = LayoutInflater.from(mContext).inflate(R.layout.cv_window_curtains_control, this);
		
		openIv = (ImageView) view.findViewById(R.id.windowCurtainsOpenIv); 
		pauseIv = (ImageView) view.findViewById(R.id.windowCurtainsPauseIv); 
		closeIv = (ImageView) view.findViewById(R.id.windowCurtainsCloseIv);
		
		// The field listener is already initialized here, because instance field initializers run
		// before the constructor body calls init.
		openIv.setOnClickListener(onClickListener);  
		pauseIv.setOnClickListener(onClickListener); 
		closeIv.setOnClickListener(onClickListener); 
	}
	
	OnClickListener onClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Ids other than the three images fall to default and are ignored.
			switch (arg0.getId()) {
			case R.id.windowCurtainsOpenIv:
				if (listener != null) {
					listener.onOpen();
				}
				break;
			case R.id.windowCurtainsPauseIv:
				if (listener != null) {
					listener.onPause();
				}
				break;
			case R.id.windowCurtainsCloseIv:
				if (listener != null) {
					listener.onClose();
				}
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Each method is called on the UI thread from one tap, with no argument.
	 */
	public interface WindowCurtainsListener{

		/**
		 * 打开
		 */
		public void onOpen();
		/**
		 * 暂停
		 */
		public void onPause();
		/**
		 * 关闭
		 */
		public void onClose();
	}

}
