/*
 * Shows an advertising image from BookingCompleteInfo in a full-size popup, with animated entry
 * and exit. show attaches the window at the top of a root view and plays fade-in and scale-in
 * animations. setData always stores the info, but it loads ActivityLayerImgLink with Glide only
 * while the window is showing, so show must run first for the image to appear. Tapping the grey
 * background or the read-detail text closes the window. The share text opens ActivityLayerLink in
 * MemberCenterWebViewActivity and then closes, and does nothing while the link is empty.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.almenex.hotel.order.bookingsuccess.model.BookingCompleteInfo;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.memberCenter.MemberCenterWebViewActivity;

import java.io.Serializable;

public class CVAdPopupWindow extends PopupWindow {
    private final Context context;
    private BookingCompleteInfo bookingCompleteInfo;
    private ImageView bgIv;
    private TextView shareTv;
    private TextView readDetailTv;
    private View contentRootView;
    private ImageView greayBgIv;
    public CVAdPopupWindow(Context context) {
        super(context);
        // context must be assigned before init runs, because init inflates the layout with it.
        this.context = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.cv_ad_popup_window, null);
        greayBgIv = view.findViewById(R.id.cv_ad_popup_window_bg_iv_id);
        bgIv = view.findViewById(R.id.cv_ad_popup_window_ad_bg_iv_id);
        shareTv = view.findViewById(R.id.cv_ad_popup_window_share_tv_id);
        readDetailTv = view.findViewById(R.id.cv_ad_popup_window_read_detail_tv_id);
        contentRootView = view.findViewById(R.id.cv_ad_popup_window_content_root_view_id);

        greayBgIv.setOnClickListener(onClickListener);
        shareTv.setOnClickListener(onClickListener);
        readDetailTv.setOnClickListener(onClickListener);

        setContentView(view);
        // Both dimensions match the parent. The background is null, outside touches are not
        // delivered, and focusable is set so the window takes input focus.
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(null);
        setOutsideTouchable(false);
        setFocusable(true);
        update();
    }

    View.OnClickListener onClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cv_ad_popup_window_bg_iv_id:
                    closePopupWindow();
                    break;
                case R.id.cv_ad_popup_window_share_tv_id:
                    // The share tap needs stored info with a non-empty link. Without one, the
                    // window neither navigates nor closes.
                    if (bookingCompleteInfo != null && !CommonUtils.isEmpty(bookingCompleteInfo.ActivityLayerLink)) {
                        gotoWebView(context, MemberCenterWebViewActivity.FRAGMENT_KIND_WEB, bookingCompleteInfo.ActivityLayerLink, null, "预订成功页");

                        closePopupWindow();
                    }
                    break;
                case R.id.cv_ad_popup_window_read_detail_tv_id:
                    closePopupWindow();
                    break;
            }
        }
    };

    private void closePopupWindow() {
        if (isShowing()) {
            // When the context is null or its activity is finishing, the method returns without
            // animating and without calling dismiss.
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
                    // Dismissal waits for the fade on bgIv to end. The scale animation on
                    // contentRootView runs alongside it with no listener of its own.
                    dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            bgIv.startAnimation(animation);
            contentRootView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.flip_horizontal_out_allscale));
        }
    }

    public void show(View rootView) {
        try {
            // Showing is skipped when the root view is null, the window is already up, or the
            // activity is unusable. Any exception from attaching or animating is swallowed
            // silently.
            if (rootView != null && !isShowing() && DialogHelper.isActivityUsable(context)) {

                // The window is anchored at the top of the root view's window with zero x and y
                // offsets.
                showAtLocation(rootView, Gravity.TOP, 0, 0);
                bgIv.startAnimation(AnimationUtils.loadAnimation(context, R.anim.flip_horizontal_in_alpha));
                contentRootView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.flip_horizontal_in_allscale));
            }
        } catch (Exception e){

        }
    }

    public void setData(BookingCompleteInfo tooltipInfo) {

        bookingCompleteInfo = tooltipInfo;
        // The info is stored before this check, so the share link still works even when the image
        // is not loaded.
        if (bookingCompleteInfo == null || CommonUtils.isEmpty(bookingCompleteInfo.ActivityLayerImgLink) || !isShowing() || !DialogHelper.isActivityUsable(context)) {
            return;
        }

        Glide.with(context).load(bookingCompleteInfo.ActivityLayerImgLink)
                .placeholder(R.drawable.bg_default_c)
                .error(R.drawable.bg_default_c).into(bgIv);
    }

    /**
     * The extras carry the kind, URL, title, source and DisplayUtils map data. A null title
     * becomes a fixed default, which always happens here because the share case passes null. An
     * empty URL starts nothing.
     */
    private void gotoWebView(Context context, int kind, String url, String title, String source)
    {
        if (CommonUtils.isEmpty(url)) { return;  }
        Intent intent = new Intent(context, MemberCenterWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("FragmentKind", kind);
        bundle.putString("URL", url);
        bundle.putString("title", title==null?"示例旅馆":title);
        bundle.putString("source", source);
        bundle.putSerializable("map", (Serializable)DisplayUtils.getMapData(context));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
