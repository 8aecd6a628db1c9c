/*
 * Shows the SMS verification step of a bank-card credit authorization payment: the user asks for a
 * code, types it, and the view submits the payment. setSmsPhone fills in the masked phone and
 * shows the input panel. setOrderID, setMoney and setWebAlipayParserData are read straight into
 * both request bodies, so they are set beforehand. Both requests go through ApiClient with this
 * view as callback, and their replies meet in onResponseSuccess, told apart by task id. A
 * countdown timer locks the resend label for about a minute, and the host calls destoryView to
 * stop it.
 */
package com.gallalia.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.utils.ValidatorUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.ToastUtils;
import com.gallalia.Common.UserSession;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.BooleanResponse;
import com.gallalia.entity.BankInfo;
import com.gallalia.entity.OrderInfo;
import com.gallalia.entity.OrderPayWebAlipayInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both the click listener and the request callback, so one object handles the UI events
 * and the network replies that follow from them.
 */
public class PrelicensSMSVerifyView extends LinearLayout implements View.OnClickListener,RequestCallback2{
    private Context  mContext;
    private View  view;
    private TextView titleview;
    private TextView  reloadTxtView;
    private TextView  okClickTxt;
    private TextView errorMsg;
    private EditText editText;
    private LinearLayout topLinear;
    private LinearLayout bottomRea;
    private ImageView  rototeImg;
    private TextView  loadTxt;
    private ImageView   finishImg;
    /**
     * Created once in initView; restarted by each resend click and cancelled by destoryView.
     */
    private   SmsCountDownTimer  mc;
    /**
     * Task ids that route callbacks to the right branch; the two values must stay distinct.
     */
    private final  int REQUEST_GETSMS=1;
    private  BankInfo  bankInfo;
    private final  int REQUEST_ID_BankPay=2;
    private  String orderID;
    private  String  money;
    private OrderInfo orderInfo;
    private VerifyListener listener;
    private OrderPayWebAlipayInfo webAlipayParserData;
    /**
     * Holds the loading dialog, which is opened only for the code request and closed in
     * onFinishRequest.
     */
    public Dialog dialog = null;
    public PrelicensSMSVerifyView(Context context) {
        super(context);
        initView(context);
    }

    public PrelicensSMSVerifyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PrelicensSMSVerifyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化view
     * @param mContext
     */
    private void  initView(Context mContext)
    {
        this.mContext=mContext;
        // Inflating with this as root attaches the layout here, so findViewById on the returned
        // view reaches the children.
        view= LayoutInflater.from(mContext).inflate(R.layout.pre_licens_verifyview,this);
        titleview= (TextView) view.findViewById(R.id.prelices_verify_title);
        reloadTxtView= (TextView) view.findViewById(R.id.prelices_verify_retxt);
        okClickTxt= (TextView) view.findViewById(R.id.prelices_verify_ok);
        errorMsg= (TextView) view.findViewById(R.id.prelices_verify_txt);
        editText= (EditText) view.findViewById(R.id.prelices_verify_edit);
        topLinear= (LinearLayout) view.findViewById(R.id.prelices_verify_toplin);
        bottomRea= (LinearLayout) view.findViewById(R.id.prelices_verify_bottomrea);
        rototeImg= (ImageView) view.findViewById(R.id.prelices_verify_bottom_img);
        loadTxt= (TextView) view.findViewById(R.id.prelices_verify_bottom_txt);
        finishImg= (ImageView) view.findViewById(R.id.prelices_verify_bottom_finishimg);
        initClick();
       // 61 seconds with 1-second ticks, so after integer rounding the label starts at about 60
       // seconds.
       mc=new SmsCountDownTimer(61000, 1000);

    }

