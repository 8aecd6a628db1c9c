/*
 * Shows a full-screen modal dialog with a title and a body text that the user can close only
 * through its close icon. newInstance stores both texts in fields and in the arguments bundle, and
 * onCreateView reads them back from the bundle before inflating the layout, binding the views,
 * filling in the text and wiring the listeners, in that order. onStart stretches the window to the
 * screen size and gives it a transparent background. Touches on the window and the back key are
 * both consumed, so the close icon is the user's only way out.
 */
package com.gallalia.pay.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.almenex.widget.iconfont.ICFontTextView;
import com.gallalia.Common.BaseDialogFragment;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

public class PayPreLicVerifyDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private TextView titleView;
    private TextView bodyView;
    private ICFontTextView closeIcon;
    private View rootView;

    /**
     * Null means the layout's own text is kept, because fillText skips null values.
     */
    private String title;
    private String content;


    public PayPreLicVerifyDialogFragment() {
    }


    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            // Width and height come from the screen size, so the transparent window covers the
            // whole screen and the inflated layout decides where the visible card sits.
            params.width = DisplayUtils.getScreenWidth(activity);
            params.height = DisplayUtils.getScreenHeight(activity);
            window.setAttributes(params);
            // A ColorDrawable with color 0 is fully transparent, so only the inflated layout's own
            // background is visible.
            window.setBackgroundDrawable(new ColorDrawable(0));
            // Returning true for every event consumes all touches on the decor view, so a tap on
            // the dimmed area never reaches the dialog's outside-touch handling and does not close
            // it.
            window.getDecorView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // The current field value is the default, so a missing key keeps what newInstance set.
            // After the fragment is recreated through the empty constructor, the fields are null
            // and only the bundle restores them.
            title = args.getString("title", title);
            content = args.getString("content", content);
        }
        rootView = inflater.inflate(R.layout.fragment_pay_pre_lic_verify, container, false);

        bindViews();
        // fillText and setupListeners use the views found by bindViews, so they must run after it.
        fillText();
        // setupListeners calls getDialog(), so this fragment has to be shown as a dialog rather
        // than embedded as a plain fragment.
        setupListeners();

        return rootView;
    }

    private void bindViews() {
        titleView = (TextView) rootView.findViewById(R.id.prelicensfragment_title);
        bodyView = (TextView) rootView.findViewById(R.id.prelicensfragment_body);
        closeIcon = (ICFontTextView) rootView.findViewById(R.id.dialog_paylicver_img);
    }

    private void fillText() {
        if (title != null) {
            titleView.setText(title);
        }
        if (content != null) {
            bodyView.setText(content);
        }
    }

    private void setupListeners() {
        closeIcon.setOnClickListener(this);

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Swallowing the back key blocks the system from cancelling the dialog. Every
                // other key returns false and keeps its default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the close icon registers this listener, so the default branch is never reached by
        // the views shown here.
        switch (v.getId()) {
            case R.id.dialog_paylicver_img:
                dismiss();
                break;
            default:
                break;
        }
    }

    public static PayPreLicVerifyDialogFragment newInstance(String title, String content) {
        PayPreLicVerifyDialogFragment fragment = new PayPreLicVerifyDialogFragment();
        // The texts go both into the fields and into the arguments, so they survive when the
        // system rebuilds the fragment from its bundle.
        fragment.title = title;
        fragment.content = content;
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        fragment.setArguments(args);
        return fragment;
    }

}
