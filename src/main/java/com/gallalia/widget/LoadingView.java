/*
 * A full-screen panel that shows either a loading state, with a spinning progress image and one
 * hint text, or a failure state that retries when tapped. Init inflates the layout and chooses the
 * hint texts. It then advances an index stored in AppPreferences, so each new instance shows the
 * next text in turn. startLoading, showFaildView and finished switch the visibility of the whole
 * view and its two inner panels. getLoading reads that state back, and startFinishRequest uses it
 * to turn a load that is still running into the failure panel. The ReloadListener passed to
 * setOnHandlerListener is called from the failure panel's click handler.
 */
package com.gallalia.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.MyApplication;
import com.gallalia.Common.NetworkUtil;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.entity.AppEntity;

public class LoadingView extends RelativeLayout {
    ViewGroup viewLoading, viewLoadFaild;
    private TextView tvLoadingTxt, tvTip;
    private ImageView ivloadingimg, progress;
    private LinearLayout llreloading;
    private LinearLayout loadingLin;
    public String LOADINGVIEWINDEX = "LOADINGVIEWINDEX";
    private TextView faildText = null;
    /**
     * Replaced in Init before it is first read, either by the split LoadingTexts or by three
     * resource strings.
     */
    private String[] showTxts = new String[4];// 轮播文案
    private Animation operatingAnim;
    int index = 0;
    String phoneNumber = "4000000000";

    public LoadingView(Context context) {
        super(context);
        Init(context);
        setBackgroundColor(getResources().getColor(R.color.white));
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init(context);
        setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * Unlike the other two constructors, this one does not force a white background, so the
     * background comes from the attributes or style.
     */
    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Init(context);
    }

