/*
 * Builds a dialog body by inflating a title-and-message layout into this LinearLayout, with a bold
 * title by default. Each text is shown only when it is non-empty. The three-argument constructor
 * stores title and message before init runs, so its texts appear. The other constructors run init
 * while both fields are still null, so both views start hidden. The public setters restyle views
 * that are already inflated, so they only take effect once construction has finished.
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

public class DialogCustomStyleMessageView extends LinearLayout {

    private TextView titleTv;
    private TextView messageTv;
    private String title;
    private String message;

    public DialogCustomStyleMessageView(Context context) {
        super(context);
        init(context);
    }

    public DialogCustomStyleMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DialogCustomStyleMessageView(Context context, AttributeSet attrs,
                                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DialogCustomStyleMessageView(Context context, String title, String message) {
        super(context);
        this.title = title;
        this.message = message;
        init(context);
    }


    /**
     * Attaching the inflated layout to this view lets findViewById below search its children. The
     * visibility checks read the title and message fields, so those must be assigned before this
     * call.
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.dialog_left_message_view,
                this);

        titleTv = (TextView) findViewById(R.id.left_message_dialog_title_tv_id);
        messageTv = (TextView) findViewById(R.id.left_message_dialog_message_tv_id);

        // Fake bold makes the paint draw a heavier stroke instead of switching to a bold typeface;
        // setTitleTextNoBold turns it back off.
        titleTv.getPaint().setFakeBoldText(true);

        if (CommonUtils.isEmpty(title)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }
        if (CommonUtils.isEmpty(message)) {
            messageTv.setVisibility(View.GONE);
        } else {
            messageTv.setVisibility(View.VISIBLE);
            messageTv.setText(message);
        }
    }


    public void setTitleColor(int colorId){
        // Expects a color resource id, not a color value, and resolves it through this view's
        // resources.
        titleTv.setTextColor(getResources().getColor(colorId));
    }

    public void setTitleTextNoBold(){
        titleTv.getPaint().setFakeBoldText(false);
    }

    /**
     * Sets the message's gravity directly, for example to centre or left-align the text.
     */
    public void setMessageTvGravite(int gravite){
        messageTv.setGravity(gravite);
    }
}
