/*
 * Shows a non-cancelable dialog with up to three optional lines (savings, points and coupon) plus
 * a footer line that is always shown. Each line is tied to a round progress view that a
 * RoundProgressController animates. The constructor only stores values; showDialog calls show,
 * which runs onCreate the first time, so initViews can inflate the layout and bindContent can hand
 * the controller the progress views of the lines that have content. showDialog then sizes the
 * window, starts the controller and records the start time. dismissWithCallback waits out the rest
 * of 2630 ms since that start, stops the footer animation, then closes the dialog and calls back.
 */
package com.almenex.hotel.fillorder.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.hotel.fillorder.controller.RoundProgressController;
import com.almenex.utils.AppLogger;
import com.almenex.widget.RoundOK.ProgreassRoundOKView;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

public class AddOrderDialog extends Dialog {
    private Context context;
    private TextView titleText, discountText, pointsText, couponText, totalText;
    private LinearLayout  discountLayout,pointsLayout,couponLayout,totalLayout;
    private ProgreassRoundOKView discountProgress, pointsProgress, couponProgress, totalProgress;
    private RoundProgressController progressController;
    private List<ProgreassRoundOKView> progressViews;
    private  double  discountAmount;
    private  int pointsAmount;
    private   String  title;
    private   String  couponInfo;
    private   String  footer;

    /**
     * Zero until showDialog runs; getRemainingDelay measures from it.
     */
    private long startTime = 0; // 弹窗开始显示的时间戳
    private final String logTag = AddOrderDialog.class.getSimpleName(); // 用于日志
    /**
     * True from dismissWithCallback until just before the dialog closes, and reset by showDialog;
     * public, so callers can read it.
     */
    public boolean dismissing = false;
    public AddOrderDialog(Context context,double discountAmount ,int pointsAmount , String  title ,String  couponInfo,
    String  footer ) {
        super(context, R.style.dialog);
        this.context = context;
        progressViews = new ArrayList<>();

        this.discountAmount=discountAmount;
        this.pointsAmount=pointsAmount;
        this.title=title;
        this.couponInfo=couponInfo;
        this.footer=footer;
    }

    /**
     * The parameters shadow the fields of the same names, while footer is read from the field. A
     * fresh list replaces any earlier one. The order of adds decides what the controller receives:
     * discount, points and coupon, each only when it has content, then the footer view always
     * last. Example: zero discount, 200 points and no coupon give the list points, then footer.
     */
    private void bindContent(double discountAmount ,int pointsAmount , String  title ,String  couponInfo){
        progressViews = new ArrayList<>();
        titleText.setText(title);
        if(discountAmount<=0){
            discountLayout.setVisibility(View.GONE);
        }else{
            discountLayout.setVisibility(View.VISIBLE);
            // The double is concatenated as is, so an amount of 50 shows as ¥50.0 inside the
            // coloured span.
            discountText.setText(Html.fromHtml("本次预订共为您节省<font color=\"#ff5722\">¥"+ discountAmount+"</font>"));
            progressViews.add(discountProgress);
        }
        if(pointsAmount<=0){
            pointsLayout.setVisibility(View.GONE);
        }else{
            pointsLayout.setVisibility(View.VISIBLE);
            pointsText.setText(Html.fromHtml("本人入住后您将最多累积<font color=\"#ff5722\">"+ pointsAmount+"</font>积分"));
            progressViews.add(pointsProgress);

        }
        if(TextUtils.isEmpty(couponInfo)){
            couponLayout.setVisibility(View.GONE);
        }else{
            couponText.setText(couponInfo);
            progressViews.add(couponProgress);
            couponLayout.setVisibility(View.VISIBLE);
        }

        progressViews.add(totalProgress);
        totalText.setText(footer);

        progressController.setProgressViews(progressViews);
    }
    public void showDialog(){
        // The first show runs onCreate, which creates progressController, so start below must come
        // after it. Calling plain show instead skips the sizing, the start time and the animation.
        super.show();

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        // 获取屏幕宽度并设置为 84%
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: a screen 1080 px wide gives a dialog 907 px wide.
        int dialogWidth = (int) (metrics.widthPixels * 0.84f);
        params.width = dialogWidth;
        window.setAttributes(params);
        setCancelable(false);  // 不可取消

        dismissing = false;
        startTime = System.currentTimeMillis();
        progressController.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * Every progress view is linked to its text and layout before bindContent, so even hidden
     * lines keep their links. The controller must exist before bindContent passes it the list.
     */
    public void initViews(){
        View v = LayoutInflater.from(context).inflate(R.layout.addorderdialog, null);

        setContentView(v);

        titleText = v.findViewById(R.id.addorderdialog_title);

        discountLayout = v.findViewById(R.id.addorderdialog_lin1);
        pointsLayout = v.findViewById(R.id.addorderdialog_lin2);

        discountText = v.findViewById(R.id.addorderdialog_text1);
        pointsText = v.findViewById(R.id.addorderdialog_text2);

        discountProgress = v.findViewById(R.id.addorderdialog_progress1);
        pointsProgress = v.findViewById(R.id.addorderdialog_progress2);
        couponLayout = v.findViewById(R.id.addorderdialog_lin3);
        totalLayout = v.findViewById(R.id.addorderdialog_lin4);

        couponText = v.findViewById(R.id.addorderdialog_text3);
        totalText = v.findViewById(R.id.addorderdialog_text4);
        couponProgress = v.findViewById(R.id.addorderdialog_progress3);
        totalProgress = v.findViewById(R.id.addorderdialog_progress4);

        discountProgress.appendTextView(discountText);
        pointsProgress.appendTextView(pointsText);
        couponProgress.appendTextView(couponText);
        totalProgress.appendTextView(totalText);

        discountProgress.appendLinear(discountLayout);
        pointsProgress.appendLinear(pointsLayout);
        couponProgress.appendLinear(couponLayout);
        totalProgress.appendLinear(totalLayout);

        progressController = new RoundProgressController();


        bindContent(discountAmount ,pointsAmount ,title,couponInfo );
    }


    public long getRemainingDelay() {
        long elapsed = System.currentTimeMillis() - startTime;
        // Fixed minimum display time in milliseconds. Example: 1000 ms after showDialog this
        // returns 1630; after 3000 ms it returns 0, as it also does if showDialog never ran and
        // startTime is still 0.
        long totalDelay = 2630;
        return (elapsed > totalDelay) ? 0 : (totalDelay - elapsed);
    }
    public interface FinishCallback {
        void onFinished();
    }
    public void dismissWithCallback(FinishCallback callback) {
        this.dismissing = true;
        long delay = getRemainingDelay();
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one, such as the main thread. callback must not be null, since it is invoked without a
        // check.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                totalProgress.stopAnimation();
                AppLogger.logError(logTag,"动画结束");
                // A further 370 ms (740/2) passes after the footer animation stops, so closing
                // takes the remaining delay plus 370 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before dismiss and the callback, so code run from onFinished
                        // sees it false.
                        dismissing = false;
                        AppLogger.logError(logTag,"跳转");
                        dismiss();
                        callback.onFinished();
                    }
                }, 740/2);
            }
        },delay );
    }

}