    /**
     * 设置 需要接受验证码的 电话
     * @param bankInfo
     */
    public void  setSmsPhone(BankInfo bankInfo){
        // The OK button is re-enabled here because a pay request disables it until a reply
        // arrives.
        okClickTxt.setEnabled(true);
        // A null argument leaves the previous card and title unchanged.
        if (bankInfo!=null)
        { this.bankInfo=bankInfo;
            String  str=getResources().getString(R.string.licens_verifytitle);
           String  bindphonenum;
            if (!TextUtils.isEmpty(bankInfo.BindMobile))
            {
                // The number is masked before display; an empty mobile still fills the format with
                // an empty string.
                bindphonenum= ValidatorUtils.maskPhone(bankInfo.BindMobile);
                titleview.setText(String.format(str,bindphonenum));
            }else
            {

                titleview.setText(String.format(str,""));
            }
            Drawable  drawable=getResources().getDrawable(R.drawable.icon_infor);
            // setCompoundDrawables draws using the drawable's own bounds, so without setBounds the
            // icon would have zero size.
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            titleview.setCompoundDrawables(null,null,drawable,null);
            // After a successful payment the result panel is showing; this switches back to the
            // input panel for the new card.
            if (topLinear.getVisibility()== GONE){
                topLinear.setVisibility(VISIBLE);
                bottomRea.setVisibility(GONE);
            }

        }

    }

