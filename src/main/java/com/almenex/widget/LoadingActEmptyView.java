/*
 * An empty-state panel with an image and two text buttons, inflated from a layout into itself.
 * Both buttons, and the image once setData is called with type 2, call the same onAction callback.
 * The listener is read at click time, so setListener may come before or after setData.
 */
package com.almenex.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallalia.R;

public class LoadingActEmptyView extends LinearLayout {

    private Context context;


    private View view;

    private ImageView img;

    private TextView nextBtn;

    private TextView closeBtn;

    private OnEmptyActionListener listener;


    public LoadingActEmptyView(Context context) {
        super(context);
        init(context);
    }

    public LoadingActEmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingActEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        // With a root given, inflate attaches the layout to this view and returns it, so view is
        // this panel.
        view = inflate(context, R.layout.item_loadingactview,this);
        initView();
    }

    private void initView(){
        img = view.findViewById(R.id.item_loadingact_img);
        nextBtn = view.findViewById(R.id.item_loadingact_next);
        closeBtn = view.findViewById(R.id.item_loadingact_btn);

        initListener();
    }


    private void initListener(){
        nextBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener !=null){
                    listener.onAction();
                }
            }
        });

        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener !=null){
                    listener.onAction();
                }
            }
        });

    }


    // type为2时隐藏按钮，点击图片触发回调
    public void setData(@DrawableRes int drawableRes, int type){
        img.setBackgroundResource(drawableRes);
        // Type 2 hides both buttons and makes the image the tap target; any other type shows only
        // the next button, and the close button is hidden either way.
        if(type == 2){
            nextBtn.setVisibility(GONE);
            closeBtn.setVisibility(GONE);
            // A later call with another type does not remove this listener, so the image stays
            // clickable after switching away from type 2.
            img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener !=null){
                        listener.onAction();
                    }
                }
            });
        }else{
            nextBtn.setVisibility(VISIBLE);
            closeBtn.setVisibility(GONE);
        }
    }

    public void setListener(OnEmptyActionListener listener) {
        this.listener = listener;
    }

    public static interface OnEmptyActionListener{
        void onAction();
    }

}
