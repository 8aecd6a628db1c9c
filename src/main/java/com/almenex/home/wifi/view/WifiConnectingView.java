/*
 * Three-step connecting screen made of three status icons with labels, a gradient text and a
 * connect button. The host calls the steps in order. resetConnect sets every icon to idle,
 * startConnect spins step one, connectPortal marks step one done and spins step two,
 * connectsuccess spins step three, and resetSuccess marks all three done. Each label switches to
 * the highlight colour when its step completes. startTxtAnim changes the button text and starts
 * the gradient animation while connecting. The button does nothing itself; it only forwards taps
 * to the ConnectListener.
 */
package com.almenex.home.wifi.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.home.wifi.listener.ConnectListener;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

/**
 * 用户连接WiFi的过程，直至连接成功
 */
public class WifiConnectingView extends LinearLayout {

    private View view;
    private Context context;
    private TextView name1, name2, name3, btn;
    private ReSetCheckWifiView image1, image2, image3;
    private GradientTextView gradientTextView;
    /**
     * 20 dp in pixels, the distance the button is moved up or down.
     */
    private int height = 0;
    private ConnectListener listener;

    public WifiConnectingView(Context context) {
        super(context);
        init(context);
    }

    public WifiConnectingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WifiConnectingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.wifi_connectingview, this);
        initView();
        initData();
    }

    private void initView() {
        name1 = (TextView) findViewById(R.id.layout_wifitxt1);
        name2 = (TextView) findViewById(R.id.layout_wifitxt2);
        name3 = (TextView) findViewById(R.id.layout_wifitxt3);
        gradientTextView = (GradientTextView) findViewById(R.id.layout_wificonninggradienttxt);
        btn = (TextView) findViewById(R.id.layout_wificonnbtn);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onConnectClick();
            }
        });
        image1 = (ReSetCheckWifiView) findViewById(R.id.layout_wifiimage1);
        image2 = (ReSetCheckWifiView) findViewById(R.id.layout_wifiimage2);
        image3 = (ReSetCheckWifiView) findViewById(R.id.layout_wifiimage3);
    }

    private void initData() {
        height = DisplayUtils.dip2px(context.getResources(), 20);
        LinearLayout.LayoutParams btnLayoutParams = (LinearLayout.LayoutParams) btn.getLayoutParams();
        btnLayoutParams.width = (int) (DisplayUtils.getScreenWidth(context) * 0.62);
        btn.setLayoutParams(btnLayoutParams);
        // The constructor ends in the idle state, so every icon shows its start image before any
        // step runs.
        resetConnect();
    }

    public void startConnect() {
        // Icons two and three are set back to start, which clears any success state left from an
        // earlier attempt.
        image1.resetLoading();
        image2.resetStart();
        image3.resetStart();
    }

    /**
     * 重置为未连接的初始状态
     */
    public void resetConnect() {
        image1.resetStart();
        image2.resetStart();
        image3.resetStart();
        btn.setText("立即连网");
        // Undoes the dimming from startTxtAnim and the hiding from connectPortal.
        btn.setAlpha(1);
        btn.setVisibility(VISIBLE);
        name1.setTextColor(context.getResources().getColor(R.color.color_80white));
        name2.setTextColor(context.getResources().getColor(R.color.color_80white));
        name3.setTextColor(context.getResources().getColor(R.color.color_80white));

        // Stops the gradient text animation that startTxtAnim started.
        gradientTextView.setAnima(false);

        ObjectAnimator temp = new ObjectAnimator();
        // Slides the button from 0 to -height. Each run starts from 0, so repeated resets don't
        // add up.
        temp = ObjectAnimator.ofFloat(btn, "translationY", 0, -height);
        temp.setStartDelay(1);
        temp.start();
    }

    /**
     * 第一步连接成功，开始第二步
     */
    public void connectPortal() {
        image1.resetSuccess();
        image2.resetLoading();
        name1.setTextColor(context.getResources().getColor(R.color.color_50e3c2));
        image3.resetStart();

        // The button is hidden at once. The slide and fade below still run and change its
        // translation and alpha while it is gone.
        btn.setVisibility(GONE);

        ObjectAnimator temp = new ObjectAnimator();
        temp = ObjectAnimator.ofFloat(btn, "translationY", 0, height);
        temp.setStartDelay(200);
        temp.start();

        ObjectAnimator objectAnim = ObjectAnimator.ofFloat(btn, "alpha", 0, 1);
        objectAnim.setDuration(200);
        objectAnim.start();

    }

    /**
     * 第二步连接成功，开始第三步
     */
    public void connectsuccess() {
        // Sets icons one and two to success here as well, so calling this step directly still
        // gives a consistent display. Only label two changes colour.
        image1.resetSuccess();
        image2.resetSuccess();
        image3.resetLoading();
        name2.setTextColor(context.getResources().getColor(R.color.color_50e3c2));
    }

    /**
     * 第三步连接成功
     */
    public void resetSuccess() {
        // Every icon shows success, and the loading icons have their rotation cleared by
        // resetSuccess.
        image1.resetSuccess();
        image2.resetSuccess();
        image3.resetSuccess();
        name3.setTextColor(context.getResources().getColor(R.color.color_50e3c2));
    }

    public void setListener(ConnectListener listener) {
        this.listener = listener;
    }

    /**
     * 开启文字动画
     */
    public void startTxtAnim() {
        btn.setText("正在为您连网");
        gradientTextView.setAnima(true);
        // Dims the button while connecting. resetConnect sets the alpha back to 1.
        btn.setAlpha(0.8f);
    }
}
