/*
 * Failure panel that states why the connection failed, offers one action button, and can show a
 * bottom team block with an image, a message and a chat button. setState sets the texts and
 * wifiState, and onClick later reads wifiState to choose the listener call: onOpenWifiClick when
 * WiFi is off, onRetryClick otherwise. setTeamInfo fills or hides the bottom block and keeps the
 * team, hotel id and room id that the chat button needs to open a team session. initAnim slides
 * and fades the bottom block in over one second.
 */
package com.almenex.home.wifi.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.almenex.home.wifi.listener.FailureListener;
import com.almenex.home.wifi.persenter.WifiTeamInfo;
import com.almenex.utils.AppLogger;
import com.vellavan.session.SessionHelper;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.StringUtils;
import com.gallalia.R;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 用户连接WiFi失败的情况
 */
public class WifiConnFailureView extends LinearLayout implements View.OnClickListener {
    /**
     * Written only by setState and read by onClick. Its default of false makes the main button
     * trigger a retry.
     */
    public boolean wifiState;
    public FailureListener listener;
    public TextView resultTxt, btn, chatmsgTxt, chatBtn;
    private View view;
    private ImageView chatImg;
    private LinearLayout bottomLin;
    private WifiTeamInfo teamInfo;
    private Context context;
    private String hotelID;
    /**
     * viewHeight is the slide distance for initAnim (84 dp, set in initData). during is the length
     * in ms of both initAnim animations.
     */
    private int viewHeight = 0, during = 1000;
    private String roomId;


    public WifiConnFailureView(Context context) {
        super(context);
        init(context);
    }

    public WifiConnFailureView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WifiConnFailureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.wifi_connfailureview, this);
        initView();
        initData();
    }

    private void initView() {
        resultTxt = (TextView) findViewById(R.id.layout_wificonnfail_result);
        btn = (TextView) findViewById(R.id.layout_wififail_btn);
        chatmsgTxt = (TextView) findViewById(R.id.layout_wififail_adulttxt);
        chatBtn = (TextView) findViewById(R.id.layout_wififail_adultbtn);
        chatImg = (ImageView) findViewById(R.id.layout_wififail_adultimg);
        bottomLin = (LinearLayout) findViewById(R.id.layout_wififail_bottomlin);
    }

    public void setListener(FailureListener listener) {
        this.listener = listener;
    }

    private void initData() {
        // The buttons share this view's onClick, which tells them apart by view id.
        chatBtn.setOnClickListener(this);
        btn.setOnClickListener(this);
        chatBtn.setOnClickListener(this);
        viewHeight = DisplayUtils.dip2px(context.getResources(), 84);
    }

    /**
     * 设置用户Wifi的开启状态
     *
     * @param isopen true，wifi未开启。false，wifi已开启但连接失败
     */
    public void setState(boolean isopen) {
        // Stored because onClick only sees the clicked view, not which state was last shown.
        this.wifiState = isopen;
        if (isopen) {
            resultTxt.setText("哎呦，您还未开启无线网络哦~");
            btn.setText("立即开启");
        } else {
            resultTxt.setText("哎呦，网络好像连不上了");
            btn.setText("点击重试");
        }
    }

    /**
     * 设置失败界面专家信息，teamInfo为空时隐藏底部模块
     */
    public void setTeamInfo(WifiTeamInfo teamInfo, String hotelID, String roomId) {
        // A null teamInfo only hides the block. The stored team, hotel id and room id keep
        // whatever values an earlier call gave them.
        if (teamInfo != null) {
            this.teamInfo = teamInfo;
            this.hotelID = hotelID;
            this.roomId = roomId;
            // The avatar load is skipped when DialogHelper reports the activity unusable. The
            // texts and visibility are still updated.
            if (DialogHelper.isActivityUsable(context)) {
                // Loads the head image as a bitmap with 50 dp rounded corners and no margin.
                Glide.with(context).load(teamInfo.HeadImgUrl).asBitmap()
                        .transform(new Transformation[]{new RoundedCornersTransformation(context, DisplayUtils.dip2px(context.getResources(), 50), 0)})
                        .into(chatImg);
            }
            chatmsgTxt.setText(teamInfo.Message);
            chatBtn.setText(teamInfo.ButtonText);
            bottomLin.setVisibility(View.VISIBLE);
        } else {
            bottomLin.setVisibility(View.GONE);
        }
    }

    /**
     * 专家信息模块滑出动画
     */
    public void initAnim() {
        // A negative scroll shifts the block's content down by viewHeight, so the slide starts
        // with the content moved down out of its place.
        bottomLin.scrollTo(0, -viewHeight);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, viewHeight);
        valueAnimator.setDuration(during);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curPosition = (int) animation.getAnimatedValue();
                // The animated value runs from 0 to viewHeight, so the scroll runs from
                // -viewHeight to 0. For example, with viewHeight = 252 px, a value of 126 gives
                // scrollTo(0, -126), halfway up.
                bottomLin.scrollTo(0, curPosition - viewHeight);

            }
        });
        valueAnimator.start();
        // The fade runs alongside the slide for the same duration.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(bottomLin, "alpha", 0, 1);
        objectAnimator.setDuration(during);
        objectAnimator.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // One button with two meanings, chosen by the state from the last setState call.
            case R.id.layout_wififail_btn://立即开启wifi
                if (wifiState) {//未开启wifi
                    if (listener != null)
                        listener.onOpenWifiClick();
                } else {
                    if (listener != null)
                        listener.onRetryClick();
                }
                break;
            case R.id.layout_wififail_adultbtn://立即咨询
                // Without a team or with an empty TeamId the click does nothing: no session starts
                // and the listener is not told.
                if (teamInfo != null && !StringUtils.isEmptyText(teamInfo.TeamId)) {
                    AppLogger.logDebug("wifi连接", "roomID：" + roomId + ",hotelId:" + hotelID);
                    // The session is opened before the listener hears of the click.
                    SessionHelper.startTeamSession(getContext(), teamInfo.TeamId, true, roomId, hotelID);
                    if (listener != null)
                        listener.onChatClick();
                }
                break;
        }
    }
}
