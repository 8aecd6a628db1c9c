/*
 * A compound LinearLayout that inflates an evaluation form and shows or hides its sections based
 * on a CommentFormRes. Callers fill it with setdata, or with setHtripCommentData, which first
 * copies a ScenarioRecommendOperation into a CommentFormRes. They then attach listeners and read
 * the user's input back through getters that forward to the number bars, the input field and the
 * cleaner-rating child view. The showMode chosen in setdata is kept in npsStyleAnim, and that flag
 * later decides which number bar getSelectedValue reads, so setdata has to run before that getter
 * is meaningful. During submission the caller swaps the confirm label for a spinning icon with
 * showBtnLoadingAnim and can then switch to the success state with showHomePopCommentSuccess.
 */
package com.almenex.htrip.htripv2.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.almenex.htrip.htripv2.model.ScenarioRecommendOperation;
import com.almenex.profile.comment.model.CommentFormRes;
import com.almenex.utils.BrandUtils;
import com.almenex.widget.CVNumberSelectionBar;
import com.almenex.widget.CVSimpleNumberSelectionBar;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;

/**
 * Every constructor calls init, so the child-view fields are bound once at construction; each
 * lookup yields null if the inflated layout lacks that id.
 */
public class CVPostEvaluation extends LinearLayout {

    LinearLayout evaluate_fm_brand_name_ll_id;
    ImageView evaluateFmBrandId;
    TextView evaluateFmHotelNameId;
    View evaluate_fm_brand_name_line;
    TextView evaluate_fm_desc_simple_id;
    LinearLayout evaluate_fm_head_content_ll_id;
    ImageView evaluateFmHeadId;
    TextView evaluate_fm_name_id;
    TextView evaluate_fm_desc1_id,evaluate_fm_desc2_id;
    CVSimpleNumberSelectionBar evaluate_fm_simp_nps_selectnum_id;
    CVNumberSelectionBar evaluate_fm_nps_selectnum_id;
    View evaluate_fm_nps_desc_rl_id;
    TextView evaluate_fm_nps_leftdesc_id,evaluate_fm_nps_rightdesc_id;
    EditText evaluate_fm_input_et_id;
    CVEvaluationCleanView evaluate_fm_evaluationclean_llview_id;
    ImageView evaluate_fm_success_iv_id;
    TextView evaluate_fm_success_tv_id;

    TextView evaluate_fm_btn_cancel_id;
    RelativeLayout evaluate_fm_confirm_rl_id;
    TextView evaluate_fm_btn_confirm_id;
    ImageView evaluate_fm_btn_loading_iv_id;

    private Context mContext;
    /**
     * True when the last setdata call saw showMode 1. It picks the full number bar over the simple
     * one both in setdata and in getSelectedValue, and it stays false until setdata reaches its
     * visible branch.
     */
    private boolean npsStyleAnim = false;

    public CVPostEvaluation(Context context) {
        super(context);
        init(context);
    }

