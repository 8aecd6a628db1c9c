/*
 * Fills the HTTP header values once, in the constructor. It takes the token from GuestInfo, a
 * timestamp to the second, the fixed source "APP" and a device description, then signs token plus
 * timestamp plus source with the guest's signKey through NewGetString.sign. The setters change
 * fields afterwards, but SignData is not recomputed when they do.
 */
package com.gallalia.entity;

import android.os.Build;

import com.htinns.NewGetString;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.MyApplication;
import com.gallalia.Common.NetworkUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressWarnings("serial")
public class AppHttpHeaderInfo implements Serializable{

	private String Token;
	private String TimeStamp;
	private String Source;
	private String PhoneModel;
	private String SignData;

	public AppHttpHeaderInfo() {
		GuestInfo info = GuestInfo.GetInstance();
		if (info != null) {
			this.Token = info.TOKEN;
		}
		Calendar cal = Calendar.getInstance();
		// Produces 14 digits in the device's local time zone, with no separators.
		this.TimeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(cal.getTime());
		this.Source = "APP";
		// Without an application instance, PhoneModel and SignData stay null.
		if (MyApplication.getInstance() != null) {
			// Gives "model,Android<release>,1.1,<network type>".
			this.PhoneModel = (Build.MODEL + ",Android" + Build.VERSION.RELEASE + "," + "1.1" + "," + NetworkUtil.getNetworkType(MyApplication.getInstance().getApplicationContext()));
			StringBuilder sb = new StringBuilder();
			// With no guest or an empty token, the signed text is just timestamp + "APP", and sign
			// receives a null key when there is no guest.
			if (info != null && !CommonUtils.isEmpty(info.TOKEN)) {
				sb.append(info.TOKEN);
			}
			sb.append(this.TimeStamp);
			sb.append(this.Source);
			this.SignData = NewGetString.sign(sb != null ? sb.toString() : "", info != null ? info.signKey : null);
		}
		
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	public String getTimeStamp() {
		return TimeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		TimeStamp = timeStamp;
	}


	public String getSource() {
		return Source;
	}

	public void setSource(String source) {
		Source = source;
	}

	public String getPhoneModel() {
		return PhoneModel;
	}

	public void setPhoneModel(String phoneModel) {
		PhoneModel = phoneModel;
	}

	public String getSignData() {
		return SignData;
	}

	public void setSignData(String signData) {
		SignData = signData;
	}
}
