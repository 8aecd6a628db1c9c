/*
 * Content of a dialog that confirms a points order by SMS. It shows the points text and the last
 * digits of the phone number, asks the presenter for a code, and counts down on timeTv before the
 * view turns into a resend button. setData triggers the first request and the countdown. The
 * Handler posts itself one message per second, decrementing leftTime, and switches to the send
 * state at zero. A failed request reported through onGetVerifyFaild ends the countdown early.
 * removeHandler stops pending ticks, and getVerifyCode returns the trimmed input.
 */
package com.almenex.hotel.order.verify;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallalia.Common.CommonUtils;
import com.gallalia.R;

/**
 * 积分订单短信验证弹出界面
 */
public class PointOrderVerifyContentView extends LinearLayout implements
		PointOrderVerifyPresenter.VerifyCodeCallback {
	private Context context;

	private TextView pointTv;// 积分人数
	private TextView phoneTv;// 手机号
	private EditText verifyEt;// 验证码输入框
	private TextView timeTv;// 时间控制

	private PointOrderVerifyPresenter pointOrderVerifyPresenter;

	private final int MSG_WHAT_REFRESH_TIME = 1;
	/**
	 * Seconds still shown; reset to 59 by each wait state and lowered by one per handler message.
	 */
	private int leftTime = 59;

	public PointOrderVerifyContentView(Context context) {
		super(context);
		init(context);
	}

	public PointOrderVerifyContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PointOrderVerifyContentView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(
				R.layout.custom_dialog_point_order_sms_verify, this);
		pointTv = (TextView) findViewById(R.id.custom_dialog_point_order_sms_verify_point_num_tv_id);
		phoneTv = (TextView) findViewById(R.id.custom_dialog_point_order_sms_verify_phone_num_tv_id);
		verifyEt = (EditText) findViewById(R.id.custom_dialog_point_order_sms_verify_num_tv_id);
		timeTv = (TextView) findViewById(R.id.custom_dialog_point_order_sms_verify_time_tv_id);
		pointOrderVerifyPresenter = new PointOrderVerifyPresenter(context, this);

	}

	public void setData(String pointNum, String phoneNum) {
		// The str_227 placeholders are replaced so that the point count sits inside a colored font
		// tag, which Html.fromHtml then renders.
		pointTv.setText(Html.fromHtml(context.getResources()
				.getString(R.string.str_227)
				.replace("${common_purple_a}", "<font color=\"#5f274e\">")
				.replace("${common_purple_b}", "</font>")
				.replace("${point}", pointNum)));
		pointOrderVerifyPresenter.requestVerifyCode();
		if (!CommonUtils.isEmpty(phoneNum)) {
			// Only the last four characters of the number are shown; when isEmpty reports the
			// number empty, the placeholder is left blank.
			phoneTv.setText(Html.fromHtml(context.getResources()
					.getString(R.string.str_228).replace("${phonenum}",
							phoneNum.substring(phoneNum.length() - 4))));
		} else {
			phoneTv.setText(Html.fromHtml(context.getResources()
					.getString(R.string.str_228).replace("${phonenum}", "")));
		}

		initWaitVerifyCodeState();
	}

	public void removeHandler() {
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
	}

	/**
	 * 初始话 等待验证码状态
	 */
	private void initWaitVerifyCodeState() {
		leftTime = 59;
		timeTv.setText(Html.fromHtml(context.getResources()
				.getString(R.string.str_229).replace("${time}", leftTime + "")));
		timeTv.setBackgroundResource(R.drawable.shape_grey_right_5_corners);
		// Clearing the listener makes taps do nothing while the countdown runs.
		timeTv.setOnClickListener(null);
		// Removing any queued tick first keeps a single chain running; re-entering from the resend
		// click would otherwise start a second chain and count down twice as fast.
		handler.removeMessages(MSG_WHAT_REFRESH_TIME);
		handler.sendEmptyMessageDelayed(MSG_WHAT_REFRESH_TIME, 1000);
	}

	/**
	 * 设置 发送验证码 状态
	 */
	private void setSendVerifyCodeState() {
		timeTv.setText("发送\n验证码");
		timeTv.setBackgroundResource(R.drawable.shape_common_purple_right_5_corners);
		timeTv.setOnClickListener(onClickListener);
		handler.removeMessages(MSG_WHAT_REFRESH_TIME);
	}

	// 点击alerdilog 中时间按钮
	OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.custom_dialog_point_order_sms_verify_time_tv_id: {
				pointOrderVerifyPresenter.requestVerifyCode();
				initWaitVerifyCodeState();
			}
				break;
			default:
				break;
			}
		}
	};

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_WHAT_REFRESH_TIME: {
				leftTime--;
				// Reaching zero switches to the send state and returns without reposting, which
				// ends the chain; starting from 59, this happens on the 59th tick, about 59
				// seconds in.
				if (leftTime <= 0) {
					setSendVerifyCodeState();
					return;
				}
				timeTv.setText(Html
						.fromHtml(context
								.getResources()
								.getString(R.string.str_229)
								.replace("${time}",
										leftTime + "")));
				handler.sendEmptyMessageDelayed(MSG_WHAT_REFRESH_TIME, 1000);
			}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onGetVerifyFaild() {
		// Lets the user request a new code at once instead of waiting for the countdown to end.
		setSendVerifyCodeState();
	}

	public String getVerifyCode() {
		return verifyEt.getText().toString().trim();
	}
}
