/*
 * A header view shows a room label, a stack of notice lines, a background image and a person
 * image. Construction inflates the layout, binds the views and sizes the person image from the
 * screen height. setCheckService loads a background and person drawable pair chosen by type, while
 * setImage hides the person and loads a remote URL into the background. Glide is only called while
 * the hosting activity is alive, so calls made after it is gone change nothing on screen.
 */
package com.almenex.customerneed.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

import java.util.List;

public class ServiceTopView extends LinearLayout {

    private int imageHeight, imageWidth;

    private View view;
    private Context context;

    private TextView roomTxt;

    private ImageView personImg;
    private ImageView background;
    private LinearLayout noticeLinear;


    public ServiceTopView(Context context) {
        super(context);
        init(context);
    }

    public ServiceTopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ServiceTopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.view_servicetop, this);
        initView();
        initData();
    }


    private void initView() {
        roomTxt = (TextView) view.findViewById(R.id.callservice_room);
        personImg = (ImageView) view.findViewById(R.id.callservice_person);
        background = (ImageView) view.findViewById(R.id.callservice_backgroung);
        noticeLinear = (LinearLayout) findViewById(R.id.callservice_notice);
    }


    private void initData() {
        // Both dimensions come from screen height: 25% for height and 35% for width, so a
        // 2000px-tall screen gives a 500px by 700px image (the cast truncates fractions).
        imageHeight = (int) (DisplayUtils.getScreenHeight(context) * 0.25);
        imageWidth = (int) (DisplayUtils.getScreenHeight(context) * 0.35);
        // The cast requires personImg's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) personImg.getLayoutParams();
        imageParams.width = imageWidth;
        imageParams.height = imageHeight;
        personImg.setLayoutParams(imageParams);
    }


    public void setNoticeTxt(List<String> txts) {
        if (txts == null) {
            return;
        }
        // Old rows are removed first, so repeated calls replace rather than append; an empty list
        // clears everything, and null returns early and keeps the current rows.
        noticeLinear.removeAllViews();
        ServiceTopTxtView txtView;
        for (int i = 0; i < txts.size(); i++) {
            txtView = new ServiceTopTxtView(context);
            txtView.setTxt(txts.get(i));
            noticeLinear.addView(txtView);
        }
    }


    public void setRoomTxt(String room) {
        roomTxt.setText(room);
    }


    public void setImage(String url) {
        // The person image is hidden even when the activity check below fails.
        personImg.setVisibility(GONE);
        if (DialogHelper.isActivityAlive(context)) {
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.RESULT).dontAnimate().into(background);
        }
    }


    public void setCheckService(String type) {
        if (DialogHelper.isActivityAlive(context)) {
            if ("1".equals(type)) {//呼叫服务
                Glide.with(context).load(R.drawable.callservice_backgroung).diskCacheStrategy(DiskCacheStrategy.RESULT).dontAnimate().into(background);
                // The override makes Glide decode to the same size set on the layout params in
                // initData.
                Glide.with(context).load(R.drawable.callservice_person).diskCacheStrategy(DiskCacheStrategy.RESULT).override(imageWidth, imageHeight).into(personImg);
            } else {//借用工具
                Glide.with(context).load(R.drawable.calltools_backgroung).diskCacheStrategy(DiskCacheStrategy.RESULT).dontAnimate().into(background);
                Glide.with(context).load(R.drawable.calltools_person).diskCacheStrategy(DiskCacheStrategy.RESULT).override(imageWidth, imageHeight).into(personImg);
            }
        }
    }

}
