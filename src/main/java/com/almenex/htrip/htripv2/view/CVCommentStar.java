/*
 * A five-star rating control. The layout holds five star images that share one click handler.
 * Tapping the k-th star sets starNum to k, shows stars 1 to k in the lit drawable and the rest in
 * grey, then reports k to the listener if one is set. starNum stays -1 until a star is tapped, and
 * again after resetStarNum. getStarNum reads the value at any time, whether or not a listener is
 * set.
 */
package com.almenex.htrip.htripv2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gallalia.R;

public class CVCommentStar extends LinearLayout {
    private Context mContext;
    private ImageView starA, starB, starC, starD, starE;

    private OnStarSelectedListener listener;
    /**
     * -1 means no rating has been chosen. A tap only ever stores a value from 1 to 5.
     */
    private int starNum = -1;

    public interface OnStarSelectedListener {
        void onStarSelected(int starNum);
    }

    public void setListener(OnStarSelectedListener listener) {
        this.listener = listener;
    }

    public CVCommentStar(Context context) {
        super(context);
        init(context);
    }

    public CVCommentStar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVCommentStar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // Passing this as the root attaches the inflated children to this LinearLayout and returns
        // this view, so the lookups below search this control's own children.
        View view = LayoutInflater.from(context).inflate(R.layout.cv_comment_star_view, this);

        starA = (ImageView) view.findViewById(R.id.cvCommentStarA);
        starB = (ImageView) view.findViewById(R.id.cvCommentStarB);
        starC = (ImageView) view.findViewById(R.id.cvCommentStarC);
        starD = (ImageView) view.findViewById(R.id.cvCommentStarD);
        starE = (ImageView) view.findViewById(R.id.cvCommentStarE);

        // All five stars share one handler, which tells them apart by view id, so the ids in the
        // layout must match the cases in onClick.
        starA.setOnClickListener(onClickListener);
        starB.setOnClickListener(onClickListener);
        starC.setOnClickListener(onClickListener);
        starD.setOnClickListener(onClickListener);
        starE.setOnClickListener(onClickListener);
    }

    public int getStarNum() {
        return starNum;
    }

    /**
     * Returns the control to the unrated state shown at creation. The listener is not called, so
     * callers who track the rating must clear their own copy.
     */
    public void resetStarNum() {
        starNum = -1;
        // 初始化为灰色
        starA.setImageResource(R.drawable.icon_comment_grey_star);
        starB.setImageResource(R.drawable.icon_comment_grey_star);
        starC.setImageResource(R.drawable.icon_comment_grey_star);
        starD.setImageResource(R.drawable.icon_comment_grey_star);
        starE.setImageResource(R.drawable.icon_comment_grey_star);
    }

    /**
     * Each case stores starNum before repainting and notifying, so a listener that calls
     * getStarNum sees the new value. For example, tapping the third star sets 3, lights A to C,
     * greys D and E and reports 3. Tapping the same star again repeats this and reports 3 once
     * more.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cvCommentStarA:
                    starNum = 1;
                    starA.setImageResource(R.drawable.icon_comment_star);
                    starB.setImageResource(R.drawable.icon_comment_grey_star);
                    starC.setImageResource(R.drawable.icon_comment_grey_star);
                    starD.setImageResource(R.drawable.icon_comment_grey_star);
                    starE.setImageResource(R.drawable.icon_comment_grey_star);

                    // The listener is optional. Without one the rating is still kept and can be
                    // read through getStarNum.
                    if (listener != null)
                        listener.onStarSelected(starNum);
                    break;
                case R.id.cvCommentStarB:
                    starNum = 2;
                    starA.setImageResource(R.drawable.icon_comment_star);
                    starB.setImageResource(R.drawable.icon_comment_star);
                    starC.setImageResource(R.drawable.icon_comment_grey_star);
                    starD.setImageResource(R.drawable.icon_comment_grey_star);
                    starE.setImageResource(R.drawable.icon_comment_grey_star);
                    if (listener != null)
                        listener.onStarSelected(starNum);
                    break;
                case R.id.cvCommentStarC:
                    starNum = 3;
                    starA.setImageResource(R.drawable.icon_comment_star);
                    starB.setImageResource(R.drawable.icon_comment_star);
                    starC.setImageResource(R.drawable.icon_comment_star);
                    starD.setImageResource(R.drawable.icon_comment_grey_star);
                    starE.setImageResource(R.drawable.icon_comment_grey_star);
                    if (listener != null)
                        listener.onStarSelected(starNum);
                    break;
                case R.id.cvCommentStarD:
                    starNum = 4;
                    starA.setImageResource(R.drawable.icon_comment_star);
                    starB.setImageResource(R.drawable.icon_comment_star);
                    starC.setImageResource(R.drawable.icon_comment_star);
                    starD.setImageResource(R.drawable.icon_comment_star);
                    starE.setImageResource(R.drawable.icon_comment_grey_star);
                    if (listener != null)
                        listener.onStarSelected(starNum);
                    break;
                case R.id.cvCommentStarE:
                    starNum = 5;
                    starA.setImageResource(R.drawable.icon_comment_star);
                    starB.setImageResource(R.drawable.icon_comment_star);
                    starC.setImageResource(R.drawable.icon_comment_star);
                    starD.setImageResource(R.drawable.icon_comment_star);
                    starE.setImageResource(R.drawable.icon_comment_star);
                    if (listener != null)
                        listener.onStarSelected(starNum);
                    break;
                // Only the five stars get this handler in init, so any other id changes nothing.
                default:
                    break;
            }
        }
    };
}
