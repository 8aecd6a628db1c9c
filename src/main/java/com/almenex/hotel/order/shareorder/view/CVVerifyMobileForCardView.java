/*
 * Shows a title, a mobile number and a send button above a numeric input, and runs a one-minute
 * countdown that locks the send button between sends. init inflates the layout and builds the
 * timer once. setData fills in the text and attaches the caller's click handler. start and cancel
 * drive the timer, and getNumberStr reads the entered digits. Nothing counts down until start is
 * called.
 */
package com.almenex.hotel.order.shareorder.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallalia.R;

public class CVVerifyMobileForCardView extends LinearLayout {

    private CVNumberInputView numberInputView;
    private TextView titleTV, mobileTV, sendBtnTV;
    /**
     * Built once in init and left idle until start is called.
     */
    private CountDownTimer timer;

    public CVVerifyMobileForCardView(Context context) {
        this(context, null);
    }

    public CVVerifyMobileForCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CVVerifyMobileForCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CVVerifyMobileForCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(final Context context) {
        View view = View.inflate(context, R.layout.cv_share_order_verifymobile_popview, this);
        titleTV = (TextView) view.findViewById(R.id.titleTV);
        mobileTV = (TextView) view.findViewById(R.id.mobileTV);
        sendBtnTV = (TextView) view.findViewById(R.id.sendBtnTV);
        numberInputView = (CVNumberInputView) view.findViewById(R.id.numberNIV);
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Checking first avoids setting the enabled state again on every tick, and the
                // button stays unclickable while the count runs.
                if (sendBtnTV.isEnabled())
                    sendBtnTV.setEnabled(false);
                sendBtnTV.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                // Shows whole seconds left, truncated: 42500 ms remaining displays 42.
                sendBtnTV.setText(context.getString(R.string.verify_code_second, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                if (!sendBtnTV.isEnabled())
                    sendBtnTV.setEnabled(true);
                // Restores the darker text color and the resend label so the button reads as
                // active again.
                sendBtnTV.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                sendBtnTV.setText(context.getString(R.string.verify_code_resend));
            }
        };
    }

    public void setData(String title, String mobile, OnClickListener sendBtnClickListener) {
        titleTV.setText(title);
        mobileTV.setText(mobile);
        // Clicking the button does not start the countdown by itself; start must be called
        // separately to lock the button.
        sendBtnTV.setOnClickListener(sendBtnClickListener);
    }

    public void start() {
        timer.start();
    }

    public void cancel() {
        // CountDownTimer.cancel does not call onFinish, so the button stays disabled with the last
        // count shown until a later countdown finishes.
        timer.cancel();
    }

    public String getNumberStr() {
        return numberInputView.getNumString();
    }
}
