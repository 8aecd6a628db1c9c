/*
 * A placeholder view for failed loads, with an image, a message and optional back and refresh
 * buttons. The three-argument constructor reads defaults from styled attributes, inflates the
 * layout and applies the values through initData. setBuilder can later replace every value from a
 * CommonErrorLayoutInfo and runs initData again. Button clicks go to the OnErrorLayoutListener and
 * are ignored while none is set, and the getters hand out the inner views.
 */
package com.almenex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.almenex.model.CommonErrorLayoutInfo;
import com.almenex.utils.AppLogger;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

/**
 * 通用加载错误
 *
 */
public class CommonErrorLayout extends LinearLayout {

    private TextView backTv, refreshTv, errTv;
    private View view;
    private Context context;

    private boolean backshow = true;
    private boolean refreshshow = true;
    private ImageView imageView;
    private String imageUrl, backStr, refreshStr, errStr;
    private int backgroundRs, refreshgroundRs;
    private
    @DrawableRes
    int imageRs = R.drawable.icon_hoteldetailloaderr;
    private int imageheight;
    private int noticetop;
    OnErrorLayoutListener listener;

    public void setListener(OnErrorLayoutListener listener) {
        this.listener = listener;
    }

    public CommonErrorLayout(Context context) {
        // Both shorter constructors delegate to the three-argument one, so the styled attributes
        // are read on every construction path.
        this(context, null);
    }

    public CommonErrorLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonErrorLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Values are read by position in the commonerrlayoutStyle array, so indices 0 to 6 must
        // match the attribute order declared for that styleable.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.commonerrlayoutStyle);
        backgroundRs = a.getResourceId(0, R.drawable.shape_stroke_purple_100_corners);
        refreshgroundRs = a.getResourceId(1, R.drawable.shape_stroke_purple_100_corners);
        imageheight = a.getInt(3, DisplayUtils.dpToPx(context.getResources(), 106));
        noticetop = a.getDimensionPixelSize(4, DisplayUtils.dpToPx(context.getResources(), 9));
        backshow = a.getBoolean(5, true);
        refreshshow = a.getBoolean(6, true);
        imageRs = a.getResourceId(2, R.drawable.icon_hoteldetailloaderr);
        // The TypedArray is recycled only after every value has been copied into fields.
        a.recycle();
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.layout_commonerrorview, this);
        initView();
        initData();
    }

    private void initView() {
        backTv = view.findViewById(R.id.layout_commondetail_errback);
        refreshTv = view.findViewById(R.id.layout_commondetail_errrefresh);
        imageView = view.findViewById(R.id.layout_commondetail_errimg);
        errTv = view.findViewById(R.id.layout_commondetail_errtxt);

        backTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackClick();
                }
            }
        });
        refreshTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRefreshClick();
                }
            }
        });
    }

    private void initData() {
        // A zero height keeps the layout's own size; otherwise the image is made square. The cast
        // requires the image's parent in the inflated layout to be a RelativeLayout.
        if (imageheight != 0) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            lp.height = imageheight;
            lp.width = imageheight;
            imageView.setLayoutParams(lp);
        }
        if (noticetop != 0) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) errTv.getLayoutParams();

            // Only the top margin changes; the other three keep their layout values.
            lp.setMargins(lp.leftMargin, noticetop, lp.rightMargin, lp.bottomMargin);
            errTv.setLayoutParams(lp);
        }
        if (backshow) {
            backTv.setVisibility(VISIBLE);
            backTv.setBackgroundResource(backgroundRs);
        } else {
            backTv.setVisibility(GONE);
        }
        if (refreshshow) {
            refreshTv.setVisibility(VISIBLE);
            refreshTv.setBackgroundResource(refreshgroundRs);
        } else {
            refreshTv.setVisibility(GONE);
        }
        // A URL takes precedence over imageRs. Glide loads it only while
        // DialogHelper.isActivityUsable(context) passes and falls back to the error drawable if
        // loading fails. The URL sets the image content, whereas imageRs sets the background.
        if (!TextUtils.isEmpty(imageUrl)) {
            if (DialogHelper.isActivityUsable(context)) {
                Glide.with(context).load(imageUrl).error(R.drawable.icon_hoteldetailloaderr).diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
            }
        } else {
            if (imageRs != 0) {
                imageView.setBackgroundResource(imageRs);
            }
        }
        // An empty string leaves the existing text in place, so a later setBuilder call cannot
        // clear text with one.
        if (!TextUtils.isEmpty(errStr)) {
            errTv.setText(errStr);
        }
        if (!TextUtils.isEmpty(backStr)) {
            backTv.setText(backStr);
        }
        if (!TextUtils.isEmpty(refreshStr)) {
            refreshTv.setText(refreshStr);
        }
    }


    /**
     * Overwrites all settings from info, converts the image height and top margin to pixels, then
     * reapplies everything. A null info only logs and keeps the current state.
     */
    public void setBuilder(CommonErrorLayoutInfo info) {
        if (info != null) {
            this.imageheight = DisplayUtils.dpToPx(context.getResources(), info.getImageHeight());
            this.noticetop = DisplayUtils.dpToPx(context.getResources(), info.topHeight);
            this.backshow = info.backshow;
            this.refreshshow = info.refreshshow;
            imageUrl = info.imageUrl;
            backgroundRs = info.getBackgroundRs();
            refreshgroundRs = info.getRefreshgroundRs();
            errStr = info.getErrStr();
            backStr = info.getBackStr();
            refreshStr = info.getRefreshStr();
            // The listener is replaced even when info carries none, which drops any listener set
            // earlier through setListener.
            listener = info.getListener();
            imageRs = info.imageRs;
            initData();
        } else {
            AppLogger.logError("CommonErrorLayout", "----------------------------------no text");
        }
    }


    public interface OnErrorLayoutListener {
        void onRefreshClick();

        void onBackClick();
    }

    /**
     * The getters return the live child views, so edits show at once but may be reset by a later
     * setBuilder call.
     */
    public TextView getBackTv() {
        return backTv;
    }

    public TextView getRefreshTv() {
        return refreshTv;
    }

    public TextView getErrTv() {
        return errTv;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public OnErrorLayoutListener getListener() {
        return listener;
    }
}
