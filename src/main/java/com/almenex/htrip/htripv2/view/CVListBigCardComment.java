/*
 * Shows a comment card: a scroll view holding an evaluation form, a next-page arrow, and keyboard
 * handling that resizes the scroll area. init inflates the layout and points the form's
 * confirm/cancel clicks and the arrow at one shared click handler. It also registers a keyboard
 * listener that changes the bottom margin on the scroll view's own layout params and scrolls the
 * form into view. setData stores the operation that the confirm path later validates against
 * before calling CommentListener.onSubmitEvaluation. The scroll-position queries let a parent
 * pager decide when to hand off swipes.
 */
package com.almenex.htrip.htripv2.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.almenex.common.KeyboardVisibilityListener;
import com.almenex.htrip.htripv2.model.ScenarioRecommendOperation;
import com.almenex.widget.ScrollViewInViewPager;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;

public class CVListBigCardComment extends LinearLayout {
    private Context mContext;
    private ImageView nextIv;
    private CVPostEvaluation evaluateModuleView;
    private CommentListener listener;

    /**
     * Package-private like spaceParams. Other methods guard against null even though init always
     * assigns it.
     */
    ScrollViewInViewPager scrollView;
    /**
     * Holds the scroll view's own LayoutParams object, cast as RelativeLayout params, so the
     * parent must be a RelativeLayout. The keyboard callbacks change bottomMargin on it and then
     * reapply it.
     */
    RelativeLayout.LayoutParams spaceParams = null;
    private ScenarioRecommendOperation scenarioRecommendOperation;

    public CVListBigCardComment(Context context) {
        super(context);
        init(context);
    }

    public CVListBigCardComment(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVListBigCardComment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }


    public void setScrollViewListener(ScrollViewInViewPager.ScrollDirectionListener listener) {
        if (scrollView != null) {
            scrollView.setListener(listener);
        }
    }

    private void init(Context context) {
        // Making the card clickable lets it consume touch events its children don't handle.
        setClickable(true);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.htrip_list_comment_content, this);
        scrollView = (ScrollViewInViewPager) findViewById(R.id.fragment_evaluate_id);
        evaluateModuleView = (CVPostEvaluation) findViewById(R.id.fragment_evaluate_module_id);
        // onClickListener is a field initializer, and those run after super() returns but before
        // init, so it is already non-null here.
        evaluateModuleView.setConfirmCancelClick(onClickListener);

        nextIv = (ImageView) findViewById(R.id.htripListCommentNextIv);
        nextIv.setOnClickListener(onClickListener);

        spaceParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        KeyboardVisibilityListener al = new KeyboardVisibilityListener(CVListBigCardComment.this);
        al.addKeyboardListener(new KeyboardVisibilityListener.KeyboardListener() {

            @Override
            public void onKeyboardShown(int keyboardHeight) {
                evaluateModuleView.updateEditTextOpened();
                // The margin reserves the keyboard height minus the bottom menu height and a 28dp
                // allowance. For example, with an 800px keyboard, a 150px menu and density 3
                // (84px), it gives 566px.
                spaceParams.bottomMargin = keyboardHeight - getResources().getDimensionPixelSize(R.dimen.bottommenu_height) - CommonUtils.dp2pxWithContext(context, 28.0F);
                // The nested posts order the work: the first applies the new margin, and the
                // second runs after that layout change, so scrollView.getHeight() reflects the
                // shrunken viewport. The scroll distance is the form's height minus the viewport
                // height, which brings the form's lower end into view.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.setLayoutParams(spaceParams);
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.smoothScrollBy(0, evaluateModuleView.getMeasuredHeight() - scrollView.getHeight());
                            }
                        });
                    }
                });
            }

            @Override
            public void onKeyboardHidden() {
                evaluateModuleView.updateEditTextClosed();
                // Hiding the keyboard restores a fixed 40dp margin rather than the value the
                // layout started with.
                spaceParams.bottomMargin = CommonUtils.dp2pxWithContext(context, 40.0F);
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.setLayoutParams(spaceParams);
                    }
                });
            }
        });
    }

    public void setNextPageArrowVisiable(boolean arrowVisible) {
        nextIv.setVisibility(arrowVisible ? VISIBLE : GONE);
    }

    /**
     * An empty color string leaves the current background unchanged, while an unparsable one makes
     * Color.parseColor throw. A null operation is still stored, so a later confirm tap returns
     * early, but the form keeps its previous data.
     */
    public void setData(ScenarioRecommendOperation scenarioRecommendOperation, String bottomBackgroundColor) {
        this.scenarioRecommendOperation = scenarioRecommendOperation;
        if (!CommonUtils.isEmpty(bottomBackgroundColor)) {
            setBackgroundColor(Color.parseColor(bottomBackgroundColor));
        }

        if (scenarioRecommendOperation != null) {
            evaluateModuleView.setHtripCommentData(scenarioRecommendOperation);
        }
    }

    public void setSelectNumTouchListener(OnTouchListener touchListener) {
        if (evaluateModuleView != null) {
            evaluateModuleView.setSelectNumTouchListener(touchListener);
        }
    }

    public void setOnSVTouchListener(OnTouchListener touchListener) {
        if (scrollView != null) {
            scrollView.setOnTouchListener(touchListener);
        }
    }

    public void setHideSoftInputClick(OnClickListener clickListener) {
        if (evaluateModuleView != null) {
            evaluateModuleView.setHideSoftInputClick(clickListener);
        }
    }

    /**
     * Also true when the viewport is at least as tall as the form, for example 900px against
     * 700px, because the content cannot scroll at all. False if either view is missing.
     */
    public boolean scrollToTopPosition() {
        return scrollView != null && evaluateModuleView != null && (scrollView.isScrolledToTop() ||
                scrollView.getHeight() >= evaluateModuleView.getHeight());
    }

    public boolean scrollToBottomPosition() {
        return scrollView != null && evaluateModuleView != null && (scrollView.isScrolledToBottom() ||
                scrollView.getHeight() >= evaluateModuleView.getHeight());
    }

    /**
     * Scrolling back to (0, 0) makes a reused card start at the top of the form.
     */
    public void resetData() {
        if (evaluateModuleView != null) {
            evaluateModuleView.resetData();
        }

        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
    }

    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.htripListCommentNextIv:
                    if (listener != null) {
                        listener.onNextPage();
                    }
                    break;
                case R.id.evaluate_fm_btn_confirm_id:
                    // Checks run in order: hotel rating, then star count, then integral. Each
                    // failure shows a toast and returns.
                    if (scenarioRecommendOperation == null) {
                        return;
                    }

                    // A negative selected value counts as no hotel rating. The toast prefers the
                    // hotel's default title text and falls back to a string resource when that is
                    // blank.
                    if (scenarioRecommendOperation.isCanCommentHotel()) {
                        if (evaluateModuleView.getSelectedValue() < 0) {
                            String toast = null;
                            if (scenarioRecommendOperation.getHotelSimpleInfo() != null) {
                                toast = scenarioRecommendOperation.getHotelSimpleInfo().getDefaultTitleText();
                            }
                            ToastUtils.show(mContext, CommonUtils.isBlank(toast) ? mContext.getString(R.string.str_465) : toast);
                            return;
                        }
                    }

                    // Star and integral checks apply only when a cleaner award exists. The
                    // integral is required only when the form says it needs one.
                    if (scenarioRecommendOperation.getCleanerAward() != null) {
                        if (evaluateModuleView.getSelectedStarNum() <= 0) {
                            ToastUtils.show(mContext, mContext.getString(R.string.str_466));
                            return;
                        }
                        if (evaluateModuleView.needSelectedIntegral() && CommonUtils.isEmpty(evaluateModuleView.getSelectedIntegral())) {
                            ToastUtils.show(mContext, mContext.getString(R.string.str_468));
                            return;
                        }
                    }

                    // The hotel info checked here comes from the scenario data, not the
                    // operation's own hotel info used for the toast above. If it is missing, a
                    // valid form submits nothing and shows no message.
                    if (scenarioRecommendOperation.getScenarioData() != null
                            && scenarioRecommendOperation.getScenarioData().getHotelSimpleInfo() != null) {
                        if (listener != null) {
                            // The form's values map to the callback's parameters: receiveOrderID
                            // to onlineOrderId, star count to cleanLevel, integral to bonus,
                            // selected value to commentLevel, and edit text to commentDeatil.
                            listener.onSubmitEvaluation(scenarioRecommendOperation.getScenarioData().getRsvnOrderId(),
                                    scenarioRecommendOperation.getScenarioData().getReceiveOrderID()
                                    , scenarioRecommendOperation.getScenarioData().getHotelSimpleInfo().getID()
                                    , scenarioRecommendOperation.getScenarioData().getRoomNo()
                                    , evaluateModuleView.getSelectedStarNum()
                                    , evaluateModuleView.getSelectedIntegral()
                                    , evaluateModuleView.getSelectedValue()
                                    , evaluateModuleView.getEditTextStr()
                                    , evaluateModuleView.getSelectedImprove());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Callbacks raised by the card: a tap on the next arrow, and a confirm tap that has passed
     * every check.
     */
    public interface CommentListener {
        // 前往下一页
        public void onNextPage();

        // 提交评价
        public void onSubmitEvaluation(String rsvnOrderId, String onlineOrderId,
                                       String hotelId, String roomNo,
                                       int cleanLevel, String bonus, int commentLevel, String commentDeatil, String descImprove);
    }
}
