/*
 * Quantity picker shown inside the packaged-breakfast dialog. It shows the module's title, content
 * and pickup place, with minus and plus buttons around a count. The count starts at the module's
 * current reserved number. Each tap steps it by one, clamps it between 0 and the module's
 * reservable number, updates the label and reports it to PackageCountListener. setData must run
 * before plus is tapped, because the upper bound is read from the module it stores.
 */
package com.almenex.htrip.htripv2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.htrip.multiphtrip.model.hotel.richdetail.BringBreakfastModule;
import com.gallalia.R;

public class CVBreakfastPackage extends LinearLayout {

    /**
     * One listener serves both buttons and dispatches on the tapped view's id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.breakfastPackageMinusIv:
                    currentPackageNum -- ;
                    // Clamps at zero, so a minus tap at 0 leaves the count at 0 but still reports
                    // it.
                    currentPackageNum = Math.max(0,currentPackageNum);
                    packageBreakfastNumTv.setText(currentPackageNum+"");
                    if(listener!=null){
                        listener.onCountChanged(currentPackageNum);
                    }
                    break;
                case R.id.breakfastPackagePlusIv:
                    currentPackageNum ++ ;
                    // With 3 reservable and the count at 3, plus gives 4 and the clamp brings it
                    // back to 3. A starting count of 5 with a limit of 3 becomes 3 on the first
                    // plus tap.
                    currentPackageNum = Math.min(bringBreakfastModule.getCanReserveNum(),currentPackageNum);
                    packageBreakfastNumTv.setText(currentPackageNum+"");
                    if(listener!=null){
                        listener.onCountChanged(currentPackageNum);
                    }
                    break;
            }
        }
    };
    private TextView titleTv;
    private TextView contentTv;
    private TextView addressTv;
    private ImageView minusIv;
    private TextView packageBreakfastNumTv;
    private ImageView plusIv;

    private BringBreakfastModule bringBreakfastModule;
    private PackageCountListener listener;

    /**
     * Starts at 0 and is replaced by the module's current reserve number in setData.
     */
    private int currentPackageNum = 0;

    public void setListener(PackageCountListener listener){
        this.listener = listener;
    }

    public CVBreakfastPackage(Context context) {
        super(context);
        init(context);
    }

    public CVBreakfastPackage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVBreakfastPackage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.cv_breakfast_package,this);
        titleTv = (TextView) findViewById(R.id.breakfastPackageTitleTv);
        contentTv = (TextView) findViewById(R.id.breakfastPackageContentTv);
        addressTv = (TextView) findViewById(R.id.breakfastResturanteAddressTv);
        minusIv = (ImageView) findViewById(R.id.breakfastPackageMinusIv);
        packageBreakfastNumTv = (TextView) findViewById(R.id.breakfastPackageNumTv);
        plusIv = (ImageView) findViewById(R.id.breakfastPackagePlusIv);
        minusIv.setOnClickListener(onClickListener);
        plusIv.setOnClickListener(onClickListener);
    }

    /**
     * A null module is ignored, and the previous texts and count remain.
     */
    public void setData(BringBreakfastModule module){
        if(module!=null) {
            currentPackageNum = module.getCurReserveNum();
            bringBreakfastModule = module;
            titleTv.setText(module.getTitle());
            contentTv.setText(module.getContent());
            // The pickup place is turned into text by string concatenation.
            addressTv.setText("" + module.getWhereToTake());
            packageBreakfastNumTv.setText(module.getCurReserveNum()+"");
        }
    }

    public interface PackageCountListener{
        void onCountChanged(int num);
    }
}
