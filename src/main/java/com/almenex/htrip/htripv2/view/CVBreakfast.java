/*
 * Shows a hotel's breakfast details, namely the free-breakfast text, restaurant location, opening
 * time and price, plus an entry for packaged breakfast. setData fills the views from a
 * BreakfastModule, or hides the whole view when given null, and keeps the module for later clicks.
 * Tapping the package entry shows the module's error message as a toast unless its state is 1.
 * When the state is 1, it opens either a quantity dialog, if any can be reserved, or a purchase
 * dialog. The host learns the chosen count or the purchase through BreakfastListener, and only
 * when the dialog's confirm button is pressed.
 */
package com.almenex.htrip.htripv2.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.common.dialog.YisuDialog;
import com.almenex.common.dialog.DialogHelper;
import com.almenex.common.dialog.view.DialogCustomStyleMessageView;
import com.almenex.htrip.multiphtrip.model.hotel.richdetail.BreakfastModule;
import com.almenex.htrip.multiphtrip.model.hotel.richdetail.BringBreakfastModule;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;

public class CVBreakfast extends LinearLayout {

    private Context mContex;
    private TextView titleTv;
    private BreakfastListener listener;
    private TextView freeBreakfastInfoTv;
    private TextView breakfastPackageTv;
    private TextView addressTv;
    private TextView openAndPriceTv;
    /**
     * The last non-null module given to setData, read by the click handler and both dialogs.
     */
    private BreakfastModule breakfastModule;
    private String pageNum;
    /**
     * The count while the quantity dialog is open. It is seeded from the module's current reserve
     * number and updated on each minus or plus tap.
     */
    private int currentPackageBreakfastNum = 0;

    public void setListener(BreakfastListener listener){
        this.listener = listener;
    }

    public CVBreakfast(Context context) {
        super(context);
        init(context);
    }

