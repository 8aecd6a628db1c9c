/*
 * Shows the profile screen for a guest who is not logged in: a header image, a title, a subtitle
 * and a login button. Their texts come from a JSON entity cached in preferences, with built-in
 * fallback strings. Construction inflates the layout, finds the child views, wires the listeners
 * and then fills the texts, in that order. The pull-zoom scroll view drives two effects: an
 * action-bar copy of the title appears once scrolling passes the title's measured Y, and the
 * header image widens and scales about its centre during a zoom. After the first layout, the
 * header container's height is set from the screen space left below the common section, clamped
 * between two dp bounds.
 */
package com.almenex.profile_yisu.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.almenex.main.model.MemberNotLoginEntity;
import com.almenex.profile_yisu.listener.ProfileActionListener;
import com.almenex.utils.PrefKeys;
import com.almenex.widget.scrollview.HeadZoomScrollView;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.JsonUtils;
import com.gallalia.R;

public class CVProfileNoLoginYisuView extends LinearLayout {
    private Context context;
    private View view;
    private CVProfileCommonView cvProfileCommonView;
    private HeadZoomScrollView mFmYisuprofileNologinScrollView;
    private RelativeLayout rl;
    /**
     * Header container height in px. 0 means not yet measured, and that is the condition initData
     * checks before registering the listener that computes it.
     */
    private int emptyHeight = 0;
    private ImageView mFmYisuprofileNologinImage;
    private int viewWidth = 0;
    /**
     * Clamp bounds in px for the header height (278dp and 200dp); maxEmpty is also the base image
     * height used when scaling during a zoom.
     */
    private int maxEmpty;
    private int minEmpty;
    private TextView mFmYisuprofileNologinActionBarTv;
    private MemberNotLoginEntity entity;
    /**
     * Y of the title text after its first layout. It stays 0 until then, so before measurement any
     * scroll value above 0 shows the action bar.
     */
    private int titleTopMargin;
    TextView mFmYisuprofileNologinTitletv,mFmYisuprofileNologinContenttv, mFmYisuprofileNologinLogintv;
    public CVProfileNoLoginYisuView(Context context) {
        super(context);
        init(context);
    }

    public CVProfileNoLoginYisuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVProfileNoLoginYisuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors funnel here. Views must be looked up before initData wires listeners
     * to them, and setData runs last so the texts it sets land on views that already exist.
     */
    private void init(Context context) {
        this.context = context;
        // Passing this as the root attaches the inflated layout to this LinearLayout and returns
        // it, so view and this share the same children.
        view = View.inflate(context, R.layout.fm_yisuprofile_nologin, this);
        initView();
        initData();
        setData();
    }

    private void initView() {
        cvProfileCommonView = (CVProfileCommonView) view.findViewById(R.id.fm_yisuprofile_commonview);
        mFmYisuprofileNologinTitletv = view.findViewById(R.id.fm_yisuprofile_nologin_titletv);
        mFmYisuprofileNologinContenttv = view.findViewById(R.id.fm_yisuprofile_nologin_contenttv);
        mFmYisuprofileNologinLogintv = view.findViewById(R.id.fm_yisuprofile_nologin_logintv);
        mFmYisuprofileNologinActionBarTv = view.findViewById(R.id.fm_yisuprofile_nologin_actionbar);
        mFmYisuprofileNologinScrollView = view.findViewById(R.id.fm_yisuprofile_nologin_scrollview);
        mFmYisuprofileNologinImage = view.findViewById(R.id.fm_yisuprofile_nologin_img);
        rl = (RelativeLayout) view.findViewById(R.id.fm_yisuprofile_nologin_rl);
    }

