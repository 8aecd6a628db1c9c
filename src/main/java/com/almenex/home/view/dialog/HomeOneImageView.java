/*
 * Shows one remotely loaded image, scaled to 76% of the screen width and capped at 70% of the
 * screen height, with an optional caption laid over it. Call setView to size the container, then
 * setData to store the caption and start the Glide load. When the bitmap arrives, simpleTarget
 * resizes the image and its wrapper, places the caption, shows the bitmap and reports the final
 * height to the ImageLoadListener. The caption, stored in txt by setData, is read later by that
 * callback, and dp068 is computed once during inflation.
 */
package com.almenex.home.view.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.almenex.utils.AppLogger;
import com.almenex.utils.AutoSizeText;
import com.almenex.utils.RoundedCornerTransformation;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

/**单图*/
public class HomeOneImageView extends LinearLayout {
    private Context context;
    private View view;

    private RelativeLayout rl;
    private View emptyView;
    private ImageView imageView;
    private ImageView closeView;
    private RelativeLayout imgrl;
    private TextView textView;
    private String txt;

    /**
     * Called at most once per load, only from a successful load, with the capped pixel height.
     */
    private ImageLoadListener listener;

    public void setListener(ImageLoadListener listener) {
        this.listener = listener;
    }

    public interface ImageLoadListener {
        void onImageLoaded(int height);
    }

    public HomeOneImageView(Context context) {
        super(context);
        init(context);
    }

    public HomeOneImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeOneImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // With this as the root, inflate attaches the layout to this view and returns this view,
        // so view and this are the same object.
        view = View.inflate(context, R.layout.layout_homeoneimageview, this);
        initView();
    }

    private void initView() {
        rl = (RelativeLayout) view.findViewById(R.id.layout_homeonerl);
        emptyView = view.findViewById(R.id.layout_homeoneview);
        imageView = (ImageView) view.findViewById(R.id.layout_homeoneimage);
        closeView = (ImageView) view.findViewById(R.id.layout_homeoneclose);
        imgrl = (RelativeLayout) view.findViewById(R.id.layout_homeoneimgrl);
        textView = (TextView) view.findViewById(R.id.layout_homeonetxt);

        // dp068 is 68% of the screen width in pixels, not a dp value. It sets the caption's width
        // and is the threshold for one-line versus two-line captions.
        dp068 = (int) (DisplayUtils.getScreenWidth(context) * 0.68);
    }

    private int width;
    private int height;

    /**
     * Sizes the outer RelativeLayout to exactly width by height and makes emptyView half that
     * height. For example, (600, 900) gives emptyView a height of 450.
     */
    public void setView(int width, int height) {
        this.width = width;
        this.height = height;

        rl.setLayoutParams(new LinearLayout.LayoutParams(width, height));

        RelativeLayout.LayoutParams rlparams = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
        rlparams.height = height / 2;
        emptyView.setLayoutParams(rlparams);
    }

    private int dp068;

    /**
     * Runs on Glide's delivery of the decoded bitmap. Everything is sized from the bitmap's own
     * dimensions, so layout here depends on the real image and not on setView.
     */
    SimpleTarget<Bitmap> simpleTarget = new SimpleTarget<Bitmap>() {
        // 设置大图
        @Override
        public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> animation) {
            // percent scales the bitmap to 76% of the screen width. With a 1080 px screen and a
            // 540 px bitmap, percent = 820.8 / 540 = 1.52.
            double percent = DisplayUtils.getScreenWidth(context) * 0.76 / resource.getWidth();
            AppLogger.logDebug("测试高度0", percent + "");
            // A 1000 px tall bitmap becomes 1520 px. On a 1920 px tall screen the cap of 1344 then
            // applies, but percent keeps 1.52 for the caption sizing below.
            int finalHeight = (int) (resource.getHeight() * percent);
            if (finalHeight > DisplayUtils.getScreenHeight(context) * 0.7 ) {//解决图片高度过高问题
                finalHeight = (int) (DisplayUtils.getScreenHeight(context) * 0.7);
            }

            // The image and its wrapper get the same width and height, so the centred wrapper hugs
            // the scaled image exactly.
            RelativeLayout.LayoutParams rlparams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            rlparams.width = (int) (DisplayUtils.getScreenWidth(context) * 0.76);
            rlparams.height = finalHeight;
            imageView.setLayoutParams(rlparams);

            RelativeLayout.LayoutParams rlparams1 = (RelativeLayout.LayoutParams) imgrl.getLayoutParams();
            rlparams1.width = (int) (DisplayUtils.getScreenWidth(context) * 0.76);
            rlparams1.height = finalHeight;
            rlparams1.addRule(RelativeLayout.CENTER_IN_PARENT);
            imgrl.setLayoutParams(rlparams1);
            try {
                if (!TextUtils.isEmpty(txt)) {

                    // Caption sizes scale with the image. At percent 1.52 they come to 18 and 15
                    // after truncation, applied as dip units.
                    int spTextLarge = (int) (12 * percent);
                    int spTextSmall = (int) (10 * percent);

                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, spTextLarge);
                    // The caption is first measured at the large size, and that width alone
                    // decides between one line and two lines.
                    int textWidth = AutoSizeText.measureTextWidth(textView);
                    int finalHeight1;
                    // The top margin set below pushes the caption down over the image. On density
                    // above 3.0 it is a fixed pixel count times percent; otherwise a dp value is
                    // converted to pixels and then times percent.
                    if (dp068 > textWidth) {
                        //一行显示
                        if (context.getResources().getDisplayMetrics().density > 3.0) {
                            finalHeight1 = (int) (percent * 159);
                        } else {
                            finalHeight1 = (int) (percent * DisplayUtils.dpToPx(context.getResources(), 53));
                        }

                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, spTextLarge);
                    } else {
                        //两行显示
                        if (context.getResources().getDisplayMetrics().density > 3.0) {
                            finalHeight1 = (int) (percent * 129);
                        } else {
                            finalHeight1 = (int) (percent * DisplayUtils.dpToPx(context.getResources(), 43));
                        }

                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, spTextSmall);
                    }

                    AppLogger.logDebug("测试高度1", finalHeight1 + "");

                    RelativeLayout.LayoutParams rlparams2 = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                    rlparams2.width = dp068;
                    rlparams2.setMargins(0, finalHeight1, 0, 0);
                    rlparams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    textView.setLayoutParams(rlparams2);
                }
            } catch (Exception e) {
            }

            // The bitmap is set only after the layout params change, so it is shown at the new
            // size. finalHeight is the possibly capped value.
            imageView.setImageBitmap(resource);

            if (listener != null) {
                listener.onImageLoaded(finalHeight);
            }
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {

        }
    };

    /**
     * Caption visibility and text are applied at once, before the image arrives. An empty or null
     * txt hides the caption and makes the callback skip caption layout.
     */
    public void setData(String url, String txt) {
        this.txt = txt;
        if (!TextUtils.isEmpty(txt)) {
            textView.setVisibility(VISIBLE);
            textView.setText(txt);
        } else {
            textView.setVisibility(GONE);
        }
        // The load starts only when DialogHelper reports the context usable; otherwise nothing
        // loads and the listener is never called. asBitmap shows animated images as a still frame,
        // and skipMemoryCache bypasses Glide's memory cache on every call.
        if (DialogHelper.isActivityUsable(context))
            Glide.with(context)
                    .load(url)//设置图片路径
                    .asBitmap()  // 加载动图 也显示静态图
                    .skipMemoryCache(true)
                    .dontAnimate()
                    .transform(new RoundedCornerTransformation(context, 2))
                    .into(simpleTarget);
    }
}
