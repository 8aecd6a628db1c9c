/*
 * A bottom-anchored popup shows one text button per title and reports clicks by index. The
 * constructor inflates through the superclass, makes a touch on the root layout dismiss the popup,
 * sets the height to the full screen and builds the buttons. After layout, a posted runnable
 * shrinks the height to the measured button column. show anchors the popup at the bottom of the
 * screen.
 */
package com.almenex.customview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.widget.MyPopupWindow;

import java.util.List;

/**
 * 底部弹框控件放置按钮列表
 */
public class BottomPopwindow extends MyPopupWindow implements View.OnTouchListener {

    private LinearLayout buttonsLayout;
    private View rootView;
    private Context context;
    /**
     * Optional; a null listener makes button taps do nothing.
     */
    private BottomPopwindow.ItemClickListener onItemClickListener;

    public BottomPopwindow(Context context, List<String> TitleItems, BottomPopwindow.ItemClickListener mItemClickListener) {
        super(context, R.layout.common_bottom_pop_view);
        this.context = context;
        this.onItemClickListener = mItemClickListener;
        buttonsLayout = (LinearLayout) findViewById(R.id.common_bottom_pop_view_buttons_layout_id);
        rootView = findViewById(R.id.main_layout);
        rootView.setOnTouchListener(this);
        // Screen height is only the starting height; addItems replaces it with the buttons'
        // measured height once layout has run.
        setLayoutHeight(DisplayUtils.getScreenHeight(context));
        addItems(TitleItems);
    }

    private void addItems(List<String> items) {
        // Clears any earlier buttons; a null or empty list leaves the column empty and the height
        // at full screen.
        buttonsLayout.removeAllViews();

        if (!CommonUtils.isEmpty(items)) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Both paddings are 12dp, so cancel and normal buttons differ only in color and the
            // spacer above cancel.
            int mRoundPadding = CommonUtils.dp2pxWithContext(context, 12.0f);
            int mBottomPadding = CommonUtils.dp2pxWithContext(context, 12.0f);
            layoutParams.gravity = Gravity.CENTER;
            LinearLayout.LayoutParams blankLineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dp2pxWithContext(context, 12.0f));
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dp2pxWithContext(context, 0.5f));
            for (int i = 0; i < items.size(); i++) {
                TextView textView = new TextView(context);
                // The tag holds the index, but the click handler uses the captured position.
                textView.setTag(i);
                textView.setLayoutParams(layoutParams);
                textView.setBackgroundColor(0xFFFFFFFF);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                // An exact match on "取消" gets a 12dp gray spacer above it; each matching entry
                // gets its own spacer.
                if ("取消".equals(items.get(i))) {
                    //取消按钮需要多加一个空白分割线
                    View mView = new View(context);
                    mView.setLayoutParams(blankLineParams);
                    mView.setBackgroundResource(R.color.color_f5f5fa);
                    buttonsLayout.addView(mView);

                    textView.setTextColor(context.getResources().getColor(R.color.color_273261));
                    textView.setPadding(0, mBottomPadding, 0, mBottomPadding);
                } else {
                    textView.setTextColor(context.getResources().getColor(R.color.color_80030303));
                    textView.setPadding(0, mRoundPadding, 0, mRoundPadding);
                }

                textView.setText(items.get(i));
                textView.setGravity(Gravity.CENTER);

                final int position = i;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != onItemClickListener) {
                            onItemClickListener.onItemClick(position);
                        }
                    }
                });

                buttonsLayout.addView(textView, layoutParams);

                //按钮之间的分割线
                if (i < items.size() - 1) {
                    View mView = new View(context);
                    mView.setLayoutParams(lineParams);
                    mView.setBackgroundResource(R.color.color_f5f5fa);
                    buttonsLayout.addView(mView);
                }

            }

            // Posting defers the read until after layout, when getHeight returns the measured
            // column height rather than 0.
            buttonsLayout.post(new Runnable() {
                @Override
                public void run() {
                    setLayoutHeight(buttonsLayout.getHeight());
                }
            });
        }
    }

    public void show(View view) {
        this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // ACTION_DOWN on the root dismisses the popup and the event is consumed; touches on other
        // views go to the superclass handler.
        switch (view.getId()) {
            case R.id.main_layout:
                if (MotionEvent.ACTION_DOWN == motionEvent.getAction()) {
                    this.dismiss();
                }
                break;
            default:
                return super.onTouch(view, motionEvent);
        }
        return true;
    }

    public interface ItemClickListener {

        /**
         * 按钮点击事件
         *
         * @param position 被点击按钮的下标
         */
        void onItemClick(int position);
    }
}