    private void initData() {
        viewWidth = DisplayUtils.getScreenWidth(context);
        minEmpty = DisplayUtils.dpToPx(context.getResources(), 200);
        maxEmpty = DisplayUtils.dpToPx(context.getResources(), 278);

        mFmYisuprofileNologinLogintv.setOnClickListener(new OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                // The listener may still be null if setListener has
                                                                // not been called yet; a click is then ignored.
                                                                if (null != listener) {
                                                                    listener.onLoginClick();
                                                                }
                                                            }
                                                        }
        );

        mFmYisuprofileNologinTitletv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener on its first callback measures the title once, so later
                // layouts never overwrite titleTopMargin.
                mFmYisuprofileNologinTitletv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                titleTopMargin = (int) mFmYisuprofileNologinTitletv.getY();
            }
        });
        mFmYisuprofileNologinScrollView.setOnScrollListener(new HeadZoomScrollView.HeadZoomScrollListener() {
            @Override
            public boolean shouldSkipZoom() {
                return false;
            }

            @Override
            public boolean isZoomLocked() {
                return false;
            }

            @Override
            public void onScrolled(int l, int t, int oldl, int oldt) {

                // The action bar copy of the title is visible only while t is greater than the
                // title's measured Y, and is hidden otherwise, including at exactly that value.
                if(t>titleTopMargin){
                    mFmYisuprofileNologinActionBarTv.setVisibility(VISIBLE);
                }else {
                    mFmYisuprofileNologinActionBarTv.setVisibility(GONE);
                }

            }

            @Override
            public void onZoom(float scale, float heightScale) {
                ViewGroup.LayoutParams params = mFmYisuprofileNologinImage.getLayoutParams();
                // Width grows by scale and height grows in the same ratio from maxEmpty. The
                // negative side margins split the extra width so the image stays centred. Example:
                // viewWidth 1080 and scale 120 give a width of 1200, a height of
                // maxEmpty*1200/1080, and margins of -60 on each side.
                params.width = (int) (viewWidth + scale);
                params.height = (int) (maxEmpty * ((viewWidth + scale) / viewWidth));

                ((ViewGroup.MarginLayoutParams) params).setMargins(-(params.width - viewWidth) / 2, 0, -(params.width - viewWidth) / 2, 0);
                mFmYisuprofileNologinImage.setLayoutParams(params);


            }

            @Override
            public void onZoomRelease() {

            }
        });
        mFmYisuprofileNologinScrollView.setZoomView(rl);

        if (emptyHeight == 0) {
            cvProfileCommonView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    cvProfileCommonView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Screen height minus the common section and a fixed 73dp, clamped to
                    // [minEmpty, maxEmpty]. Example at 3 px/dp: 2340 - 1200 - 219 = 921, which is
                    // above 834 (278dp), so the height becomes 834.
                    emptyHeight = DisplayUtils.getScreenHeight(context) - cvProfileCommonView.getHeight() - DisplayUtils.dpToPx(context.getResources(), 73);
                    if (emptyHeight > maxEmpty) {
                        emptyHeight = maxEmpty;
                    } else if (emptyHeight < minEmpty) {
                        emptyHeight = minEmpty;
                    }
                    // The layout params are written back with setLayoutParams so the new height
                    // triggers a relayout of the header container.
                    ViewGroup.LayoutParams rLayoutParams = rl.getLayoutParams();
                    rLayoutParams.height = emptyHeight;
                    rl.setLayoutParams(rLayoutParams);
                }
            });
        }
    }

    private ProfileActionListener listener;

    /**
     * The same listener is also handed to the common section, so both views report actions to one
     * receiver.
     */
    public void setListener(ProfileActionListener listener) {
        this.listener = listener;
        cvProfileCommonView.setListener(listener);
    }
    public void setData(){
        // The parsed entity is cached in the field, so later setData calls reuse it and do not
        // re-read the preference.
        if (null==entity) {
            // An empty stored string skips parsing. entity then stays null and the bundled
            // background image is loaded instead.
            String notLoginStr = AppPreferences.getString2(PrefKeys.notLoginMemberKey, "");
            if(!TextUtils.isEmpty(notLoginStr))
                entity = JsonUtils.parseGson(notLoginStr, MemberNotLoginEntity.class);
        }
        if(null!=entity){
            // Each field falls back to its own literal independently; the title text is also
            // copied to the action bar so both show the same string.
            if(!TextUtils.isEmpty(entity.getNotLoginTitle())){
                mFmYisuprofileNologinTitletv.setText(entity.getNotLoginTitle());
                mFmYisuprofileNologinActionBarTv.setText(entity.getNotLoginTitle());
            }else {
                mFmYisuprofileNologinTitletv.setText("Hi~欢迎来到暖居");
                mFmYisuprofileNologinActionBarTv.setText("Hi~欢迎来到暖居");
            }
            if(!TextUtils.isEmpty(entity.getNotLoginSubTitle())){
                mFmYisuprofileNologinContenttv.setText(entity.getNotLoginSubTitle());
            }else {
                mFmYisuprofileNologinContenttv.setText("星程拥有全球超过6000家酒店 ，官方渠道低价保证！");
            }
            if(!TextUtils.isEmpty(entity.getNotLoginButtonText())){
                mFmYisuprofileNologinLogintv.setText(entity.getNotLoginButtonText());
            }else {
                mFmYisuprofileNologinLogintv.setText("注册/登录");
            }
            // The bundled background serves as both placeholder and error image, so it is shown
            // while loading and whenever the URL fails.
            Glide.with(context).load(entity.getBackgroundImage()).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.bg_mine_nologinbg).placeholder(R.drawable.bg_mine_nologinbg).into(mFmYisuprofileNologinImage);
        }else {
            Glide.with(context).load(R.drawable.bg_mine_nologinbg).into(mFmYisuprofileNologinImage);
        }
    }
}