    /**
     * 初始化点击事件
     */
    private void initClick() {
        reloadTxtView.setOnClickListener(this);
        okClickTxt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.prelices_verify_retxt://重新获取  验证码
                // A code can only go to a bound mobile, so without one the click does nothing and
                // the timer is not started.
                if ((bankInfo != null) && !TextUtils.isEmpty(bankInfo.BindMobile)) {
                    // The timer starts before the request, so the label is locked at once;
                    // onFinish re-enables it.
                    mc.start();
                    reloadTxtView.setEnabled(false);
                    getCheckNo();
                }
                break;
            case R.id.prelices_verify_ok://确定  验证码
                // Empty input only shows an inline message and leaves OK enabled.
                if (TextUtils.isEmpty(editText.getText()))
                {
                    errorMsg.setText("请填写验证码");
                    return;
                }
                HotelOrderPay(editText.getText().toString());
                // Stays disabled until the pay reply or error re-enables it, which blocks
                // duplicate pay requests.
                okClickTxt.setEnabled(false);
                break;
        }
    }


    private void getCheckNo() {
        try {
            JSONObject jsonObject=new JSONObject();
            // org.json drops a key whose value is null, so an unset orderID or money is left out
            // of the body.
            jsonObject.put("bindId",String.valueOf(bankInfo.BindId));
            jsonObject.put("mobile",bankInfo.BindMobile);

            // The index is sent only when web Alipay data was supplied.
            if (webAlipayParserData!=null)
                jsonObject.put("index", webAlipayParserData.Index);
            jsonObject.put("orderId", orderID);
            jsonObject.put("thirdMon", money);
            jsonObject.put("assureType","B");
            RequestInfo mRequestInfo = new RequestInfo(REQUEST_GETSMS,
                    "/local/pay/SendSMSVerificationCode/", jsonObject, new BooleanResponse(),
                    this, true);
            ApiClient.sendRequest(mContext, mRequestInfo);
        } catch (Exception e) {
            // A failure while building the body is printed and no request is sent.
            e.printStackTrace();
        }
    }

    public void  setListener(VerifyListener listener){
        this.listener=listener;
    }
    public interface VerifyListener{
        public void onVerifySuccess();
        public void onVerifyError(int type);
    }
    public void setWebAlipayParserData(OrderPayWebAlipayInfo webAlipayParserData){
        this.webAlipayParserData = webAlipayParserData;
    }
    /**
     * 快捷支付
     */
    private void HotelOrderPay(String code)
    {
        // Needs bankInfo from setSmsPhone; the code is sent exactly as typed.
        JSONObject jsonObject=new JSONObject();

        try {
            jsonObject.put("accountCardNumber",bankInfo.AccountCardNumber);
            jsonObject.put("bindId",""+bankInfo.BindId);
            jsonObject.put("orderId",orderID);
            // Index and payCenterOrderId go together and only when web Alipay data exists.
            if (webAlipayParserData!=null){
                jsonObject.put("index", webAlipayParserData.Index);
                jsonObject.put("payCenterOrderId", webAlipayParserData.PayCenterOrderId);
            }
            jsonObject.put("isCreditAuth","1");//是否是 授信支付方式 1-授信支付
            jsonObject.put("smsVerificationCode",code);
            jsonObject.put("assureType","B");
            jsonObject.put("thirdMon",money);
            jsonObject.put("mobile",bankInfo.BindMobile);
            RequestInfo mRequestInfo = new RequestInfo(REQUEST_ID_BankPay,
                    "/local/pay/pay/", jsonObject, new BaseResponse(),
                    this, true);
            ApiClient.sendRequest(mContext, mRequestInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBeforeRequest(int nTaskId) {
        // Only the code request gets a loading dialog; the pay request relies on the disabled OK
        // button and then the result panel.
        switch (nTaskId) {
            case REQUEST_GETSMS:
                // An already showing dialog is reused, so repeated requests do not stack dialogs.
                if (dialog == null || !dialog.isShowing()) {
                    dialog = DialogHelper.showLoading(mContext);
                    dialog.setCancelable(false);
                    dialog.show();
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int nTaskId) {
        switch (nTaskId) {
            case REQUEST_GETSMS://验证码
                // A failed code request shows the server message; success needs no message because
                // the countdown is already running.
                if (!response.isSuccess()) {
                    UserSession.showMessage(mContext, response.getMessage());
                }  break;
            case REQUEST_ID_BankPay:
                    // Re-enabled for every pay reply, so a failed payment can be retried.
                    okClickTxt.setEnabled(true);
                    if (response.isSuccess()) {
                        topLinear.setVisibility(GONE);
                        bottomRea.setVisibility(VISIBLE);
                        // Pivots of 0.5 relative to self spin the image about its centre, one full
                        // turn in 800 ms.
                        RotateAnimation rotateAnimation = new RotateAnimation(0,
                                360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                                0.5f);

                        rototeImg.setAnimation(rotateAnimation);
                        rotateAnimation.setDuration(800);
                        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                loadTxt.setText("授权成功");
                                rototeImg.setBackground(getResources().getDrawable(R.drawable.prelicens_ok));
                                if (listener != null) {
                                    listener.onVerifySuccess();
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        rototeImg.startAnimation(rotateAnimation);
                    } else
                    {
                        // Result codes map to error types: -103 gives 0 with no message; -104
                        // gives 1 with inline text and a toast; any other code gives 2, with the
                        // toast shown only when a listener is set.
                        if (response.getResultCode()==-103)
                        {
                            if (listener!=null)
                                listener.onVerifyError(0);

                        }else if (response.getResultCode()==-104)//验证码错误
                        {
                            errorMsg.setText("验证码输入错误，请重新输入");
                            if (listener!=null)
                                listener.onVerifyError(1);
                            ToastUtils.show(mContext,response.getMessage());
                        }else
                        {
                            if (listener!=null)
                            {
                                listener.onVerifyError(2);
                                ToastUtils.show(mContext,response.getMessage());
                            }
                        }

                    }
                break;
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable throwable, String string,
                                   int nTaskId) {
        // The OK button is enabled again so the code can be resent. Returning false leaves the
        // error toast to the response handler.
        if (nTaskId == REQUEST_ID_BankPay) {
            okClickTxt.setEnabled(true);
        }
        return false;
    }

    @Override
    public boolean onFinishRequest(int nTaskId) {
        // Runs for either task; since only the code request opens a dialog, this in effect closes
        // that loading dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse response, int nTaskId) {
        return false;
    }

    /**
              * 设置需要传递的金额
              * @param money
           */
     public void setMoney(String money){
        this.money=money;
    }

    /**
         * 设置需要传递的订单实例
      */
   public void setOrderInfo(OrderInfo orderInfo){
       this.orderInfo=orderInfo;
   }

    public void  setOrderID(String orderID)
    {
        this.orderID=orderID;
    }

    //销毁view
    public void destoryView()
    {
        // Cancelling stops further ticks from writing to the label once the view is gone.
        mc.cancel();
    }

    /**
     * An inner class, so its callbacks can reach reloadTxtView directly.
     */
    class SmsCountDownTimer extends CountDownTimer {
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            reloadTxtView.setText("重新获取");
            reloadTxtView.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59,999 ms left shows as "59秒".
            String  str=(millisUntilFinished/1000)+"秒";
            reloadTxtView.setText(str);
        }
    }
}
