/*
 * A clickable tile that shows a date and a coupon-use line. setTitle formats the date, and
 * setSelected sets the use-state text and keeps the applied coupon in currentEcouponInfo.
 * onSelected switches the text colors and border between a highlighted style and a plain one.
 */
package com.gallalia.UI.Order;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almenex.hotel.coupons.model.EcouponItem77;
import com.almenex.utils.AppConstants;
import com.almenex.utils.AppLogger;
import com.gallalia.Common.UserSession;
import com.gallalia.R;

import java.text.ParseException;
import java.util.Calendar;

public class DateView extends RelativeLayout {
	private TextView txtTitle;
	public RelativeLayout datelinear;
	private Context mContext;
	public int count = 0;
	public boolean isChecked;

	public DateView(Context context) {
		super(context);
		Init(context);
	}

	public EcouponItem77 currentEcouponInfo;

	public DateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init(context);
		// Reads index 0 of the SortView styleable as the title. setTitle needs it non-null and at
		// least 10 characters long, so the attribute must be set in XML.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SortView);
		String title = a.getString(0);
		setTitle(title);
		a.recycle();
	}

	private TextView useStateTv;

	public void Init(Context context) {
		mContext = context;
		setGravity(Gravity.CENTER);
		setClickable(true);
		setFocusable(true);
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// With a non-null root, inflate attaches the layout to this view and returns that root.
		// datelinear is therefore this DateView itself, which is why the cast to RelativeLayout
		// holds.
		datelinear = (RelativeLayout) layoutInflater.inflate(R.layout.dateview, this);
		txtTitle = (TextView) findViewById(R.id.dateViewDateTv);
		useStateTv = (TextView) findViewById(R.id.dateViewUseStateTv);
		// ViewGroups skip onDraw by default; this turns drawing back on.
		setWillNotDraw(false);
	}

	public void setSelected(boolean isSelected, EcouponItem77 ecouponInfo) {
		// Deselecting, or passing a null coupon, resets the text to the unused label and forgets
		// the coupon, so currentEcouponInfo is non-null only while a coupon is shown.
		if (!isSelected || ecouponInfo == null) {
			useStateTv.setText("\u672a\u4f7f\u7528");
			currentEcouponInfo = null;
		} else {
			setEcouponText(ecouponInfo);
			currentEcouponInfo = ecouponInfo;
		}
	}

	public void onSelected(boolean isSelected) {
		if (isSelected) {
			txtTitle.setTextColor(ContextCompat.getColor(mContext, R.color.color_763e82));
			useStateTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_763e82));
			setBackgroundResource(R.drawable.shape_763e82_stoke_btn_3_corners_bg);
		} else {
			txtTitle.setTextColor(ContextCompat.getColor(mContext, R.color.color_666666));
			useStateTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_666666));
			setBackgroundResource(R.drawable.shape_e0e0e0_stoke_btn_3_corners_bg);
		}
	}

	public void setTitle(String title) {
		Calendar cal = Calendar.getInstance();
		// Only the first 10 characters are parsed, so anything after them is dropped; a shorter
		// title throws StringIndexOutOfBoundsException.
		String dateString = title.substring(0, 10);
		try {
			cal.setTime(UserSession.dateParser.parse(dateString));
		} catch (ParseException e) {
			AppLogger.logError("devuser", "\u65e5\u671f\u89e3\u6790\u9519\u8bef>>>>" + title);
			e.printStackTrace();
		}
		if (txtTitle != null)
			txtTitle.setText(UserSession.dateFormatter.format(cal.getTime()));
	}

	private void setEcouponText(EcouponItem77 ecouponInfo) {
		if (ecouponInfo != null) {
			// Every '#' is removed, so "#20#" becomes "20".
			String couponText = ecouponInfo.getCouponText().replace("#", "");
			// Types are compared case-insensitively. A type that matches none of the three
			// constants gets the same prefix as the reduce type.
			if (AppConstants.TICKET_TYPE_FIXED_PRICE.equalsIgnoreCase(ecouponInfo.getTiketType())) {
				useStateTv.setText("\u5df2\u4f7f\u7528 " + "\u4e00\u53e3\u4ef7" + couponText);
			} else if (AppConstants.TICKET_TYPE_REDUCE.equalsIgnoreCase(ecouponInfo.getTiketType())) {
				useStateTv.setText("\u5df2\u4f7f\u7528 " + "\u51cf" + couponText);
			} else if (AppConstants.TICKET_TYPE_DISCOUNT.equalsIgnoreCase(ecouponInfo.getTiketType())) {
				useStateTv.setText("\u5df2\u4f7f\u7528 " + couponText);
			} else {
				useStateTv.setText("\u5df2\u4f7f\u7528 " + "\u51cf" + couponText);
			}
		}
	}
}
