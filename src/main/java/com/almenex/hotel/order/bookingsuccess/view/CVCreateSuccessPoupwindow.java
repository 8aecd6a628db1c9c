/*
 * Shows an image from GetBookCompleteAlertInfo in a full-size popup after a booking succeeds.
 * setData records the page number and, for non-null info, keeps the info and loads ImgUrl with
 * Glide. show starts the entry animations and then attaches the window at the bottom of the given
 * root view. Tapping the image opens LinkUrl in MemberCenterWebViewActivity with the page number
 * as prePageNumStr, then closes. Tapping the background or the close icon only closes, and clicks
 * that come too fast after the previous one are ignored.
 */
package com.almenex.hotel.order.bookingsuccess.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.almenex.hotel.order.bookingsuccess.model.GetBookCompleteAlertInfo;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.memberCenter.MemberCenterWebViewActivity;

import java.io.Serializable;

public class CVCreateSuccessPoupwindow extends PopupWindow {
    private Context context;

    private ImageView cv_insurance_popup_window_bg_iv_id;//背景
    private RelativeLayout cv_insurance_popup_window_content_rootView_id;
    private TextView cv_insurance_popup_window_next_tv_id;
    private ImageView cv_create_success_iv; //成功预定图片
    private ImageView cv_close_this_page; //关闭
    /**
     * Set by every setData call, even when the info is null, and forwarded to the web page as
     * prePageNumStr.
     */
    private String pageNum;
    /**
     * Assigned only when setData receives non-null info, so a later call with null keeps the
     * earlier value.
     */
    private GetBookCompleteAlertInfo getBookCompleteAlertInfo;



    public CVCreateSuccessPoupwindow(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {

        View view = LayoutInflater.from(context).inflate(R.layout.cv_create_success_poupwindow, null);

        cv_insurance_popup_window_bg_iv_id = view.findViewById(R.id.cv_insurance_popup_window_bg_iv_id);
        cv_insurance_popup_window_content_rootView_id = view.findViewById(R.id.cv_insurance_popup_window_content_rootView_id);
        cv_insurance_popup_window_next_tv_id = view.findViewById(R.id.cv_insurance_popup_window_next_tv_id);
        cv_create_success_iv = view.findViewById(R.id.cv_create_success_iv);
        cv_close_this_page = view.findViewById(R.id.cv_close_this_page);


        // Listeners are attached to the background, the next text, the close icon and the image;
        // the content root view gets none.
        cv_insurance_popup_window_bg_iv_id.setOnClickListener(onClickListener);
        cv_insurance_popup_window_next_tv_id.setOnClickListener(onClickListener);
        cv_close_this_page.setOnClickListener(onClickListener);
        cv_create_success_iv.setOnClickListener(onClickListener);
        setContentView(view);
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(null);
        setOutsideTouchable(false);
        setFocusable(true);
        update();
    }


    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Rapid repeat clicks are dropped.
            if (DisplayUtils.isFastClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.cv_insurance_popup_window_bg_iv_id://点击背景
                    closePopupWindow();
                    break;
                case R.id.cv_insurance_popup_window_content_rootView_id://点击中央，这块弹窗区域
                    closePopupWindow();
                    break;
                case R.id.cv_create_success_iv:
                    // Both title and source are supplied here, so the default title in gotoWebView
                    // is never used. LinkUrl is read from the info that setData stored.
                    gotoWebView(context, MemberCenterWebViewActivity.FRAGMENT_KIND_WEB, getBookCompleteAlertInfo.LinkUrl, "预订成功页", "预订成功页");
                    closePopupWindow();
                    break;
                case R.id.cv_close_this_page: //关闭
                    closePopupWindow();
                    break;
            }
        }
    };


    public void closePopupWindow() {
        if (isShowing()) {
            // When the context is null or its activity is finishing, the method returns without
            // animating and the window is not dismissed.
            if (context == null || DialogHelper.isActivityFinishing(context)) {
                return;
            }
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.flip_horizontal_out_alpha);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // dismiss runs only once the background fade finishes. The content scale-out
                    // runs alongside it without a listener.
                    dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            cv_insurance_popup_window_bg_iv_id.startAnimation(animation);
            cv_insurance_popup_window_content_rootView_id.startAnimation(AnimationUtils.loadAnimation(context, R.anim.flip_horizontal_out_allscale));
        }
    }

    public void show(View rootView) {
        // Returns early when the window is already showing or the activity is finishing. The entry
        // animations start before showAtLocation attaches the window.
        if (isShowing()) {
            return;
        }
        if (context == null || DialogHelper.isActivityFinishing(context)) {
            return;
        }
        cv_insurance_popup_window_bg_iv_id.startAnimation(AnimationUtils.loadAnimation(context, R.anim.flip_horizontal_in_alpha));
        cv_insurance_popup_window_content_rootView_id.startAnimation(AnimationUtils.loadAnimation(context, R.anim.flip_horizontal_in_allscale));
        // The window is anchored at the bottom of the root view's window with zero offsets.
        showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    public void setData(GetBookCompleteAlertInfo getBookCompleteAlertInfo, String pageNum) {
        this.pageNum = pageNum;
        if (getBookCompleteAlertInfo == null) {
            return;
        }
        int width = DisplayUtils.getScreenWidth(context) - (DisplayUtils.dpToPx(context.getResources(), 20) * 2);
        this.getBookCompleteAlertInfo = getBookCompleteAlertInfo;
        // Glide loads only while the activity is usable. The info was kept above either way, so
        // the image tap still has a link.
        if (DialogHelper.isActivityUsable(context)) {
            Glide.with(context).load(getBookCompleteAlertInfo.ImgUrl).placeholder(R.drawable.bg_home_default_short)
                    .error(R.drawable.bg_home_default_short).into(cv_create_success_iv);
        }
    }

    /*
   * @param url:要打开的网页地址
   */
    private void gotoWebView(Context context, int kind, String url, String title, String source) {
        // An empty URL returns without building an intent.
        if (CommonUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, MemberCenterWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("FragmentKind", kind);
        bundle.putString("URL", url);
        bundle.putString("title", title == null ? "示例旅馆" : title);
        bundle.putString("source", source);
        bundle.putSerializable("map", (Serializable) DisplayUtils.getMapData(context));

        // prePageNumStr carries the last value setData stored, and is null if setData never ran.
        bundle.putString("prePageNumStr", pageNum);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
