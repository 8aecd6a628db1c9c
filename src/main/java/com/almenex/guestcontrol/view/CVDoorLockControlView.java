/*
 * Slide-to-open door lock panel: it inflates a SlideLockView and a hidden call row, and collects
 * the device id and type into a DevicesEntity from setDevicesInfo or setData. When the slider
 * starts its progress, the entity gets a TurnOn=1 command and goes to
 * OnDoorLockListener.onOpenRequest. The caller reports the result through setDoorStatus, which
 * stops the slider. Slider resets spaced more than 300 ms apart reveal the call row, which opens a
 * TelPop dialer for the lock's phone number.
 */
package com.almenex.guestcontrol.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.almenex.common.dialog.DialogHelper;
import com.almenex.guestcontrol.model.DeviceItem;
import com.almenex.guestcontrol.model.DevicesEntity;
import com.almenex.widget.slideview.SlideLockView;
import com.gallalia.Common.ActivityUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.widget.TelPop;

import java.util.HashMap;
import java.util.Map;

/**
 * 环境控制 -- 门锁控制
 * 侧滑开门锁
 */
public class CVDoorLockControlView extends LinearLayout implements SlideLockView.LoadingListener {
	private final String TAG = CVDoorLockControlView.class.getSimpleName();
	private Context context;
	private SlideLockView slidelockview;
	private LinearLayout callLin;
	private DevicesEntity entity;
	private OnDoorLockListener listener;
	private View view;
	/**
	 * Lock phone number; it stays null until setDevicesInfo receives an item with a door lock, and
	 * is passed to TelPop unchanged.
	 */
	private String tel;
	String pageNumStr;
	public CVDoorLockControlView(Context context) {
		super(context);
		init(context);
	}

	public CVDoorLockControlView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CVDoorLockControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// Inflating with this as root attaches the layout to this view and returns this, so view
		// is the panel itself.
		view = View.inflate(context, R.layout.dialogfragment_doorlock, this);
		initView();
		initData();
	}

	private void initView() {
		slidelockview = (SlideLockView) view.findViewById(R.id.fragment_slidelockview);
		callLin = (LinearLayout) view.findViewById(R.id.fragment_slidelock_calllin);
	}

	/**
	 * 设置页面id
	 * */
	public void setPageID(String _PageNum){
		pageNumStr= _PageNum;
	}
	
	private void initData() {
		slidelockview.setLoadingListener(this);
		// Hidden at start; onConnFailure shows it after repeated slider resets.
		callLin.setVisibility(GONE);
		callLin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cast needs the hosting context to be a FragmentActivity, or the click throws
				// ClassCastException.
				new TelPop().init((FragmentActivity) context, tel,true,"").showPop(view);
			}
		});
		// Shows the default open-door drawable as placeholder and error image until setDevicesInfo
		// loads the lock's own image. It is skipped while the activity is finishing.
		if (context != null&&!ActivityUtils.isActivityFinishing(context)) {
			Glide.with(context).load("")
					.diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().centerCrop().dontAnimate().error(R.drawable.icon_opendoor).placeholder(R.drawable.icon_opendoor)
					.into(slidelockview.imageView);
		}
	}

	/**
	 * Merges the item into the existing entity, and only non-empty values overwrite. Example:
	 * after setData("d1", "lock"), an item with an empty id and type "lock2" leaves id d1 and type
	 * lock2.
	 */
	public void setDevicesInfo(DeviceItem deviceItem) {

		if (entity == null) {
			entity = new DevicesEntity();
		}
		// 机型(设备id)
		if (deviceItem != null) {
			if(!TextUtils.isEmpty(deviceItem.getDeviceId())){
				entity.setDeviceId(deviceItem.getDeviceId());
			}
			if(!TextUtils.isEmpty(deviceItem.getDeviceType())){
				entity.setDeviceType(deviceItem.getDeviceType());
			}
		}
		if (deviceItem != null && deviceItem.getDoorLock()!= null) {
			tel = deviceItem.getDoorLock().getTel();
			if (context != null&&!ActivityUtils.isActivityFinishing(context) && slidelockview != null && slidelockview.imageView != null) {
				Glide.with(context).load(deviceItem.getDoorLock().getLog())
						.diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().centerCrop().dontAnimate().error(R.drawable.icon_opendoor).placeholder(R.drawable.icon_opendoor)
						.into(slidelockview.imageView);

			}
		}
		// The warning dialog appears whenever the id or type is still empty after the merge. Its
		// contact button dials tel, which is null if no lock was supplied, and its exit button
		// forwards to listener.onExit.
		if (entity == null|| TextUtils.isEmpty(entity.getDeviceType())|| TextUtils.isEmpty(entity.getDeviceId())) {
			DialogHelper.getInstance().showTwoTextButtons(context,null, "警告", "门锁暂无无法使用网络打开", "联系客服",
					new DialogInterface.OnClickListener() {@Override
					public void onClick(DialogInterface dialog,
							int which) {
						new TelPop().init((FragmentActivity) context,  tel,true,"").showPop(CVDoorLockControlView.this);
					}
					}, "退出", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (listener != null) {
						listener.onExit();
					}
				}
			});
		}
	}

	@Override
	public void onStartProgress() {
		// Called by SlideLockView when the slide starts. Without network the slider is stopped
		// with false and a toast is shown. Otherwise a new TurnOn=1 map replaces the entity's
		// command details, and a null entity is still passed to onOpenRequest.
		if (!DisplayUtils.isNetworkAvailable(context)) {
			slidelockview.stopProgress(false);
			ToastUtils.show(context,"请打开网络");
		} else{
			if (listener != null) {
				if (entity != null) {
					Map<String, String> cmdDetails = new HashMap<String, String>();
					cmdDetails.put("TurnOn", "1");
					entity.setCmdDetails(cmdDetails);
				}
				listener.onOpenRequest(entity);
			}
		}
	}

	@Override
	public void onResetView() {

		// Every slider reset counts as a possible connection failure.
		onConnFailure();
	}

	/**
	 * Time of the last counted reset while the call row is hidden; 0 means no reset has been
	 * counted yet.
	 */
	private long startTime = 0;

	/**
     * 网络发生异常,显示联系客服
     * */
	public void onConnFailure() {
		// The first reset stores the time. A later reset more than 300 ms after the stored time
		// shows the row, and a quicker one moves the stored time forward. Example: resets at 1000,
		// 1200 and 1600 ms show the row on the third, because 1600 - 1200 = 400.
		if(callLin.getVisibility() == View.GONE){
			if (startTime == 0) {
				startTime = System.currentTimeMillis();
			} else {
				if (System.currentTimeMillis() - startTime > 300) {
					callLin.setVisibility(VISIBLE);
				} else {
					startTime = System.currentTimeMillis();
				}
			}
		}
	}

	/**
	 * 开关门状态
	 * */
	public void setDoorStatus(boolean status) {
		// true or false is passed straight to stopProgress to end the slider's progress state.
		slidelockview.stopProgress(status);
	}

	public void setListener(OnDoorLockListener listener) {
		this.listener = listener;
	}

	/**
	 * Replaces the whole entity, which drops any command details set earlier.
	 */
	public void setData(String devId, String devType) {
		entity = new DevicesEntity();
		entity.setDeviceId(devId);
		entity.setDeviceType(devType);
	}

	public interface OnDoorLockListener {
		void onExit();

		void onOpenRequest(DevicesEntity entity);
	}
}
