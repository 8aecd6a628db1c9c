/*
 * Renders one home-page search entrance: an optional icon, a label with server-driven color and
 * optional shadow, and a divider whose image comes from a shared style object. init inflates the
 * layout once and caches the child views that setData, updateMargin and hideDivideLine later
 * change. setData tags the clickable container with the item and its position, so the listener
 * passed to setClickListener can read both from the clicked view. Call hideDivideLine before
 * setData, because setData requests the divider image only while the divider is visible.
 */
package com.almenex.home.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.almenex.home.entity.HomeSearchListObj;
import com.almenex.home.entity.HomeSearchStyleObj;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

public class CVHomeBusinessView extends FrameLayout {

    private View clickLL;
    private Context ctx;

    private ImageView home_bussiness_iv;
    private ImageView home_bussiness_divide_iv;
    private LinearLayout.LayoutParams dividerParams;

    private TextView home_bussiness_tv;

    public CVHomeBusinessView(@NonNull Context context) {
        this(context, null);
    }

    public CVHomeBusinessView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CVHomeBusinessView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CVHomeBusinessView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.ctx = context;

        // With attachToRoot true, the layout is added under this view and the returned view is
        // this view itself, so the lookups below search the inflated tree.
        View view = LayoutInflater.from(ctx).inflate(R.layout.cv_home_bussiness_item_layout, this, true);
        clickLL = view.findViewById(R.id.clickLL);
        home_bussiness_iv = (ImageView) view.findViewById(R.id.home_bussiness_iv);
        home_bussiness_divide_iv = (ImageView) view.findViewById(R.id.home_bussiness_divide_iv);
        // The cast requires the divider's parent in the layout to be a LinearLayout, or
        // construction throws ClassCastException. Keeping this params object lets updateMargin
        // edit it in place.
        dividerParams = (LinearLayout.LayoutParams) home_bussiness_divide_iv.getLayoutParams();
        home_bussiness_tv = (TextView) view.findViewById(R.id.home_bussiness_tv);
    }

    public void updateMargin(float marginValue) {
        // A negative value is ignored, and both horizontal sides of the divider get the same dp
        // value converted to pixels.
        if (dividerParams != null && marginValue >= 0) {
            dividerParams.leftMargin = CommonUtils.dp2pxWithContext(getContext(), marginValue);
            dividerParams.rightMargin = CommonUtils.dp2pxWithContext(getContext(), marginValue);
        }
    }

    public void hideDivideLine() {
        home_bussiness_divide_iv.setVisibility(GONE);
    }

    public void setData(HomeSearchListObj homeSearchListObj, int i, boolean isLastCol, HomeSearchStyleObj styleObj) {

        // A null item returns before any view changes, so the previous content stays. styleObj is
        // not checked, but the shadow step reads it every time, so callers must pass a non-null
        // one.
        if(homeSearchListObj == null || ctx == null){
            return;
        }

        // The untagged slot holds the item and the R.id.clickLL slot holds the position i, so one
        // listener can serve many entrance views.
        clickLL.setTag(homeSearchListObj);
        clickLL.setTag(R.id.clickLL, i);

        // A blank icon URL hides the icon. A non-blank one shows it even when the activity is
        // unusable and no load is issued.
        if(!CommonUtils.isBlank(homeSearchListObj.SearchEntranceIcon)){
            if(DialogHelper.isActivityUsable(ctx)){
                Glide.with(ctx)
                        .load(homeSearchListObj.SearchEntranceIcon)
                        .centerCrop()
                        .crossFade()
                        .into(home_bussiness_iv);
            }
            home_bussiness_iv.setVisibility(VISIBLE);
        }else {
            home_bussiness_iv.setVisibility(GONE);
        }

        // A hidden divider never triggers the slash load. The bundled drawable shows until the
        // image arrives.
        if(home_bussiness_divide_iv.getVisibility() == VISIBLE){
            if(DialogHelper.isActivityUsable(ctx)){
                Glide.with(ctx)
                        .load(styleObj.Slash)
                        .placeholder(R.drawable.icon_home_bussiness_divide)
                        .centerCrop()
                        .crossFade()
                        .into(home_bussiness_divide_iv);
            }
        }


        // A blank Text keeps the label's current text instead of clearing it.
        if(!CommonUtils.isBlank(homeSearchListObj.Text)){
            home_bussiness_tv.setText(homeSearchListObj.Text);
        }

        // The color is normalized by toColorString before parsing and is applied only when
        // isColorString accepts it. Otherwise the current color remains.
        if(DisplayUtils.isColorString(homeSearchListObj.TextColor)){
            home_bussiness_tv.setTextColor(Color.parseColor(DisplayUtils.toColorString(homeSearchListObj.TextColor)));
        }

        if(styleObj.Shadow) {
            if (styleObj.ShadowRadius != null
                    && styleObj.ShadowOffsetX != null
                    && styleObj.ShadowOffsetY != null
                    && styleObj.ShadowColor != null) {
                // The shadow is applied only when Shadow is true, all four fields are present, the
                // numbers are integers and the color string parses.
                // Radius and offsets are integer dp strings converted to px, and the radius is
                // then capped at 25 px. For example, 10 dp at density 3 gives 30 px, which becomes
                // 25.
                try {
                    int shadowRadius = CommonUtils.dp2pxWithContext(ctx, Integer.valueOf(styleObj.ShadowRadius).intValue());
                    // 阴影半径最大为25
                    if (CommonUtils.dp2pxWithContext(ctx, Integer.valueOf(styleObj.ShadowRadius).intValue()) > 25) {
                        shadowRadius = 25;
                    }
                    home_bussiness_tv.setShadowLayer(shadowRadius,
                            CommonUtils.dp2pxWithContext(ctx, Integer.valueOf(styleObj.ShadowOffsetX).intValue()),
                            CommonUtils.dp2pxWithContext(ctx, Integer.valueOf(styleObj.ShadowOffsetY).intValue()),
                            Color.parseColor(styleObj.ShadowColor));
                } catch (IllegalArgumentException e) {
                    // NumberFormatException from Integer.valueOf is an IllegalArgumentException,
                    // as is Color.parseColor's failure. Either bad field lands here and no shadow
                    // is set. The shadow step is last, so returning skips no other work.
                    return;
                }
            }
        }

    }

    public void setClickListener(OnClickListener onClickListener){
        clickLL.setOnClickListener(onClickListener);
    }

}
