/*
 * Covers the screen with a two-step guide that highlights a spot through HomeGuideBgView and shows
 * a tip image below it. Clicking next moves from step one to step two and then hides the view;
 * clicking skip hides it at once. A GuideListener, if set, can stop the advance and is told of
 * skips. The isNext flag records which step is showing.
 */
package com.almenex.home.homeview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almenex.widget.HomeGuideBgView;
import com.gallalia.R;

public class CVHomeGuideView extends FrameLayout {

    /**
     * True while the first step shows; it is set false once step two appears and nothing sets it
     * back to true.
     */
    private boolean isNext = true;
    private HomeGuideBgView guideBg;
    private GuideListener listener;
    private TextView guideSkipTV;
    private ImageView guideDetailIV;
    private ImageView guideNextIV;

    public CVHomeGuideView(Context context) {
        this(context, null);
    }

    public CVHomeGuideView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends in init, so the guide layout is always inflated and wired.
     */
    public CVHomeGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public CVHomeGuideView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public GuideListener getListener() {
        return listener;
    }

    public void setListener(GuideListener listener) {
        this.listener = listener;
    }

    /**
     * Inflates the guide layout, places the first-step highlight and tip from dimension resources,
     * and adds the layout to fill this frame.
     */
    private void init(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.cv_home_guide_layout, null);
        guideBg = (HomeGuideBgView) contentView.findViewById(R.id.guideBg);
        guideDetailIV = (ImageView) contentView.findViewById(R.id.guideDetailIV);
        guideNextIV = (ImageView) contentView.findViewById(R.id.guideNextIV);
        guideSkipTV = (TextView) contentView.findViewById(R.id.guideSkipTV);
        // Consumes every touch on the overlay, so taps don't reach the screen underneath while the
        // guide shows.
        contentView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Places the first highlight using twice dp40, the search top margin minus dp15, and three
        // times dp16.
        guideBg.setGuidePosition(getResources().getDimensionPixelSize(R.dimen.dp40) * 2, getResources().getDimensionPixelSize(R.dimen.homne_search_topmargin) - getResources().getDimensionPixelSize(R.dimen.dp15), getResources().getDimensionPixelSize(R.dimen.dp16) * 3);
        RelativeLayout.LayoutParams detailParams = (RelativeLayout.LayoutParams) guideDetailIV.getLayoutParams();
        // The cast assumes guideDetailIV sits in a RelativeLayout. Its top margin becomes the
        // search top margin plus twice dp17 plus dp3.
        if (detailParams != null) {
            detailParams.topMargin = getResources().getDimensionPixelSize(R.dimen.homne_search_topmargin) + getResources().getDimensionPixelSize(R.dimen.dp17) * 2 + getResources().getDimensionPixelSize(R.dimen.dp3);
            guideDetailIV.setLayoutParams(detailParams);
        }
        addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        guideNextIV.setOnClickListener(click);
        guideSkipTV.setOnClickListener(click);
    }

    /**
     * One listener serves both the next and skip controls and dispatches on view id.
     */
    private OnClickListener click = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.guideNextIV:
                    // The guide advances when there is no listener or when onNext(isNext) returns
                    // true; when it returns false the overlay just hides. onNext receives true on
                    // the first click and false on the second.
                    if (listener == null || listener.onNext(isNext)) {
                        if (isNext) {
                            isNext = false;
                            // Step two moves the highlight to 0.7 of dp40, the search margin plus
                            // twice dp15, and three times dp18. It swaps both images and
                            // recomputes the tip's top margin.
                            guideBg.setGuidePosition((int) (getResources().getDimensionPixelSize(R.dimen.dp40) * 0.7), getResources().getDimensionPixelSize(R.dimen.homne_search_topmargin) + getResources().getDimensionPixelSize(R.dimen.dp15) * 2, getResources().getDimensionPixelSize(R.dimen.dp18) * 3);
                            guideDetailIV.setImageResource(R.drawable.ic_home_guide_bussiness_tips);
                            RelativeLayout.LayoutParams detailParams = (RelativeLayout.LayoutParams) guideDetailIV.getLayoutParams();
                            if (detailParams != null) {
                                detailParams.topMargin = getResources().getDimensionPixelSize(R.dimen.homne_search_topmargin) + getResources().getDimensionPixelSize(R.dimen.dp16) * 2 + getResources().getDimensionPixelSize(R.dimen.dp18) * 3 + getResources().getDimensionPixelSize(R.dimen.dp3);
                                guideDetailIV.setLayoutParams(detailParams);
                            }
                            guideNextIV.setImageResource(R.drawable.ic_home_guide_isee);
                        } else {
                            // Clicking next on the second step ends the guide.
                            setVisibility(GONE);
                        }
                    } else {
                        setVisibility(GONE);
                    }
                    break;
                case R.id.guideSkipTV:
                    // Skip hides the guide before calling onSkip, whichever step is showing.
                    setVisibility(GONE);
                    if (listener != null) {
                        listener.onSkip();
                    }
                    break;
            }
        }
    };

    /**
     * onNext returns whether the guide should go on; is_first is true for the click that leaves
     * step one.
     */
    public interface GuideListener {
        void onSkip();

        boolean onNext(boolean is_first);
    }
}
