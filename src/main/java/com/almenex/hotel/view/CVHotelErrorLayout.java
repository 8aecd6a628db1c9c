/*
 * Error panel that stretches its inner RelativeLayout to the screen height and turns a click on
 * the close text into an OnCloseListener.onClose call. The listener field is read at click time,
 * so setListener may be called before or after construction; with no listener set, a click does
 * nothing.
 */
package com.almenex.hotel.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallalia.Common.DensityUtil;
import com.gallalia.R;

public class CVHotelErrorLayout extends LinearLayout{

    private Context context;
    private TextView closeView;
    private RelativeLayout rl;
    private View view;
    OnCloseListener listener;
    public void setListener(OnCloseListener listener) {
        this.listener = listener;
    }

    public CVHotelErrorLayout(Context context) {
        super(context);
        init(context);
    }

    public CVHotelErrorLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHotelErrorLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.context =context;
        view = inflate(context, R.layout.layout_hotelerrorview, this);
        // initView must run before initData, because initData uses rl and closeView.
        initView();
        initData();
    }

    private void initView(){
        closeView = (TextView) view.findViewById(R.id.layout_hoteldetail_errtxt2);
        rl = (RelativeLayout) view.findViewById(R.id.layout_hoteldetail_errrl);
    }

    private void initData(){
        // Inside a LinearLayout subclass, LayoutParams means LinearLayout.LayoutParams, so this
        // cast needs rl's parent in the layout to be a LinearLayout. The screen height from
        // DensityUtil is used as a pixel height.
        LayoutParams lp = (LayoutParams) rl.getLayoutParams();
        lp.height = DensityUtil.getScreenHeight(context);
        rl.setLayoutParams(lp);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onClose();
                }
            }
        });
    }

    public interface OnCloseListener{
         void onClose();
    }
}
