/*
 * TV remote panel that inflates its layout and finds eleven controls: up, down, left, right, OK,
 * home, menu, back, volume down, volume up and switch. It routes each click to the matching
 * TvRemoteListener method through one shared click listener keyed on view id. The listener is read
 * at click time, so it may be set or replaced at any point after construction. Clicks that arrive
 * while no listener is set do nothing.
 */
package com.almenex.guestcontrol.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallalia.R;

/**
 * 环境控制 --- 电视遥控
 *
 */
public class CVTVRemoteColtrol extends LinearLayout {
	private ImageView upIv;
	private ImageView leftIv;
	private ImageView rightIv;
	private ImageView downIv;
	private TextView okTv;
	private ImageView homeIv;
	private ImageView menuIv;
	private ImageView backIv;
	private Context mContext;
	private ImageView volUpIv;
	private ImageView volDownIv;
	private ImageView switchIv;
	
	/**
	 * Receiver of the remote key events; clicks are dropped while it is null.
	 */
	private TvRemoteListener cvtvRemoteColtrolListener ;
	
	public void setCvtvRemoteColtrolListener(TvRemoteListener cvtvRemoteColtrolListener){
		this.cvtvRemoteColtrolListener = cvtvRemoteColtrolListener ;
	}

	public CVTVRemoteColtrol(Context context) {
		super(context);
		init(context);
	}

	public CVTVRemoteColtrol(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CVTVRemoteColtrol(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		// The layout is attached to this view, so the lookups below search the panel's own
		// children.
		View view = LayoutInflater.from(mContext).inflate(R.layout.cv_tv_control, this);
		upIv = (ImageView) view.findViewById(R.id.tvControlUpIv);
		leftIv = (ImageView) view.findViewById(R.id.tvControlLeftIv);
		rightIv = (ImageView) view.findViewById(R.id.tvControlRightIv);
		downIv = (ImageView) view.findViewById(R.id.tvControlDownIv);
		okTv = (TextView) view.findViewById(R.id.tvControlOkTv);
		homeIv = (ImageView) view.findViewById(R.id.tvControlHomeIv);
		menuIv = (ImageView) view.findViewById(R.id.tvControlMenuIv);
		backIv = (ImageView) view.findViewById(R.id.tvControlBackIv);
		switchIv = (ImageView) view.findViewById(R.id.tvSwitchContralIv) ;
		volDownIv = (ImageView) view.findViewById(R.id.tvControlVolDownIv) ;
		volUpIv = (ImageView) view.findViewById(R.id.tvControlVolAddIv) ;
		
		// onClickListener is an instance field initialized right after the super constructor
		// returns, so it is already non-null here although it is declared below.
		upIv.setOnClickListener(onClickListener);
		leftIv.setOnClickListener(onClickListener);
		rightIv.setOnClickListener(onClickListener);
		downIv.setOnClickListener(onClickListener);
		okTv.setOnClickListener(onClickListener);
		homeIv.setOnClickListener(onClickListener);
		menuIv.setOnClickListener(onClickListener);
		backIv.setOnClickListener(onClickListener);
		switchIv.setOnClickListener(onClickListener) ;
		volDownIv.setOnClickListener(onClickListener);
		volUpIv.setOnClickListener(onClickListener);
	}
	
	/**
	 * One listener for all eleven controls; the view id picks the callback.
	 */
	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			 // Ids with no case fall to default and are ignored.
			 switch (arg0.getId()) {
			 case R.id.tvControlUpIv:
				 if (cvtvRemoteColtrolListener != null) {
					 cvtvRemoteColtrolListener.onUp();
				 }
				 break;
			 case R.id.tvControlLeftIv:
				 if (cvtvRemoteColtrolListener != null) {
					 cvtvRemoteColtrolListener.onLeft();
				 }
				 break;
			 // OK is a TextView, not an ImageView, but it is wired the same way.
			 case R.id.tvControlOkTv:
				 if (cvtvRemoteColtrolListener != null) {
					 cvtvRemoteColtrolListener.onOk(); 
				 }
				 break;
			 case R.id.tvControlRightIv:
				 if (cvtvRemoteColtrolListener != null) {
					 cvtvRemoteColtrolListener.onRight();
				 }
				 break;
			 case R.id.tvControlDownIv:
				 if (cvtvRemoteColtrolListener != null) {
					 cvtvRemoteColtrolListener.onDown();
				 }
				 break;
			 case R.id.tvControlHomeIv:
				 if (cvtvRemoteColtrolListener != null) {
					 cvtvRemoteColtrolListener.onHome();
				 }
				 break;
			 case R.id.tvControlMenuIv:
				 if (cvtvRemoteColtrolListener != null) {
					 cvtvRemoteColtrolListener.onMenu();
				 }
				 break;
			 case R.id.tvControlBackIv:
				 if (cvtvRemoteColtrolListener != null) {
					 cvtvRemoteColtrolListener.onBack();
				 }
				 break;
			 // Volume down and volume up use separate ids and map to separate callbacks.
			 case R.id.tvControlVolDownIv:
				 if (cvtvRemoteColtrolListener != null) {
					 cvtvRemoteColtrolListener.onVolumeDown();
				 }
				 break;
			 case R.id.tvControlVolAddIv:
				 if (cvtvRemoteColtrolListener != null) {
					 cvtvRemoteColtrolListener.onVolumeUp();
				 }
				 break;
			 // The switch image has its own id and goes to onSwitch.
			 case R.id.tvSwitchContralIv:
				 if (cvtvRemoteColtrolListener != null) {
					 cvtvRemoteColtrolListener.onSwitch();
				 }
				 break;

			 default:
				 break;
			 }
		}
	};
	
	/**
	 * Each method is called from a click, on the UI thread, with no argument.
	 */
	public interface TvRemoteListener{
		/**
		 * 上键
		 */
		public void onUp();
		
		/**
		 * 下键
		 */
		public void onDown();
		
		/**
		 * 左键
		 */
		public void onLeft();
		
		/**
		 * 右键
		 */
		public void onRight();
		
		/**
		 * ok键
		 */
		public void onOk();
		
		/**
		 * Home键
		 */
		public void onHome();
		
		/**
		 * menu键
		 */
		public void onMenu();
		
		/**
		 * 返回键
		 */
		public void onBack();
		
		/**
		 * 音量减
		 */
		public void onVolumeDown();
		
		/**
		 * 音量加
		 */
		public void onVolumeUp();
		
		/**
		 * Called when the switch image is tapped.
		 */
		public void onSwitch();
	}

}