    public CVBreakfast(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVBreakfast(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor goes through here. Inflating with this as the root attaches the layout's
     * children directly to this LinearLayout.
     */
    private void init(final Context context) {
        mContex = context;
        LayoutInflater.from(context).inflate(R.layout.fm_htrip_detail_breakfast,this);
        titleTv = (TextView) findViewById(R.id.htripDetaiOtherServiceTitleTv);
        freeBreakfastInfoTv = (TextView) findViewById(R.id.htripDetailBreakfastInfoTv);
        breakfastPackageTv = (TextView) findViewById(R.id.htripDetailBreakfastPackageTv);
        addressTv = (TextView) findViewById(R.id.htripDetailBreakfastAddressTv);
        openAndPriceTv = (TextView) findViewById(R.id.htripDetailBreakfastTimePriceTv);
        breakfastPackageTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than 1 only shows the module's error message. With state 1, a
                // reservable count of 3 opens the quantity dialog and a count of 0 opens the
                // purchase dialog.
                if(breakfastModule.getBringBreakfastModule()!=null) {
                    BringBreakfastModule bringBreakfastModule = breakfastModule.getBringBreakfastModule();
                    if(bringBreakfastModule.getState()!=1){
                        ToastUtils.show(context.getApplicationContext(),bringBreakfastModule.getErrorMessage());
                    }else {
                        if (bringBreakfastModule.getCanReserveNum() > 0) {
                            showPackageBreakfastDialog();
                        } else {
                            showBuyBreakfastDialog();
                        }
                    }
                }
            }
        });
    }

    public void setData(BreakfastModule module,String pageNum){
        this.pageNum = pageNum;
        if(module==null){
            // A null module hides the view but keeps any module stored by an earlier call.
            setVisibility(GONE);
        }else {
            breakfastModule = module;
            setVisibility(VISIBLE);
            freeBreakfastInfoTv.setText(module.getCurbreakfastInfo());
            // The address row is only made visible when there is position text to show.
            if(!CommonUtils.isEmpty(module.getResturantPosition())){
                addressTv.setVisibility(VISIBLE);
                addressTv.setText("" + module.getResturantPosition());
            }
            // Joins the opening time, if not empty, and the price, if above zero. When neither
            // applies the string stays empty and the row's visibility is not changed.
            String openTimeAndPrice = "";
            if(!CommonUtils.isEmpty(module.getResturantEnableTime())){
                openTimeAndPrice += ""+module.getResturantEnableTime() + "";
            }
            if(module.getBreakfastPrice()>0){
                openTimeAndPrice += ""+module.getBreakfastPrice() +"";
            }
            if(!CommonUtils.isEmpty(openTimeAndPrice)){
                openAndPriceTv.setVisibility(VISIBLE);
                openAndPriceTv.setText(openTimeAndPrice);
            }
            // The section title is set to an empty string on every non-null bind.
            titleTv.setText("");
            if(module.getBringBreakfastModule()!=null){
                BringBreakfastModule bringBreakfastModule = module.getBringBreakfastModule();
                // The package entry's visibility follows the module's isShow flag.
                breakfastPackageTv.setVisibility(bringBreakfastModule.isShow()?VISIBLE:GONE);
                if(!CommonUtils.isEmpty(bringBreakfastModule.getTitle())){
                    // The current reserved count is appended only when it is above zero. A count
                    // of 2 is appended, while a count of 0 shows the title alone.
                    breakfastPackageTv.setText(bringBreakfastModule.getTitle()+""+(bringBreakfastModule.getCurReserveNum()>0?bringBreakfastModule.getCurReserveNum()+"":""));
                }
            }
        }
    }


    /**
     * 显示购买早餐弹框
     */
    private void showBuyBreakfastDialog(){
        if(breakfastModule==null||breakfastModule.getBringBreakfastModule() == null){
            return;
        }
        BringBreakfastModule packageBreakfast = breakfastModule.getBringBreakfastModule();
        // The message text is the package content followed by where to pick it up.
        DialogCustomStyleMessageView messageView = new DialogCustomStyleMessageView(mContex,
                packageBreakfast.getTitle(),
                packageBreakfast.getContent() + ""+packageBreakfast.getWhereToTake());



        messageView.setTitleColor(R.color.color_common_purple);
        messageView.setTitleTextNoBold();
        // Only a confirm button is given. Closing the dialog any other way skips
        // onBuyBreakfastConfirmed.
        YisuDialog dialog = DialogHelper.showConfirmInView(mContex,
                messageView, null, null, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(listener != null){
                    listener.onBuyBreakfastConfirmed();
                }
                dialog.dismiss();
            }
        });

        // Tapping outside dismisses the dialog without calling the listener.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    /**
     * 显示打包早餐弹框
     */
    private void showPackageBreakfastDialog(){

        if(breakfastModule==null||breakfastModule.getBringBreakfastModule() == null){
            return;
        }
        final BringBreakfastModule packageBreakfastModule = breakfastModule.getBringBreakfastModule();
        // Reset every time the dialog opens, so taps made in an earlier dialog that was dismissed
        // without confirming do not carry over.
        currentPackageBreakfastNum = packageBreakfastModule.getCurReserveNum();
        CVBreakfastPackage messageView = new CVBreakfastPackage(mContex);
        messageView.setListener(new CVBreakfastPackage.PackageCountListener() {
            @Override
            public void onCountChanged(int count) {
                // Only the local count is updated here. The host hears of it when confirm is
                // pressed.
                currentPackageBreakfastNum = count;
            }
        });
        messageView.setData(packageBreakfastModule);
        YisuDialog dialog = DialogHelper.showConfirmInView(mContex,
                messageView, null, null, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 最终确认的时候，再回调数量
                if(listener != null){
                    listener.onPackageNumChanged(currentPackageBreakfastNum);
                }
                dialog.dismiss();
            }
        });

        // Dismissing by tapping outside drops the picked count, and onPackageNumChanged is not
        // called.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Implemented by the host. onPackageNumChanged receives the count chosen in the quantity
     * dialog.
     */
    public interface BreakfastListener{
        void onBuyBreakfastConfirmed();
        void onPackageNumChanged(int count);
    }
}
