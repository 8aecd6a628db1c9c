/*
 * Full-screen, focusable popup that shows a promotion image loaded with Glide from a URL or a
 * default drawable. A press on the image is reported to ActivityIconListener as true when it lands
 * inside a px48 square at the image's top-right corner and as false elsewhere, while clicks on the
 * root layout report true. show loads the image and displays the window only when DialogHelper
 * reports the context's activity as usable. Once the image arrives, its height is rescaled to keep
 * the aspect ratio at the view's current width.
 */
package com.almenex.home.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.StringUtils;
import com.gallalia.R;

import java.io.Serializable;

public class HomeActivityIconPopWindow extends PopupWindow implements View.OnClickListener {

	public interface ActivityIconListener {
		void onIconClick(boolean isClick);
	}

	private Context context;
	private View contentView;
	private ImageView homeActivityPopIcon;
	private ActivityIconListener activityIconListener;

	public HomeActivityIconPopWindow(Context context, ActivityIconListener activityIconListener) {
		super(context);
		this.context = context;
		this.activityIconListener = activityIconListener;
		init();
	}

	private void init() {
		px48 = context.getResources().getDimensionPixelSize(R.dimen.dp48);
		contentView = LayoutInflater.from(context).inflate(R.layout.homeactivityicon_popwindow, null);
		setContentView(contentView);
		homeActivityPopIcon = (ImageView) contentView.findViewById(R.id.homeActivityPopIcon);
		homeActivityPopIcon.setOnTouchListener(touchListener);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// A background drawable is set so outside touches and the back key can dismiss the window
		// on platform versions that require one.
		setBackgroundDrawable(new ColorDrawable());
		setOutsideTouchable(true);
		setFocusable(true);
		contentView.setOnClickListener(this);
	}

	/**
	 * Side of the corner hit square, read from resources in init.
	 */
	float px48;
	android.view.View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only ACTION_DOWN is judged, with DisplayUtils.isFastDoubleClick filtering rapid
			// repeats; returning true consumes every event, so the image's own click handling
			// never runs.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (!DisplayUtils.isFastDoubleClick()) {
					
					float top = homeActivityPopIcon.getTop();
					float right = homeActivityPopIcon.getRight();
					// A hit is a point strictly inside the px48 square whose top and right edges
					// are the image's top and right, compared with the event's raw coordinates:
					// with right 1000, top 200 and px48 96, x must fall between 904 and 1000 and y
					// between 200 and 296.
					if (event.getRawX() > right - px48 && event.getRawX() < right && event.getRawY() > top
							&& event.getRawY() < top + px48) {
						if (activityIconListener != null) {
							activityIconListener.onIconClick(true);
						}
					} else {
						if (activityIconListener != null) {
							activityIconListener.onIconClick(false);
						}
					}

				}
			}
			return true;
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.homeactivityicon_popLayout) {
			if (activityIconListener != null)
				activityIconListener.onIconClick(true);
		}
	}

	public void closePopupWinodw() {
		if (this != null && isShowing()) {
			dismiss();
		}
	}

	public void show(final View parent, String url) {
		if (DialogHelper.isActivityUsable(context)) {
			// An empty url loads the default promotion background, which also serves as
			// placeholder and error image.
			Glide.with(context).load(StringUtils.isEmptyText(url) ? R.drawable.home_promotion_default_bg
					: url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESULT).listener(new RequestListener<Serializable, GlideDrawable>() {

						@Override
						public boolean onException(Exception e, Serializable model, Target<GlideDrawable> target, boolean isFirstResource) {

							// Returning false lets Glide go on to show its error drawable.
							return false;
						}

						@Override
						public boolean onResourceReady(GlideDrawable resource, Serializable model, Target<GlideDrawable> target,
								boolean isFromMemoryCache, boolean isFirstResource) {
							// Keeps the image's aspect ratio at the view's current width: a 750 by
							// 1000 image in a 1080-pixel-wide view gets a height of 1440.
							// Returning false afterwards lets Glide still set the drawable.
							if (homeActivityPopIcon != null) {
								int realscreen = homeActivityPopIcon.getWidth();
								float width = resource.getIntrinsicWidth();
								float height = resource.getIntrinsicHeight();
								float realheight = (height / width) * realscreen;

								RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) homeActivityPopIcon.getLayoutParams();
								lp.height = (int) realheight;
							}

							return false;
						}
					}).error(R.drawable.home_promotion_default_bg).placeholder(R.drawable.home_promotion_default_bg)
							.dontTransform().centerCrop().crossFade().into(homeActivityPopIcon);

			showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);

		}
	}
}
