/*
 * A cleaning-evaluation panel. It has a star rating, a single-choice group of reward-point tags
 * and a multi-choice group of improvement tags. setData builds both tag groups hidden from a
 * CleanerAward and installs a star listener. That listener shows the reward group for a 5-star
 * rating, or the improvement group for 1 to 4 stars, and sets a matching description. Tag clicks
 * record choices in selectedIntegral and selectedImproveclean, which the getters read. resetData
 * clears the rating, the tags and both choices.
 */
package com.almenex.htrip.htripv2.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.htrip.htripv2.model.CleanerAward;
import com.almenex.utils.AlmenexUtils;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;
import com.gallalia.entity.GuestInfo;
import com.gallalia.widget.flow.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CVEvaluationCleanView extends LinearLayout {
    private Context mContext;

    View evaluate_fm_commentstar_topline_id;
    TextView evaluate_fm_commentstar_title_id;
    View evaluate_fm_commentstar_rl_id;
    CVCommentStar evaluate_fm_cleanlevel_id; // 打分
    TextView evaluate_fm_cleanlevel_desc_id;

    // 保洁奖励项
    View evaluate_fm_awardcleaner_topline_id;
    TextView evaluate_fm_awardcleaner_title_id;
    FlowLayout evaluate_fm_awardcleaner_id;
    /**
     * Holds the tag of the chosen reward button: the point value as text, or "0" for the no-reward
     * button. It is null until a reward is tapped, and again after the group is rebuilt or reset.
     */
    private String selectedIntegral;

    // 可改进项（可多选）
    View evaluate_fm_improveclean_topline_id;
    TextView evaluate_fm_improveclean_title_id;
    FlowLayout evaluate_fm_improveclean_id;
    /**
     * Holds the tags of the chosen improvement buttons in tap order. getSelectedImprove joins them
     * with commas.
     */
    private List<String> selectedImproveclean = new ArrayList<String>();

    public CVEvaluationCleanView(Context context) {
        super(context);
        init(context);
    }

    public CVEvaluationCleanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVEvaluationCleanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_evaluate_clean, this);
        evaluate_fm_commentstar_topline_id = view.findViewById(R.id.evaluate_fm_commentstar_topline_id);
        evaluate_fm_commentstar_title_id = (TextView) view.findViewById(R.id.evaluate_fm_commentstar_title_id);
        evaluate_fm_commentstar_rl_id = view.findViewById(R.id.evaluate_fm_commentstar_rl_id);
        evaluate_fm_cleanlevel_id = (CVCommentStar) view.findViewById(R.id.evaluate_fm_cleanlevel_id);
        evaluate_fm_cleanlevel_desc_id = (TextView) view.findViewById(R.id.evaluate_fm_cleanlevel_desc_id);

        evaluate_fm_awardcleaner_topline_id = view.findViewById(R.id.evaluate_fm_awardcleaner_topline_id);
        evaluate_fm_awardcleaner_title_id = (TextView) view.findViewById(R.id.evaluate_fm_awardcleaner_title_id);
        evaluate_fm_awardcleaner_id = (FlowLayout) view.findViewById(R.id.evaluate_fm_awardcleaner_id);

        evaluate_fm_improveclean_topline_id = view.findViewById(R.id.evaluate_fm_improveclean_topline_id);
        evaluate_fm_improveclean_title_id = (TextView) view.findViewById(R.id.evaluate_fm_improveclean_title_id);
        evaluate_fm_improveclean_id = (FlowLayout) view.findViewById(R.id.evaluate_fm_improveclean_id);
    }

    /**
     * A null cleanerAward returns before anything changes, so visibility and any earlier tags stay
     * as they were. Each call installs a new star listener in place of the old one.
     */
    public void setData(CleanerAward cleanerAward, boolean isOrderEvaluated, boolean hideCommentStarTitle) {
        if (cleanerAward == null)
            return;

        this.setVisibility(View.VISIBLE);

        if (isOrderEvaluated) {// 已评价
            evaluate_fm_commentstar_topline_id.setVisibility(View.GONE);
            // hideCommentStarTitle is used only for an evaluated order. INVISIBLE hides the title
            // but keeps its space in the layout.
            evaluate_fm_commentstar_title_id.setVisibility(hideCommentStarTitle ? View.INVISIBLE : View.VISIBLE);
        } else {// 未评价
            evaluate_fm_commentstar_topline_id.setVisibility(View.VISIBLE);
            evaluate_fm_commentstar_title_id.setVisibility(View.VISIBLE);
        }

        GuestInfo guestInfo = GuestInfo.GetInstance();
        // A reward value is offered only when it is below exPoint. If there is no guest, exPoint
        // stays 0 and no positive value is offered.
        int exPoint = 0;
        if (guestInfo != null) {
            exPoint = guestInfo.exPoint;
        }

        int paddingLR = CommonUtils.dp2pxWithContext(mContext, 12);
        int paddingTB = CommonUtils.dp2pxWithContext(mContext, 8);
        int margin = CommonUtils.dp2pxWithContext(mContext, 10);

        // Every tag added by this call shares this one params object. The right and bottom margins
        // space the tags as they wrap in the flow layout.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, margin, margin);

        // 积分奖励项
        openIntegralItem(true, cleanerAward.getAwardPoints(), layoutParams, paddingLR, paddingTB, exPoint);

        // 可选的提升项
        openImproveItem(true, cleanerAward.getToImprove(), layoutParams, paddingLR, paddingTB);

        // Only the description is cleared here. The star control keeps any rating it already had.
        evaluate_fm_cleanlevel_desc_id.setText(null);

        // 打分之后显示内容
        evaluate_fm_cleanlevel_id.setListener(new CVCommentStar.OnStarSelectedListener() {
            @Override
            public void onStarSelected(int starNum) {
                // openIntegralItem(false) and openImproveItem(false) each hide the other group
                // first, then show their own only if it has buttons. Changing from 5 stars to 4
                // hides the reward tags but leaves selectedIntegral as it was.
                if (starNum == 5) {// 5星
                    openIntegralItem(false, null, null, 0, 0, 0);
                } else {
                    openImproveItem(false, null, null, 0, 0);
                }

                // Ratings 1 to 3 share one description. Any other value leaves the text unchanged.
                switch (starNum) {
                    case 1:
                    case 2:
                    case 3:
                        evaluate_fm_cleanlevel_desc_id.setText(R.string.star_desc3);
                        break;
                    case 4:
                        evaluate_fm_cleanlevel_desc_id.setText(R.string.star_desc4);
                        break;
                    case 5:
                        evaluate_fm_cleanlevel_desc_id.setText(R.string.star_desc5);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * With isOpen true, it rebuilds the reward buttons while both groups are hidden. With isOpen
     * false, it only reveals the reward group, and the other arguments are ignored.
     */
    private void openIntegralItem(boolean isOpen, List<String> points, ViewGroup.LayoutParams layoutParams,
                                  int paddingLR, int paddingTB, int exPoint) {
        setImprovecleanVisible(View.GONE);
        if (isOpen) {
            setAwardcleanerVisible(View.GONE);
            // A null or empty list leaves the earlier buttons and selection in place.
            if (!CommonUtils.isEmpty(points)) {
                evaluate_fm_awardcleaner_id.removeAllViews();
                selectedIntegral = null;
                for (int i = 0; i < points.size(); i++) {
                    String point = points.get(i);
                    String pointStr = point + "积分";
                    // For example, with exPoint 150 and points "50", "100", "200", the buttons
                    // "50积分" and "100积分" are added. "200" is skipped because it is not below 150,
                    // and any value that is not an integer is skipped too.
                    if (AlmenexUtils.isInteger(point) && exPoint > Integer.parseInt(point))
                        addButton(false, layoutParams, pointStr, point, paddingLR, paddingTB);//添加积分奖励
                }
                // The no-reward option, tagged "0", is appended only when at least one reward
                // button was added, so an empty group stays empty.
                if (evaluate_fm_awardcleaner_id.getChildCount() > 0)
                    addButton(false, layoutParams, "不打赏 ", "0", paddingLR, paddingTB);
            }
        } else {
            // The group is shown only if buttons were built. Otherwise needSelectedIntegral
            // returns false.
            if (evaluate_fm_awardcleaner_id.getChildCount() > 0)
                setAwardcleanerVisible(View.VISIBLE);
        }
    }

    private void setImprovecleanVisible(int visibility) {
        evaluate_fm_improveclean_topline_id.setVisibility(visibility);
        evaluate_fm_improveclean_title_id.setVisibility(visibility);
        evaluate_fm_improveclean_id.setVisibility(visibility);
    }

    private void setAwardcleanerVisible(int visibility) {
        evaluate_fm_awardcleaner_topline_id.setVisibility(visibility);
        evaluate_fm_awardcleaner_title_id.setVisibility(visibility);
        evaluate_fm_awardcleaner_id.setVisibility(visibility);
    }

    /**
     * @param isImprove    标签是否可改进, 否则为打赏
     * @param layoutParams 按钮的布局属性
     * @param text         按钮文字
     * @param tag          标记
     */
    private void addButton(boolean isImprove, ViewGroup.LayoutParams layoutParams, String text, String tag,
                           int paddingLR, int paddingTB) {
        // The text colour and background are both state selectors, so the setSelected calls in the
        // click handlers are what change how a tag looks when chosen. The tag value, not the
        // label, is what gets recorded.
        TextView textView = new TextView(mContext);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        textView.setText(text);
        textView.setLines(1);
        textView.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
        textView.setTag(tag);
        textView.setTextColor(ContextCompat.getColorStateList(mContext, R.color.selector_color_gray_to_purple));
        textView.setBackgroundResource(R.drawable.selector_stroke_gray_to_highlight);
        textView.setGravity(Gravity.CENTER);

        if (isImprove) {
            textView.setOnClickListener(improveItemClick);
            evaluate_fm_improveclean_id.addView(textView, layoutParams);
        } else {
            textView.setOnClickListener(awardItemClick);
            evaluate_fm_awardcleaner_id.addView(textView, layoutParams);
        }
    }

    /* 清洁奖励选择 */
    View.OnClickListener awardItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 积分选择中：获取当前的标签是否为selected，如果不是则要遍历所有标签，要将原来的置为不选中，当前的置为选中
            if (!v.isSelected()) {
                // Tapping a tag that is already selected skips this loop and keeps it selected, so
                // a reward can be changed but not cleared.
                for (int i = 0; i < evaluate_fm_awardcleaner_id.getChildCount(); i++) {
                    evaluate_fm_awardcleaner_id.getChildAt(i).setSelected(false);
                }
                v.setSelected(true);
            }
            // This runs on every tap, so the last tap wins.
            selectedIntegral = (String) v.getTag();
        }
    };

    /* 可提升项 */
    View.OnClickListener improveItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each tap toggles the tag. Its value is added on select and removed on deselect, and
            // the tags come from map keys, so no value appears twice.
            v.setSelected(!v.isSelected());
            if (v.isSelected())
                selectedImproveclean.add((String) v.getTag());
            else
                selectedImproveclean.remove(v.getTag());
        }
    };

    /**
     * This mirrors openIntegralItem for the improvement group. Each button shows a map value and
     * carries its key as decimal text, and buttons follow the map's keySet order.
     */
    private void openImproveItem(boolean isOpen, Map<Integer, String> improves, ViewGroup.LayoutParams layoutParams,
                                 int paddingLR, int paddingTB) {
        setAwardcleanerVisible(View.GONE);
        if (isOpen) {
            setImprovecleanVisible(View.GONE);
            if (!CommonUtils.isEmpty(improves)) {
                evaluate_fm_improveclean_id.removeAllViews();
                selectedImproveclean.clear();
                for (int key : improves.keySet()) {
                    addButton(true, layoutParams, improves.get(key), String.valueOf(key), paddingLR, paddingTB);
                }
            }
        } else {
            if (evaluate_fm_improveclean_id.getChildCount() > 0)
                setImprovecleanVisible(View.VISIBLE);
        }
    }

    public int getSelectedStarNum() {
        return evaluate_fm_cleanlevel_id.getStarNum();
    }

    public String getSelectedIntegral() {
        return selectedIntegral;
    }

    /**
     * Returns true only when the rating is 5 and the reward group both has buttons and is shown,
     * which tells the caller a reward choice applies.
     */
    public boolean needSelectedIntegral() {
        return evaluate_fm_cleanlevel_id.getStarNum() == 5 && evaluate_fm_awardcleaner_id.getChildCount() > 0 && evaluate_fm_awardcleaner_id.getVisibility() == View.VISIBLE;
    }

    /**
     * For example, selected tags "2" and "5" give "2,5". No selection returns null rather than an
     * empty string.
     */
    public String getSelectedImprove() {
        String improve = null;
        if (!CommonUtils.isEmpty(selectedImproveclean)) {
            StringBuilder builder = new StringBuilder();
            int i;
            for (i = 0; i < selectedImproveclean.size(); i++) {
                if (i == 0)
                    builder.append(selectedImproveclean.get(i));
                else {
                    builder.append(",");
                    builder.append(selectedImproveclean.get(i));
                }
            }
            improve = builder.toString();
        }

        return improve;
    }

    /**
     * The star listener installed by setData stays in place, so a later rating still drives the
     * groups. With no tags, though, there is nothing to show until setData runs again.
     */
    public void resetData() {
        if (evaluate_fm_cleanlevel_id != null) {
            evaluate_fm_cleanlevel_id.resetStarNum();
            evaluate_fm_cleanlevel_desc_id.setText(null);
        }

        if (evaluate_fm_awardcleaner_id != null && evaluate_fm_awardcleaner_id.getChildCount() > 0)
            evaluate_fm_awardcleaner_id.removeAllViews();

        if (evaluate_fm_improveclean_id != null && evaluate_fm_improveclean_id.getChildCount() > 0)
            evaluate_fm_improveclean_id.removeAllViews();

        selectedIntegral = null;
        selectedImproveclean.clear();

        setAwardcleanerVisible(View.GONE);
        setImprovecleanVisible(View.GONE);
    }
}
