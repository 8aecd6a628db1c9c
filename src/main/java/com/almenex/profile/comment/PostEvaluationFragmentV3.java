/*
 * Loads the evaluation form for one order, validates the user's choices and submits the comment
 * through CommentRequester. The form arrives in onFormLoaded and is stored, and submit does
 * nothing until it is there. A successful submit shows a toast and closes with a positive result.
 * Closing finishes the evaluation activity with a result code when hosted there, and otherwise
 * removes this fragment.
 */
package com.almenex.profile.comment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.almenex.htrip.htripv2.view.CVPostEvaluation;
import com.almenex.profile.PostEvalutionActivity;
import com.almenex.profile.comment.model.CommentFormRes;
import com.almenex.profile.comment.model.CommentResultRes;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;

/**
 * 发表酒店评价：按订单向服务端取评价表单，提交后关闭
 */
public class PostEvaluationFragmentV3 extends BaseFragment implements CommentRequester.CommentCallback {

    /**
     * This flag is set only by newInstanceFromServer and is not an argument. A recreated fragment
     * starts with false, so the flag is saved and restored by hand.
     */
    private boolean fromServer;
    private CVPostEvaluation evaluationView;
    private CommentRequester requester;
    private CommentFormRes form;

    public static PostEvaluationFragmentV3 newInstanceFromServer() {
        PostEvaluationFragmentV3 fragment = new PostEvaluationFragmentV3();
        fragment.fromServer = true;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (savedInstanceState != null) {
            // The current value is the default, so a bundle without the key leaves the flag
            // unchanged.
            fromServer = savedInstanceState.getBoolean("fromServer", fromServer);
        }
        // The view and the form request are set up only while view is null. A later call that
        // finds the view already built returns it without loading the form again.
        if (view == null) {
            view = inflater.inflate(R.layout.fm_post_evaluation_v3, null);
            view.setClickable(true);
            view.findViewById(R.id.post_evaluation_back_id).setOnClickListener(v -> close(false));
            evaluationView = (CVPostEvaluation) view.findViewById(R.id.post_evaluation_view_id);
            evaluationView.setConfirmCancelClick(v -> {
                if (v.getId() == R.id.evaluate_fm_btn_confirm_id) {
                    submit();
                } else {
                    close(false);
                }
            });
            requester = new CommentRequester(activity, dialog, this);
            // The keys read here match those PostEvalutionActivity puts into the fragment
            // arguments.
            requester.loadCommentForm(fromServer, mBundle.getString("rsvnOrderId"), mBundle.getString("hotelId"),
                    mBundle.getString("checkinDate"), mBundle.getString("checkoutDate"));
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("fromServer", fromServer);
    }

    private void submit() {
        // With no form yet, whether still loading or after a failure, a tap on confirm does
        // nothing.
        if (form == null) {
            return;
        }
        // When the form allows a hotel comment, a value of at least 0 must be selected. The toast
        // uses the hotel info's DefaultTitleText, or str_465 when that text is blank or missing.
        if (form.isCanCommentHotel() && evaluationView.getSelectedValue() < 0) {
            String toast = form.getHotelSimpleInfo() != null ? form.getHotelSimpleInfo().getDefaultTitleText() : null;
            ToastUtils.show(activity, CommonUtils.isBlank(toast) ? getString(R.string.str_465) : toast);
            return;
        }
        // Only a form with a cleaner award requires a star count above 0, and an integral choice
        // when the view asks for one.
        if (form.getCleanerAward() != null) {
            if (evaluationView.getSelectedStarNum() <= 0) {
                ToastUtils.show(activity, getString(R.string.str_466));
                return;
            }
            if (evaluationView.needSelectedIntegral() && CommonUtils.isEmpty(evaluationView.getSelectedIntegral())) {
                ToastUtils.show(activity, getString(R.string.str_468));
                return;
            }
        }
        // Without scenario data, the receive-order id and the room number are sent as null.
        String receiveOrderId = form.getScenarioData() != null ? form.getScenarioData().getReceiveOrderID() : null;
        String roomNo = form.getScenarioData() != null ? form.getScenarioData().getRoomNo() : null;
        // Numbers go as strings. With value 4, no cleaner award and 0 stars, this sends "4" and
        // "0", the hotel flag "1" and a null cleaner flag.
        requester.submitComment(true, mBundle.getString("hotelId"), mBundle.getString("rsvnOrderId"),
                evaluationView.getEditTextStr(), mBundle.getString("checkinDate"), mBundle.getString("checkoutDate"),
                evaluationView.getSelectedValue() + "", receiveOrderId, roomNo, evaluationView.getSelectedStarNum() + "",
                evaluationView.getSelectedIntegral(), mBundle.getString("sourcePageName"),
                form.isCanCommentHotel() ? "1" : null, form.getCleanerAward() != null ? "1" : null,
                evaluationView.getSelectedImprove());
    }

    @Override
    public void onFormLoaded(CommentFormRes formRes) {
        // Storing the form is what lets submit pass its first check.
        form = formRes;
        evaluationView.setdata(formRes, 1);
    }

    @Override
    public void onCommentSubmitted(CommentResultRes resultRes) {
        ToastUtils.showCustomToast(activity, getString(R.string.str_473));
        // This closes with a positive result, so the evaluation activity finishes with RESULT_OK.
        close(true);
    }

    private void close(boolean submitted) {
        // Outside the evaluation activity, the fragment removes itself. Allowing state loss lets
        // the removal run after the state has been saved. If the fragment is detached, nothing
        // happens.
        if (activity instanceof PostEvalutionActivity) {
            activity.setResult(submitted ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
            activity.finish();
        } else if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
