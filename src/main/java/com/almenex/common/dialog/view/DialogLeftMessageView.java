/*
 * Shows a plain title and message inside a dialog body, using the same layout and
 * show-when-non-empty rule, with no restyling methods. Only the constructor that takes a title and
 * message fills the fields before init. Views made by the other constructors start with both texts
 * hidden, and no method here changes them afterwards.
 */
package com.almenex.common.dialog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallalia.Common.CommonUtils;
import com.gallalia.R;

public class DialogLeftMessageView extends LinearLayout {

    private TextView titleTv;
    private TextView messageTv;
    private String title;
    private String message;

    public DialogLeftMessageView(Context context) {
        super(context);
        init(context);
    }

    public DialogLeftMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DialogLeftMessageView(Context context, AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DialogLeftMessageView(Context context, String title, String message) {
        super(context);
        this.title = title;
        this.message = message;
        init(context);
    }


    /**
     * Using this view as the inflation root puts the layout's views inside this LinearLayout,
     * which findViewById then searches.
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.dialog_left_message_view,
                this);

        titleTv = (TextView) findViewById(R.id.left_message_dialog_title_tv_id);
        messageTv = (TextView) findViewById(R.id.left_message_dialog_message_tv_id);

        // A null or empty title is set to GONE so it takes no space and the message moves to the
        // top.
        if (CommonUtils.isEmpty(title)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }
        // The message follows the same rule, so a dialog with neither text shows an empty body.
        if (CommonUtils.isEmpty(message)) {
            messageTv.setVisibility(View.GONE);
        } else {
            messageTv.setVisibility(View.VISIBLE);
            messageTv.setText(message);
        }
    }
}
