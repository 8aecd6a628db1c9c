/*
 * A clickable footer shows an expand or collapse label with a matching arrow. Each click flips the
 * state, updates the label and icon, and notifies an optional listener. The four-argument
 * constructor sets the initial state and both labels before init runs, so the first render
 * reflects them; the other constructors start collapsed with the "展开" and "收起" defaults.
 */
package com.almenex.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallalia.R;

public class CVExpandFooter extends LinearLayout {

    private TextView titleTv;
    private ImageView iconIv;

    private boolean isExpand = false;
    private ExpandListener listener;
    private String expandTitleStr = "收起";
    private String unExpandTitleStr = "展开";

    public void setListener(ExpandListener listener) {
        this.listener = listener;
    }

    public CVExpandFooter(Context context) {
        super(context);
        init(context);
    }

    public CVExpandFooter(Context context, String unExpandTitleStr, String expandTitleStr, boolean isInittialExpand) {
        super(context);
        // These must be assigned before init, which reads them to draw the first label and arrow.
        this.isExpand = isInittialExpand;
        this.expandTitleStr = expandTitleStr;
        this.unExpandTitleStr = unExpandTitleStr;
        init(context);
    }

    public CVExpandFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVExpandFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.cv_expand_footer, this);
        titleTv = (TextView) findViewById(R.id.cv_expand_footer_title_tv_id);
        iconIv = (ImageView) findViewById(R.id.cv_expand_footer_icon_iv_id);

        titleTv.setText(isExpand ? expandTitleStr : unExpandTitleStr);
        iconIv.setImageResource(isExpand ? R.drawable.icon_grey_arrow_up : R.drawable.icon_grey_arrow_down);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state flips before the UI update and the callback, so the listener receives
                // the new state.
                isExpand = !isExpand;
                if (isExpand) {
                    titleTv.setText(expandTitleStr);
                    iconIv.setImageResource(R.drawable.icon_grey_arrow_up);
                } else {
                    titleTv.setText(unExpandTitleStr);
                    iconIv.setImageResource(R.drawable.icon_grey_arrow_down);
                }

                // A listener may be set at any time through setListener; when none is set, only
                // the UI toggles.
                if (null != listener) {
                    listener.onExpandChanged(isExpand);
                }
            }
        });
    }


    public interface ExpandListener {
        void onExpandChanged(boolean isExpand);
    }
}
