/*
 * Builds a centered guide dialog from the dialog_new_user_guide layout. initView sizes the
 * envelope header from the screen width, binds the main action button, and sets the title and HTML
 * subtitle. It then picks one of four body builders by guideObj.GuestTag: coupon rows, a red-bag
 * amount, a row of rights icons, or a cover image. Each builder clears contentLl first. A runnable
 * posted after layout clamps the dialog height to 80% of the screen height. Coupon "use" buttons
 * and the action button try SchemeRouter first, fall back to WebPageLauncher, and then dismiss.
 */
package com.almenex.home.view.dialog;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.almenex.home.model.NewUserGuideObj;
import com.almenex.home.model.Type1Obj;
import com.almenex.home.model.Type2Obj;
import com.almenex.home.model.Type3Obj;
import com.almenex.home.model.Type3RightItem;
import com.almenex.hotel.coupons.model.EcouponItem77;
import com.almenex.loading.SchemeRouter;
import com.almenex.utils.DecimalMath;
import com.almenex.utils.WebPageLauncher;
import com.almenex.widget.dialogfragment.BaseCenterDialogFragment;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

/**
 * 新人引导 弹框
 */
public class NewUserGuideDialogFragment extends BaseCenterDialogFragment {
    /**
     * Assigned only in newInstance; when null, initView skips all content binding and
     * onGuideClosed returns at once.
     */
    private NewUserGuideObj guideObj;
    private String pageName;

    /**
     * Fields are assigned directly on the new instance; pageName starts as an empty string and is
     * passed to every SchemeRouter the click handlers create.
     */
    public static NewUserGuideDialogFragment newInstance(NewUserGuideObj guideObj) {
        NewUserGuideDialogFragment newUserGuideDialogFragment = new NewUserGuideDialogFragment();
        newUserGuideDialogFragment.guideObj = guideObj;
        newUserGuideDialogFragment.pageName = "";

        return newUserGuideDialogFragment;
    }

    @Override
    public float getMarginRatio() {
        return 0.0f;
    }

    @Override
    public float getWidthRatio() {
        // The 0.9 here matches the factor initView uses to compute screenW, so the content sizes
        // line up with the dialog width.
        return 0.9f;
    }