    public CVPostEvaluation(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVPostEvaluation(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with this view as the root attaches the layout's children directly under this
        // LinearLayout, so findViewById below searches them.
        LayoutInflater.from(mContext).inflate(R.layout.fragment_evaluate_content, this);

        evaluate_fm_brand_name_ll_id = findViewById(R.id.evaluate_fm_brand_name_ll_id);
        evaluateFmBrandId = findViewById(R.id.evaluate_fm_brand_id);
        evaluateFmHotelNameId = findViewById(R.id.evaluate_fm_hotel_name_id);
        evaluate_fm_brand_name_line = findViewById(R.id.evaluate_fm_brand_name_line);
        evaluate_fm_desc_simple_id = findViewById(R.id.evaluate_fm_desc_simple_id);
        evaluate_fm_head_content_ll_id = findViewById(R.id.evaluate_fm_head_content_ll_id);
        evaluateFmHeadId = findViewById(R.id.evaluate_fm_head_id);
        evaluate_fm_name_id = findViewById(R.id.evaluate_fm_name_id);
        evaluate_fm_desc1_id = findViewById(R.id.evaluate_fm_desc1_id);
        evaluate_fm_desc2_id = findViewById(R.id.evaluate_fm_desc2_id);
        evaluate_fm_simp_nps_selectnum_id = findViewById(R.id.evaluate_fm_simp_nps_selectnum_id);
        evaluate_fm_nps_selectnum_id = findViewById(R.id.evaluate_fm_nps_selectnum_id);
        evaluate_fm_nps_desc_rl_id = findViewById(R.id.evaluate_fm_nps_desc_rl_id);
        evaluate_fm_nps_leftdesc_id = findViewById(R.id.evaluate_fm_nps_leftdesc_id);
        evaluate_fm_nps_rightdesc_id = findViewById(R.id.evaluate_fm_nps_rightdesc_id);
        evaluate_fm_input_et_id = findViewById(R.id.evaluate_fm_input_et_id);
        evaluate_fm_evaluationclean_llview_id = findViewById(R.id.evaluate_fm_evaluationclean_llview_id);
        evaluate_fm_success_iv_id = findViewById(R.id.evaluate_fm_success_iv_id);
        evaluate_fm_success_tv_id = findViewById(R.id.evaluate_fm_success_tv_id);
        evaluate_fm_btn_cancel_id = findViewById(R.id.evaluate_fm_btn_cancel_id);
        evaluate_fm_confirm_rl_id = findViewById(R.id.evaluate_fm_confirm_rl_id);
        evaluate_fm_btn_confirm_id = findViewById(R.id.evaluate_fm_btn_confirm_id);
        evaluate_fm_btn_loading_iv_id = findViewById(R.id.evaluate_fm_btn_loading_iv_id);
    }

    /**
     * One listener serves both buttons, so the caller has to tell them apart by the clicked view.
     */
    public void setConfirmCancelClick(View.OnClickListener onClickListener) {
        evaluate_fm_btn_cancel_id.setOnClickListener(onClickListener);
        evaluate_fm_btn_confirm_id.setOnClickListener(onClickListener);
    }

    /**
     * A null argument becomes a null form, which setdata hides. Passing stepJump 0 selects the
     * non-step-one layout: rounded background, hidden cancel button, and the cleaner section and
     * submit text allowed.
     */
    public void setHtripCommentData(ScenarioRecommendOperation data) {
        CommentFormRes commentFormRes = null;
        if(data != null) {
            commentFormRes = new CommentFormRes();
            commentFormRes.setScenarioData(data.getScenarioData());
            commentFormRes.setCleanerAward(data.getCleanerAward());
            commentFormRes.setHotelSimpleInfo(data.getHotelSimpleInfo());
            commentFormRes.setHotelCommentDefaultText(data.getHotelCommentDefaultText());
            commentFormRes.setSubmitButtonText(data.getSubmitButtonText());
            commentFormRes.setDefaultTitleText(data.getDefaultTitleText());
            commentFormRes.setCanCommentHotel(data.isCanCommentHotel());
            commentFormRes.setShowMode(data.getShowMode());
        }
        setdata(commentFormRes, 0);
    }

    /**
     * Hides the whole view when data is null, has no hotel info, or allows neither a hotel comment
     * nor a cleaner award. Otherwise it first resets the bars, score labels and input field to
     * GONE, then turns sections on according to showMode, canCommentHotel, the cleaner award and
     * stepJump.
     */
    public void setdata(CommentFormRes data, int stepJump) {
        if(data == null || data.getHotelSimpleInfo() == null || (!data.isCanCommentHotel() && data.getCleanerAward() == null)
                ) {
            setVisibility(GONE);
        } else {
            // showMode 1 selects the centred brand row with divider, head area and full number
            // bar; any other value selects the left-aligned compact header and the simple bar.
            npsStyleAnim = data.getShowMode() == 1;
            // stepJump 1 shows the cancel button and uses flat colours instead of the rounded
            // drawables; later steps also skip the cleaner section and the submit text when it is
            // 1.
            if(stepJump == 1) {
                evaluate_fm_btn_cancel_id.setVisibility(VISIBLE);
                evaluate_fm_btn_cancel_id.setText(R.string.str_519);
                setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                evaluate_fm_confirm_rl_id.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_common_purple));
            } else {
                evaluate_fm_btn_cancel_id.setVisibility(GONE);
                setBackgroundResource(R.drawable.shape_white_5_corners);
                evaluate_fm_confirm_rl_id.setBackgroundResource(R.drawable.shape_solid_purple_5_bottom_corners);
            }
            setVisibility(VISIBLE);
            //默认文案描述
            String defaultTitleStr = data.getDefaultTitleText();

            //简版(只有星级)
            evaluate_fm_simp_nps_selectnum_id.setVisibility(GONE);
            //NPS全版
            evaluate_fm_nps_selectnum_id.setVisibility(GONE);
            //全版nps底部描述
            evaluate_fm_nps_desc_rl_id.setVisibility(GONE);
            //输入框
            evaluate_fm_input_et_id.setVisibility(GONE);

            //显示样式通过接口返回判断
            if(npsStyleAnim) {
                //default style
                LayoutParams layoutParams = (LayoutParams) evaluate_fm_brand_name_ll_id.getLayoutParams();
                // The cast needs the brand row's parent to use LinearLayout params; the null check
                // skips the gravity change when no params are set.
                if(layoutParams != null) {
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    evaluate_fm_brand_name_ll_id.setLayoutParams(layoutParams);
                }
                evaluate_fm_brand_name_line.setVisibility(VISIBLE);
                evaluate_fm_head_content_ll_id.setVisibility(VISIBLE);
                // A blank server title falls back to a resource string.
                evaluate_fm_desc1_id.setText(CommonUtils.isBlank(defaultTitleStr) ? mContext.getString(R.string.str_472) : defaultTitleStr);
                evaluate_fm_desc_simple_id.setVisibility(GONE);
            } else {
                //另一种样式
                LayoutParams layoutParams = (LayoutParams) evaluate_fm_brand_name_ll_id.getLayoutParams();
                if(layoutParams != null) {
                    layoutParams.gravity = Gravity.LEFT;
                    evaluate_fm_brand_name_ll_id.setLayoutParams(layoutParams);
                }
                evaluate_fm_brand_name_line.setVisibility(GONE);
                evaluate_fm_head_content_ll_id.setVisibility(GONE);
                evaluate_fm_desc_simple_id.setVisibility(VISIBLE);
            }
            //品牌
            if(data.getHotelSimpleInfo() != null) {
                // Hotel info cannot be null here because the guard at the top hides the view
                // otherwise; the brand icon is picked from the hotel style.
                evaluateFmBrandId.setImageResource(BrandUtils.getBrandIcon(data.getHotelSimpleInfo().getHotelStyle(), false));
                evaluateFmHotelNameId.setText(data.getHotelSimpleInfo().getHotelName());
                // The head area was just made visible only for showMode 1, so the head image is
                // set only in that mode.
                if(evaluate_fm_head_content_ll_id.getVisibility() == VISIBLE) {
                    // A blank head image URL falls back to the brand icon instead of a network
                    // load.
                    if(CommonUtils.isBlank(data.getHotelSimpleInfo().getHeadImage())) {
                        //使用默认头像（品牌图片）
                        evaluateFmHeadId.setImageResource(BrandUtils.getBrandIcon(data.getHotelSimpleInfo().getHotelStyle(), false));
                    } else {
                        // Glide loads asynchronously, shows default_head while loading and on
                        // failure, and centre-crops the image into the head view.
                        Glide.with(mContext)
                                .load(data.getHotelSimpleInfo().getHeadImage())
                                .centerCrop()
                                .crossFade()
                                .placeholder(R.drawable.default_head)
                                .error(R.drawable.default_head)
                                .into(evaluateFmHeadId);
                    }
                }
            }


            // When a hotel comment is allowed, the score labels and input field appear. Each mode
            // uses its own label pair and bar, and the hotel's title text goes to desc2 in full
            // mode or to the compact description otherwise.
            if(data.isCanCommentHotel()) {
                // This title comes from the hotel info, not from the form's default title used
                // above; when blank, a resource string is used instead.
                String desc = data.getHotelSimpleInfo().getDefaultTitleText();
                evaluate_fm_nps_desc_rl_id.setVisibility(VISIBLE);
                if(npsStyleAnim) {
                    evaluate_fm_nps_leftdesc_id.setText(R.string.str_569);
                    evaluate_fm_nps_rightdesc_id.setText(R.string.str_570);
                    evaluate_fm_desc2_id.setText(CommonUtils.isBlank(desc) ? mContext.getString(R.string.str_465) : desc);
                    evaluate_fm_nps_selectnum_id.setVisibility(VISIBLE);
                } else {
                    evaluate_fm_nps_leftdesc_id.setText(R.string.str_571);
                    evaluate_fm_nps_rightdesc_id.setText(R.string.str_572);
                    evaluate_fm_simp_nps_selectnum_id.setVisibility(VISIBLE);
                    evaluate_fm_desc_simple_id.setText(CommonUtils.isBlank(desc) ? mContext.getString(R.string.str_465) : desc);
                }
                evaluate_fm_input_et_id.setVisibility(VISIBLE);
                // The hint comes from the form's default comment text.
                evaluate_fm_input_et_id.setHint(data.getHotelCommentDefaultText());
            } else {
                // Without a hotel comment the compact description is hidden in both modes.
                evaluate_fm_desc_simple_id.setVisibility(GONE);
            }

            // Hidden up front; when on step one or without a cleaner award, nothing below touches
            // it again, so it stays hidden.
            evaluate_fm_evaluationclean_llview_id.setVisibility(GONE);
            if(stepJump != 1 && data.getCleanerAward() != null) {
                // Only when the hotel cannot be commented and showMode is 1 does desc2 take the
                // cleaner award's title, or a resource fallback when that is blank; in the other
                // full-mode case the hotel branch above already filled desc2.
                if(!data.isCanCommentHotel() && data.getShowMode() == 1) {
                    String defaultTitleText = data.getCleanerAward().getDefaultTitleText();
                    evaluate_fm_desc2_id.setText(CommonUtils.isBlank(defaultTitleText) ? mContext.getString(R.string.str_467) : defaultTitleText);
                }
                // The second flag is true when the cleaner section stands alone without a hotel
                // comment.
                evaluate_fm_evaluationclean_llview_id.setData(data.getCleanerAward(), !data.isCanCommentHotel(), npsStyleAnim);
            }
            // A blank submit text, or step one, leaves the button's current label unchanged.
            if(stepJump != 1 && !CommonUtils.isBlank(data.getSubmitButtonText())) {
                evaluate_fm_btn_confirm_id.setText(data.getSubmitButtonText());
            }

            // && binds tighter than ||, so the confirm area shows when a hotel comment is allowed,
            // or when not on step one and a cleaner award exists. Example: canCommentHotel false,
            // award present, stepJump 1 gives a visible form with the confirm area hidden.
            if(data.isCanCommentHotel() || stepJump != 1 && data.getCleanerAward() != null) {
                evaluate_fm_confirm_rl_id.setVisibility(VISIBLE);
            } else {
                evaluate_fm_confirm_rl_id.setVisibility(GONE);
            }
        }
    }

    /**
     * Swaps the confirm label for the loading icon and spins it with a linear interpolator so the
     * rotation speed stays even. The null check skips every change when no animation is returned.
     */
    public void showBtnLoadingAnim() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_roat_360);
        if (anim != null) {
            evaluate_fm_btn_loading_iv_id.setVisibility(View.VISIBLE);
            evaluate_fm_btn_confirm_id.setVisibility(View.GONE);
            anim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation arg0) {
                }

                public void onAnimationRepeat(Animation arg0) {

                }

                public void onAnimationEnd(Animation arg0) {

                }
            });
            LinearInterpolator lirErp = new LinearInterpolator();
            anim.setInterpolator(lirErp);
            evaluate_fm_btn_loading_iv_id.startAnimation(anim);
        }
    }

    /**
     * Stops the spin only; the icon stays visible and the confirm label stays hidden until
     * showHomePopCommentSuccess or the caller restores them.
     */
    public void clearBtnAnim() {
        if(evaluate_fm_btn_loading_iv_id != null) {
            evaluate_fm_btn_loading_iv_id.clearAnimation();

        }
    }

    /**
     * Clears the selections held by the child widgets without changing which sections are visible;
     * layout changes need setdata.
     */
    public void resetData() {
        if(evaluate_fm_evaluationclean_llview_id != null) {
            evaluate_fm_evaluationclean_llview_id.resetData();

        }
        if(evaluate_fm_nps_selectnum_id != null) {
            evaluate_fm_nps_selectnum_id.reset();

        }
        if(evaluate_fm_simp_nps_selectnum_id != null) {
            evaluate_fm_simp_nps_selectnum_id.resetView();

        }
    }

    /**
     * 首页弹框评论成功
     */
    public void showHomePopCommentSuccess() {
        // Ends the loading state, hides every input section, and shows the success icon and text,
        // reusing the confirm button with a resource label. The brand row is left as it was.
        if(evaluate_fm_btn_loading_iv_id != null) {
            evaluate_fm_btn_loading_iv_id.clearAnimation();
            evaluate_fm_btn_loading_iv_id.setVisibility(GONE);
        }
        evaluate_fm_btn_cancel_id.setVisibility(GONE);
        evaluate_fm_btn_confirm_id.setText(mContext.getString(R.string.str_469));
        evaluate_fm_btn_confirm_id.setVisibility(VISIBLE);
        evaluate_fm_input_et_id.setVisibility(GONE);
        evaluate_fm_evaluationclean_llview_id.setVisibility(GONE);
        evaluate_fm_desc_simple_id.setVisibility(GONE);
        evaluate_fm_simp_nps_selectnum_id.setVisibility(GONE);
        evaluate_fm_nps_desc_rl_id.setVisibility(GONE);
        evaluate_fm_nps_selectnum_id.setVisibility(GONE);
        evaluate_fm_head_content_ll_id.setVisibility(GONE);
        evaluate_fm_success_iv_id.setVisibility(VISIBLE);
        evaluate_fm_success_tv_id.setVisibility(VISIBLE);
    }

    /**
     * Under Android's requestFocus, focus moves only if the confirm container can take focus.
     */
    public void btnRequestFoucs() {
        evaluate_fm_confirm_rl_id.requestFocus();
    }

    /**
     * Four lines when expanded and two when collapsed; resetting the height to wrap content lets
     * the line count set the field's height. The cast needs the field's parent to use LinearLayout
     * params.
     */
    public void updateEditTextOpened() {
        LayoutParams layoutParams = (LayoutParams) evaluate_fm_input_et_id.getLayoutParams();
        evaluate_fm_input_et_id.setLines(4);
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        evaluate_fm_input_et_id.setLayoutParams(layoutParams);
    }

    public void updateEditTextClosed() {
        LayoutParams layoutParams = (LayoutParams) evaluate_fm_input_et_id.getLayoutParams();
        evaluate_fm_input_et_id.setLines(2);
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        evaluate_fm_input_et_id.setLayoutParams(layoutParams);
    }

    /**
     * Reads whichever bar setdata showed; before any setdata the flag is false, so the simple bar
     * is read.
     */
    public int getSelectedValue() {
        return npsStyleAnim ? evaluate_fm_nps_selectnum_id.getSelectedValue() : evaluate_fm_simp_nps_selectnum_id.getSelectedValue();
    }

    /**
     * This and the cleaner getters below forward to the cleaner-rating child without checking
     * whether that section is visible.
     */
    public int getSelectedStarNum() {
        return evaluate_fm_evaluationclean_llview_id.getSelectedStarNum();
    }

    public boolean needSelectedIntegral() {
        return evaluate_fm_evaluationclean_llview_id.needSelectedIntegral();
    }

    public String getSelectedIntegral() {
        return evaluate_fm_evaluationclean_llview_id.getSelectedIntegral();
    }

    public String getEditTextStr() {
        // Returns the typed text even when the field is hidden; the hint is not part of getText.
        return evaluate_fm_input_et_id.getText().toString();
    }

    public String getSelectedImprove() {
        return evaluate_fm_evaluationclean_llview_id.getSelectedImprove();
    }

    public void setEditTextOnTouchListener(View.OnTouchListener onTouchListener) {
        evaluate_fm_input_et_id.setOnTouchListener(onTouchListener);
    }

    public void setHideSoftInputClick(View.OnClickListener onClickListener) {
        // Clicks on the container itself, outside child views that consume them, reach this
        // listener.
        this.setOnClickListener(onClickListener);
    }

    public void setSelectNumTouchListener(View.OnTouchListener onTouchListener){
        // Only the full number bar receives this touch listener; the simple bar keeps its own
        // touch handling.
        evaluate_fm_nps_selectnum_id.setOnTouchListener(onTouchListener);
    };
}