    public void setShowLoadingTxt(boolean showLoadingTxt) {
        tvLoadingTxt.setVisibility(showLoadingTxt ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置加载提示文字的位置
     *
     * @param mRefershLocationsHeight
     */
    public void setRefershLocationsHeight(final int mRefershLocationsHeight) {
        // Zero means no adjustment, and no layout listeners are registered.
        if (mRefershLocationsHeight != 0) {
            loadingLin.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so the adjustment runs once, after the
                    // first layout pass.
                    loadingLin.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int top = loadingLin.getTop();
                    if (top != 0) {
                        // Example: a target of 300 and a top of 200 give an offset of 100, so the
                        // bottom padding becomes 200. A top of 400 gives an offset of -100, and
                        // the absolute value again makes the padding 200.
                        int offset = mRefershLocationsHeight - top;
                        loadingLin.setPadding(loadingLin.getPaddingLeft(), loadingLin.getPaddingTop(),
                                loadingLin.getPaddingRight(), Math.abs(offset) * 2);
                    }
                }
            });
            // This needs ivloadingimg's parent to be a LinearLayout, because its layout params are
            // cast to LinearLayout.LayoutParams.
            ivloadingimg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ivloadingimg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int top = ivloadingimg.getTop();
                    if (top != 0) {
                        int offset = mRefershLocationsHeight - top;
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivloadingimg.getLayoutParams();
                        // The offset can be negative. With a target of 300 and a top of 400, the
                        // top margin becomes -100 and pulls the image upward.
                        params.topMargin = offset;
                        ivloadingimg.setLayoutParams(params);
                    }
                }
            });
        }
    }

    private ReloadListener listener;

    public void setOnHandlerListener(ReloadListener listener) {

        this.listener = listener;
    }


    /**
     * The layout must be inflated into this view before any findViewById call, because every field
     * below is looked up in that inflated tree.
     */
    private void Init(final Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.loading_view, this);

        viewLoading = (ViewGroup) findViewById(R.id.view_loading);
        tvLoadingTxt = (TextView) findViewById(R.id.title);
        tvTip = (TextView) findViewById(R.id.tvTip);
        viewLoadFaild = (ViewGroup) findViewById(R.id.view_load_fail);
        ivloadingimg = (ImageView) findViewById(R.id.ivloadingimg);
        llreloading = (LinearLayout) findViewById(R.id.llreloading);

        faildText = (TextView) viewLoadFaild.findViewById(R.id.faildText);
        loadingLin = (LinearLayout) viewLoading.findViewById(R.id.loading_loadlin);
        progress = (ImageView) viewLoading.findViewById(R.id.progress);

        viewLoadFaild.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no listener set, tapping the failure panel does nothing at all, not even a
                // network check.
                if (listener != null) {
                    boolean isOnNetWork = NetworkUtil.isNetworkAvailable(context);
                    // When there is no network, a toast is shown and the failure panel stays up,
                    // so the user can tap again later.
                    if (!isOnNetWork) {
                        ToastUtils.showRes(
                                MyApplication.getInstance().getApplicationContext(),
                                R.string.msg_208);
                        return;
                    }
                    listener.onReload();
                    // After the listener starts its reload, the view switches back to the loading
                    // panel and restarts the spinner.
                    startLoading();
                }
            }
        });
        AppEntity app = AppEntity.GetInstance();
        if (app != null && !TextUtils.isEmpty(app.LoadingTexts)) {
            // split takes a regex, so the bar is escaped. "A|B|C" gives three texts, but "|||"
            // gives an empty array because trailing empty strings are dropped.
            showTxts = app.LoadingTexts.split("\\|");
        } else {
            showTxts = null;
        }

        // Both a missing LoadingTexts and a split with no entries fall back to the three built-in
        // strings.
        if (showTxts == null || showTxts != null && showTxts.length <= 0) {
            showTxts = new String[]
                    {getResources().getString(R.string.loading_showtxt3),
                            getResources().getString(R.string.loading_showtxt4),
                            getResources().getString(R.string.loading_showtxt6)};

        }
        operatingAnim = AnimationUtils.loadAnimation(context, R.anim.loading_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        // The spinner starts at construction, so a new LoadingView already appears to be loading.
        progress.startAnimation(operatingAnim);

        // The stored value is reduced modulo the current count, so a change in the number of texts
        // still gives a valid slot. Example: a stored 5 with 3 texts shows slot 2 and then stores
        // 0.
        int index = AppPreferences.getInt2(LOADINGVIEWINDEX, 0) % showTxts.length;
        setLoadingTxt(String.valueOf(showTxts[index]));
        index = (index + 1) % showTxts.length;
        AppPreferences.putInt2(LOADINGVIEWINDEX, index);


    }

    /**
     * 加载过程显示
     *
     * @param txt 文字
     */
    public void setLoadingTxt(String txt) {
        tvLoadingTxt.setText(txt);
    }

    /**
     * 显示提示
     *
     * @param visible
     */
    public void setTipVisible(boolean visible) {
        if (visible) {
            tvTip.setVisibility(View.VISIBLE);
        } else {
            tvTip.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the failure panel without undoing what the String overload changes: the hidden image,
     * the hidden reload row and the red text stay as they were.
     */
    public void showFaildView() {
        setVisibility(View.VISIBLE);
        viewLoading.setVisibility(View.GONE);
        viewLoadFaild.setVisibility(View.VISIBLE);
    }

    public void showFaildView(String faildText) {
        setVisibility(View.VISIBLE);
        viewLoading.setVisibility(View.GONE);
        ivloadingimg.setVisibility(View.GONE);
        llreloading.setVisibility(View.GONE);
        // New params replace the failure text's own params, centring it and letting it fill the
        // panel's height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        this.faildText.setLayoutParams(params);
        this.faildText.setTextColor(Color.RED);
        this.faildText.setText(faildText);
        // Clears the failure panel's background colour so the view behind it shows through.
        viewLoadFaild.setBackgroundColor(getResources().getColor(R.color.color_00000000));
        viewLoadFaild.setVisibility(View.VISIBLE);
    }

    /**
     * loading hide
     */
    public void finished() {
        setVisibility(View.GONE);
    }

    /**
     * loading show
     */
    public void startLoading() {
        setVisibility(View.VISIBLE);
        viewLoading.setVisibility(View.VISIBLE);
        viewLoadFaild.setVisibility(View.GONE);
        // The animation is started again because the panel may have been hidden while it was
        // running.
        progress.startAnimation(operatingAnim);
    }

    /**
     * 是否正在加载
     *
     * @return
     */
    public boolean getLoading() {
        // Returns true only when both the whole view and the loading panel are visible. While the
        // failure panel is shown, it returns false.
        return (getVisibility() == View.VISIBLE && viewLoading.getVisibility() == View.VISIBLE);
    }

    public void startFinishRequest() {
        // Only a load that is still running is switched to failure; a view that is already
        // finished or failed is left as it is.
        if (getLoading()) {
            showFaildView();
        }
    }

    public interface ReloadListener {
        public void onReload();
    }

}
