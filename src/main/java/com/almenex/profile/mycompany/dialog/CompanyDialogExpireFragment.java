/*
 * Shows a fixed-content dialog whose root view swallows stray touches, and whose window onStart
 * sizes to 80% of the screen width. onCreateView inflates the layout, binds the two clickable
 * views and routes both to onClick. The close view only dismisses; the submit view dismisses and
 * then opens MyCompanyActivity.
 */
package com.almenex.profile.mycompany.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.almenex.profile.mycompany.MyCompanyActivity;
import com.almenex.profile.view.ErrorView;
import com.gallalia.Common.BaseDialogFragment;
import com.gallalia.R;

public class CompanyDialogExpireFragment extends BaseDialogFragment implements View.OnClickListener {

    private TextView submitView;
    private ErrorView closeView;

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // All three are checked because onStart can run while the window or the host activity is
        // unavailable. The width is 80% of the display width, so 1080 px gives 864 px, and the
        // height follows the content.
        if (dialog != null && dialog.getWindow() != null && getActivity() != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            dialog.getWindow().setLayout((int) (metrics.widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(this.activity, R
                .style.TranslucentNoTitle);
        // requestWindowFeature must run before any content is set on the dialog, so it is called
        // here, before the view from onCreateView is attached.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        view = inflater.inflate(R.layout.dialog_mycompany_expire, null);
        // Returning true consumes every touch that reaches the root without a child handling it,
        // so taps on empty areas of the dialog go no further.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // bindViews must come before bindListeners, because bindListeners dereferences the fields
        // that bindViews fills.
        bindViews(view);
        bindListeners();

        return view;
    }

    private void bindViews(View view) {
        submitView = view.findViewById(R.id.dialog_myconpany_summit);
        closeView = view.findViewById(R.id.dialog_myconpany_close);
    }

    private void bindListeners() {
        submitView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 关闭
            case R.id.dialog_myconpany_close:
                dismiss();
                break;

            case R.id.dialog_myconpany_summit:
                // Submit dismisses and then launches MyCompanyActivity from the fragment's
                // context. Any other id falls to default and does nothing.
                dismiss();
                startActivity(new Intent(getContext(), MyCompanyActivity.class));
                break;
            default:
                break;
        }
    }
}