    @Override
    public View createContentView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_new_user_guide;
    }

    @Override
    public void initView(final View rootView, LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, Bundle bundle) {
        this.rootView.setBackgroundResource(R.drawable.shape_6_corners);
        // screenW mirrors the 0.9 width ratio, e.g. a 1080px-wide screen gives 972px; maxH is 80%
        // of screen height, e.g. 1920px gives 1536px.
        int screenW = (int) (0.9F * DisplayUtils.getScreenWidth(context));
        final int maxH = (int) (0.8f * DisplayUtils.getScreenHeight(context));

        final View parentLl = rootView.findViewById(R.id.new_user_guide_ll);

        ScrollView detailSV = (ScrollView) rootView.findViewById(R.id.new_user_guide_sv);
        View envelopeBgView = rootView.findViewById(R.id.new_user_guide_envelope_bg);
        ImageView envelopeCoverIv = (ImageView) rootView.findViewById(R.id.new_user_guide_envelope_cover);
        LinearLayout contentLl = (LinearLayout) rootView.findViewById(R.id.new_user_guide_content_ll);
        TextView actionTv = (TextView) rootView.findViewById(R.id.new_user_guide_envelope_btntv);
        TextView titleTv = (TextView) rootView.findViewById(R.id.new_user_guide_title_tv);
        TextView subTitleTv = (TextView) rootView.findViewById(R.id.new_user_guide_subtitle_tv);
        TextView subTitleTv2 = (TextView) rootView.findViewById(R.id.new_user_guide_subtitle2_tv);

        // The close control reports a user close (true) before dismissing, unlike the action
        // button, which reports false.
        rootView.findViewById(R.id.new_user_guide_close_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGuideClosed(true);
                dismiss();
            }
        });

        // Runs whether or not guideObj is present, so the envelope and the space reserved under
        // the scroll view are always sized.
        adjustEnvelopeLayout(screenW, envelopeBgView, envelopeCoverIv, detailSV);
        if (guideObj != null) {
            // Only ButtonType "2" gets the outlined button style; any other value, including null,
            // gets the text-with-arrow style.
            boolean btnIsButton = "2".equals(guideObj.ButtonType);
            bindActionButton(actionTv, btnIsButton, guideObj.ButtonText, guideObj.ButtonRedirect);

            titleTv.setText(guideObj.TagTitle);
            // A blank subtitle clears the text; anything else is parsed as HTML.
            subTitleTv.setText(CommonUtils.isBlank(guideObj.TagSubTitle) ? null : Html.fromHtml(guideObj.TagSubTitle));
            // Hidden by default; only addRightsView makes it visible, and only when ConcreteText
            // is not blank.
            subTitleTv2.setVisibility(View.GONE);

            // A GuestTag outside 1 to 4 matches no case, so contentLl keeps its layout contents.
            switch (guideObj.GuestTag) {
                case 1: //优惠券
                    addCouponList(contentLl, guideObj.Type1, layoutInflater);
                    break;
                case 2: //红包
                    addRedBagView(contentLl, guideObj.Type2);
                    break;
                case 3: //权益列表（一行4个）
                    int childW = screenW;
                    // Screens taller than 1.8 times their width get 30dp side margins on the
                    // scroll view and a row 84dp narrower than screenW; others get 80dp less. For
                    // example, 1080x2160 has a ratio of 2.0 and takes the 84dp branch. The width >
                    // 0 test keeps the ratio finite.
                    if (DisplayUtils.getScreenWidth(context) > 0 && ((float) DisplayUtils.getScreenHeight(context) / DisplayUtils.getScreenWidth(context)) > 1.8f) {
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) detailSV.getLayoutParams();
                        lp.leftMargin = CommonUtils.dp2pxWithContext(context, 30);
                        lp.rightMargin = lp.leftMargin;
                        childW -= CommonUtils.dp2pxWithContext(context, 84);
                    } else {
                        childW -= CommonUtils.dp2pxWithContext(context, 80);
                    }
                    addRightsView(contentLl, childW, guideObj.Type3, layoutInflater, subTitleTv2);
                    break;
                case 4: //活动封面图
                    // Type4 may be null; the URL is then null, but addCoverImage still builds the
                    // placeholder frame.
                    String imgUrl = guideObj.Type4 != null ? guideObj.Type4.Image : null;
                    addCoverImage(contentLl, screenW, imgUrl);
                    break;
            }
        }

        // Posted so it runs after layout, when parentLl has a measured height; isAdded skips the
        // work if the fragment was detached in the meantime. The root takes parentLl's height plus
        // dp10, or maxH when the content is taller. For example, with maxH 1536 a 1700px parentLl
        // clamps to 1536, while a 900px one gives 900 plus dp10.
        parentLl.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    // The cast requires the dialog root to sit inside a LinearLayout.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootView.getLayoutParams();
                    if (parentLl.getHeight() > maxH) {
                        layoutParams.height = maxH;
                    } else {
                        layoutParams.height = parentLl.getHeight() + getResources().getDimensionPixelSize(R.dimen.dp10);
                    }
                    rootView.setLayoutParams(layoutParams);
                }
            }
        });
    }

    private void adjustEnvelopeLayout(int screenW, View envelopeBgView, ImageView envelopeCoverIv, ScrollView detailSV) {
        // The envelope height is 0.496 of the dialog width, e.g. 972px gives 482px. The cover and
        // its background share that height, and the scroll view's bottom margin is that height
        // plus dp10, so the content ends above the envelope.
        int envelopeH = (int) (0.496 * screenW);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) envelopeCoverIv.getLayoutParams();
        layoutParams.height = envelopeH;
        envelopeCoverIv.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) envelopeBgView.getLayoutParams();
        layoutParams2.height = envelopeH;
        envelopeBgView.setLayoutParams(layoutParams2);

        FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) detailSV.getLayoutParams();
        layoutParams3.bottomMargin = envelopeH + getResources().getDimensionPixelSize(R.dimen.dp10);
        detailSV.setLayoutParams(layoutParams3);
    }

    /**
     * 添加活动封面图
     */
    private void addCoverImage(LinearLayout parentLl, float screenW, String imgUrl) {
        // Clearing first means repeated calls leave a single cover.
        parentLl.setOrientation(LinearLayout.HORIZONTAL);
        if (parentLl.getChildCount() > 0) {
            parentLl.removeAllViews();
        }

        int minusLrPadding = CommonUtils.dp2pxWithContext(context, 84);
        // The cover keeps a 0.5565 height ratio over the width left after 84dp of padding. For
        // example, screenW 972px with 84dp equal to 252px gives (972 - 252) * 0.5565 = 400.68,
        // which becomes 400px when passed as the height.
        float coverH = (screenW - minusLrPadding) * 0.5565f;

        RelativeLayout holderLayout = new RelativeLayout(context);
        parentLl.addView(holderLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) coverH));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int paddingVal = CommonUtils.dp2pxWithContext(context, 5);
        params.leftMargin = paddingVal;
        params.topMargin = paddingVal;
        params.rightMargin = paddingVal;
        params.bottomMargin = paddingVal;
        // A rounded grey frame inset 5dp on each side sits under the image and stays visible if
        // the image never loads.
        View holderView = new View(context);
        holderView.setBackgroundResource(R.drawable.shape_solid_lightgray_10_corners);
        holderLayout.addView(holderView, params);

        ImageView imageView = new ImageView(context);
        holderLayout.addView(imageView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The frame is always built; only the Glide request is skipped when the activity is
        // unusable.
        if (!DialogHelper.isActivityUsable(context)) {
            return;
        }
        Glide.with(context).load(imgUrl).into(imageView);
    }

    /**
     * 添加红包入口
     */
    private void addRedBagView(LinearLayout parentLl, Type2Obj type2Obj) {
        if (parentLl.getChildCount() > 0) {
            parentLl.removeAllViews();
        }

        // A missing object or blank Amount leaves the content area empty after clearing.
        if (type2Obj == null || CommonUtils.isBlank(type2Obj.Amount)) {
            return;
        }

        TextView redBagTv = new TextView(context);
        int paddingVal = CommonUtils.dp2pxWithContext(context, 8);
        int paddTop = (int) (paddingVal * 1);
        redBagTv.setPadding(0, paddTop, 0, 0);
        redBagTv.setBackgroundResource(R.drawable.icon_newuser_guide_redbag);
        redBagTv.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        redBagTv.setTextColor(ContextCompat.getColor(context, R.color.color_ff5339));
        redBagTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);

        // A blank Currency falls back to the str_rmb string resource.
        String currencyTxt = CommonUtils.isBlank(type2Obj.Currency) ? getString(R.string.str_rmb) : type2Obj.Currency;
        String amountTxt = currencyTxt + type2Obj.Amount;

        SpannableString unitTxt = new SpannableString(amountTxt);
        // Only index 0 gets the 25dip size, and everything from index 1 on is bold. For example,
        // currency "$" with amount "20" shows a small "$" followed by a bold "20" over the 50dip
        // base size.
        unitTxt.setSpan(new AbsoluteSizeSpan(25, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        unitTxt.setSpan(new StyleSpan(Typeface.BOLD), 1, unitTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        redBagTv.setText(unitTxt);

        parentLl.setOrientation(LinearLayout.VERTICAL);
        if (parentLl.getChildCount() > 0) {
            parentLl.removeAllViews();
        }

        // Centers the single wrap-content label horizontally in the vertical container.
        parentLl.setGravity(Gravity.CENTER_HORIZONTAL);
        parentLl.addView(redBagTv, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 添加权益列表
     */
    private void addRightsView(LinearLayout parentLl, int screenW, Type3Obj type3Obj, LayoutInflater layoutInflater, TextView subTitle2Tv) {
        if (parentLl.getChildCount() > 0) {
            parentLl.removeAllViews();
        }
        if (type3Obj == null || CommonUtils.isEmpty(type3Obj.Rights)) {
            return;
        }

        parentLl.setOrientation(LinearLayout.HORIZONTAL);
        // Switching contentLl to wrap its width and centering it keeps a short row in the middle
        // of the dialog.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) parentLl.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        // Each slot is an equal integer share of the width passed in, counted over every Rights
        // entry including nulls. For example, 802px over 4 entries gives 200px each; with more
        // than four entries the share shrinks even though at most four are shown.
        int childW = screenW / type3Obj.Rights.size();
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                childW, ViewGroup.LayoutParams.WRAP_CONTENT);
        // One params object with 10dp top and bottom margins is shared by every item.
        layoutParams2.topMargin = CommonUtils.dp2pxWithContext(context, 10);
        layoutParams2.bottomMargin = layoutParams2.topMargin;

        View rightsItem;
        for (Type3RightItem item : type3Obj.Rights) {
            if (item == null) {
                continue;
            }
            // Inflated without a parent, so the params passed to addView decide each item's size.
            rightsItem = layoutInflater.inflate(R.layout.layout_item_newuser_guide_rights, null);
            ImageView imgIv = (ImageView) rightsItem.findViewById(R.id.new_user_guide_rightsitem_iv);
            TextView txtTv = (TextView) rightsItem.findViewById(R.id.new_user_guide_rightsitem_tv);

            // The label is set even when the activity is unusable; only the icon load is skipped.
            if (DialogHelper.isActivityUsable(context)) {
                Glide.with(context).load(item.ImgUrl)
                        .into(imgIv);
            }
            txtTv.setText(item.Text);

            parentLl.addView(rightsItem, layoutParams2);

            // Checked after each add, so skipped null entries do not count toward the four.
            if (parentLl.getChildCount() >= 4) { //最多显示4个
                break;
            }
        }

        if (!CommonUtils.isBlank(type3Obj.ConcreteText)) {
            subTitle2Tv.setText(type3Obj.ConcreteText);
            subTitle2Tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加优惠券列表
     */
    private void addCouponList(LinearLayout parentLl, Type1Obj type1Obj, LayoutInflater layoutInflater) {
        if (parentLl.getChildCount() > 0) {
            parentLl.removeAllViews();
        }
        // A null or empty list returns right after clearing, leaving the area empty.
        if (type1Obj == null || CommonUtils.isEmpty(type1Obj.EcouponList)) {
            return;
        }

        parentLl.setOrientation(LinearLayout.VERTICAL);
        final SpannableStringBuilder currencySpanner = new SpannableStringBuilder(getString(R.string.str_rmb));
        // The first row uses this params object with no top margin; later rows each get a fresh
        // object with a dp10 top margin, so the first row's params are never changed.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dp2pxWithContext(context, 68));
        View couponItem;
        for (EcouponItem77 ec : type1Obj.EcouponList) {
            if (ec == null) {
                continue;
            }
            couponItem = layoutInflater.inflate(R.layout.layout_item_newuser_guide_coupon, null);
            TextView unitLTv = (TextView) couponItem.findViewById(R.id.new_user_guide_coupon_left_unit_tv);
            TextView amountTv = (TextView) couponItem.findViewById(R.id.new_user_guide_coupon_amount_tv);
            TextView unitRTv = (TextView) couponItem.findViewById(R.id.new_user_guide_coupon_right_unit_tv);
            TextView titleTv = (TextView) couponItem.findViewById(R.id.new_user_guide_coupon_title_tv);
            TextView detailTv = (TextView) couponItem.findViewById(R.id.new_user_guide_coupon_detail_tv);
            TextView timeTv = (TextView) couponItem.findViewById(R.id.new_user_guide_coupon_time_tv);
            TextView useBtn = (TextView) couponItem.findViewById(R.id.new_user_guide_coupon_usebtn_tv);

            // CouponText holds up to three "##"-separated parts: left unit, amount, right unit.
            // "X##30##Y" shows all three, "##30" shows only the amount, and "X##30" shows the left
            // unit and the amount. String.split drops trailing empty parts, so "X##30##" is
            // treated as two parts and "30##" as one.
            if (!CommonUtils.isEmpty(ec.getCouponText())) {
                final String[] split = ec.getCouponText().split("##");
                if (split.length == 3) {
                    unitLTv.setVisibility(View.VISIBLE);
                    amountTv.setVisibility(View.VISIBLE);
                    unitRTv.setVisibility(View.VISIBLE);
                    unitLTv.setText(split[0]);
                    amountTv.setText(DecimalMath.formatFloat(Float.parseFloat(split[1])));
                    unitRTv.setText(split[2]);
                } else if (split.length == 2) {
                    if (ec.getCouponText().startsWith("##")) {
                        unitLTv.setVisibility(View.GONE);
                        amountTv.setVisibility(View.VISIBLE);
                        unitRTv.setVisibility(View.GONE);
                        amountTv.setText(DecimalMath.formatFloat(Float.parseFloat(split[1])));
                        unitRTv.setText(split[1]);
                    } else {
                        unitLTv.setVisibility(View.VISIBLE);
                        amountTv.setVisibility(View.VISIBLE);
                        unitRTv.setVisibility(View.GONE);
                        unitLTv.setText(split[0]);
                        amountTv.setText(DecimalMath.formatFloat(Float.parseFloat(split[1])));
                    }

                } else if (split.length == 1) {
                    unitLTv.setVisibility(View.GONE);
                    amountTv.setVisibility(View.VISIBLE);
                    unitRTv.setVisibility(View.GONE);
                    // A single part that does not parse as a number is shown as the raw coupon
                    // text.
                    try {
                        amountTv.setText(DecimalMath.formatFloat(Float.parseFloat(split[0])));
                    } catch (Exception e) {
                        amountTv.setText(ec.getCouponText());
                    }

                }
            }
            // Name, description and time are filled only when present; otherwise those views keep
            // the visibility set in the item layout.
            if (!CommonUtils.isBlank(ec.getCouponName())) {
                titleTv.setText(ec.getCouponName());
                titleTv.setVisibility(View.VISIBLE);
            }
            if (!CommonUtils.isBlank(ec.getCouponDescription())) {
                detailTv.setText(ec.getCouponDescription());
                detailTv.setVisibility(View.VISIBLE);
            }
            // Dashes in each date become dots, and the two dates are joined by a dash. An end date
            // without a begin date is dropped, while a begin date alone is shown by itself.
            String timeDuration = null;
            if (!CommonUtils.isBlank(ec.getBeginDate())) {
                timeDuration = ec.getBeginDate().replace("-", ".");
            }
            if (!CommonUtils.isBlank(ec.getEndDate()) && !CommonUtils.isBlank(timeDuration)) {
                timeDuration += ("-" + ec.getEndDate().replace("-", "."));
            }
            if (!CommonUtils.isBlank(timeDuration)) {
                timeTv.setText(timeDuration);
                timeTv.setVisibility(View.VISIBLE);
            }

            // The URL rides on the view's tag, so the click handler reads it from the clicked view
            // rather than from the loop variable.
            useBtn.setTag(ec.getUseUrl());
            useBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tag = (String) v.getTag();
                    if (!CommonUtils.isBlank(tag)) {
                        // SchemeRouter is tried first; when launchUrl returns false, the URL opens
                        // as a web page. The dialog is dismissed whether or not a URL was present.
                        if (!new SchemeRouter(context, pageName).launchUrl(tag)) {
                            WebPageLauncher.openPage(context, tag);
                        }
                    }
                    dismiss();
                }
            });

            if (parentLl.getChildCount() > 0) {
                layoutParams2 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dp2pxWithContext(context, 68));
                layoutParams2.topMargin = getResources().getDimensionPixelSize(R.dimen.dp10);
            }
            parentLl.addView(couponItem, layoutParams2);

            //最多显示2张优惠券
            if (parentLl.getChildCount() >= 2) {
                // Returns once two rows are in; null coupons are skipped and do not count.
                return;
            }
        }
    }

    /**
     * 主按钮点击
     */
    private void bindActionButton(TextView actionTv, boolean btnIsButton, String ActionText, final String ButtonRedirect) {
        // Padding stays zero in the text style; the button style sets 20dp sides and a bottom 2dp
        // larger than its 8dp top.
        int btnPaddingH = 0, btnPaddingTop = 0, btnPaddingBottom = 0, dp2px4 = 0, dp2px6 = 0, dp2px10 = 0;
        if (btnIsButton) {
            actionTv.setBackgroundResource(R.drawable.shape_stroke_yellow_50_corners);
            actionTv.setCompoundDrawables(null, null, null, null);
            btnPaddingH = CommonUtils.dp2pxWithContext(context, 20);
            btnPaddingTop = CommonUtils.dp2pxWithContext(context, 8);
            btnPaddingBottom = btnPaddingTop + CommonUtils.dp2pxWithContext(context, 2);
        } else { //textview
            // The text style draws the more-sign at 6x10dp to the right of the text, 4dp away, and
            // removes the background; setBounds is required because setCompoundDrawables uses the
            // drawable's bounds as given.
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.hotel_hava_more_sign);
            dp2px4 = CommonUtils.dp2pxWithContext(context, 4);
            dp2px6 = CommonUtils.dp2pxWithContext(context, 6);
            dp2px10 = CommonUtils.dp2pxWithContext(context, 10);
            drawable.setBounds(0, 0, dp2px6, dp2px10);
            actionTv.setCompoundDrawables(null, null, drawable, null);
            actionTv.setBackground(null);
        }

        actionTv.setPadding(btnPaddingH, btnPaddingTop, btnPaddingH, btnPaddingBottom);
        actionTv.setGravity(Gravity.CENTER);
        actionTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, btnIsButton ? 14 : 12);
        actionTv.setTextColor(ContextCompat.getColor(context, btnIsButton ? R.color.color_855b21 : R.color.color_753e82));
        actionTv.setCompoundDrawablePadding(btnIsButton ? 0 : dp2px4);
        actionTv.setText(ActionText);

        actionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank redirect skips navigation but still reports a non-user close (false) and
                // dismisses.
                if (!CommonUtils.isBlank(ButtonRedirect)) {
                    if (!new SchemeRouter(context, pageName).launchUrl(ButtonRedirect)) {
                        WebPageLauncher.openPage(context, ButtonRedirect);
                    }
                }

                onGuideClosed(false);
                dismiss();
            }
        });
    }

    /**
     * 引导弹窗关闭
     *
     * @param isCloseByUser :是被用户手动关闭（点×），还是被点击了按钮顺手关掉
     */
    private void onGuideClosed(boolean isCloseByUser) {
        if (guideObj == null) {
            return;
        }

        switch (guideObj.GuestTag) {
            default:
                break;
        }
    }
}
