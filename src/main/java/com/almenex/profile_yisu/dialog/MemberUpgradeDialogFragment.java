/*
 * Shows a centered upgrade dialog built from a MemberUpgradeLayerRightInfo that newInstance hands
 * in, along with an UpgradeListener that is told when content is shown and when the dialog is
 * dismissed. initView binds the views and blocks cancel, outside touch and the back key. It then
 * waits to fill content until the rights flow has been laid out, because each item is a quarter of
 * that flow's measured width. refreshContent fills the title, the optional end date, the button
 * text and up to four right items, and wires the confirm button to open the button link. The
 * dialog ends only through dismiss(), which the close button calls, and onDismiss reports that to
 * the listener.
 */
package com.almenex.profile_yisu.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.profile.model.MemberUpgradeLayerRightEntity;
import com.almenex.profile.model.MemberUpgradeLayerRightInfo;
import com.almenex.utils.WebPageLauncher;
import com.almenex.widget.dialogfragment.BaseCenterDialogFragment;
import com.almenex.widget.memberRight.CVMemberUpgradeItemview;
import com.gallalia.R;
import com.gallalia.widget.flow.LineFlowLayout;

public class MemberUpgradeDialogFragment extends BaseCenterDialogFragment {
    /**
     * The info and listener are stored directly on the new instance's fields, not in fragment
     * arguments. refreshContent reads rightInfo and dismisses the dialog if it is null.
     */
    public static MemberUpgradeDialogFragment newInstance(MemberUpgradeLayerRightInfo rightInfo, UpgradeListener listener) {
        MemberUpgradeDialogFragment dialog = new MemberUpgradeDialogFragment();
        dialog.rightInfo = rightInfo;
        dialog.listener = listener;
        return dialog;
    }


    private LinearLayout contentLayout;
    private TextView titleView;
    private TextView endTimeView;
    private LineFlowLayout rightsFlow;
    private TextView confirmButton;
    private LinearLayout closeLayout;
    private ImageView closeButton;
    private View divider;

    /**
     * Measured width of rightsFlow in pixels, captured once after its first layout. It stays 0
     * until then.
     */
    private int flowWidth;
    /**
     * One LayoutParams object shared by every right item, each item a quarter of flowWidth wide.
     */
    private LinearLayout.LayoutParams itemParams;
    public MemberUpgradeLayerRightInfo rightInfo;

    public interface UpgradeListener {
        public void onUpgradeShown();
        public void onUpgradeDismissed();
    }

    public MemberUpgradeDialogFragment() {
    }

    private UpgradeListener listener;


    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_memberupgradeview;
    }

    @Override
    public void initView(View view, LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        closeButton = (ImageView) view.findViewById(R.id.dialog_memberview_close);
        divider = view.findViewById(R.id.dialog_memberview_line);
        titleView = (TextView) view.findViewById(R.id.dialog_memberview_content_title);
        endTimeView = (TextView) view.findViewById(R.id.dialog_memberview_content_endtimetv);
        rightsFlow = (LineFlowLayout) view.findViewById(R.id.dialog_memberview_content_flow);
        confirmButton = (TextView) view.findViewById(R.id.dialog_memberview_content_btn);
        contentLayout = (LinearLayout) view.findViewById(R.id.dialog_memberview_contentview);
        rootView.setBackgroundResource(R.color.trans);
        closeLayout = (LinearLayout) view.findViewById(R.id.dialog_memberview_closelin);
        // Cancel and outside touch are turned off, and the back key is consumed by returning true.
        // The dialog therefore stays up until dismiss() is called.
        if (getDialog() != null) {
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }
        // The flow's width is 0 before layout, so content is filled here. The listener removes
        // itself first, so later layouts neither rebuild the items nor fire onUpgradeShown again.
        rightsFlow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rightsFlow.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                flowWidth = rightsFlow.getWidth();
                refreshContent();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Rebuilds all content from rightInfo and fires onUpgradeShown on every call. If flowWidth
     * were still 0, every item would get zero width.
     */
    public void refreshContent() {
        // With no info the dialog is dismissed before onUpgradeShown is called, so the listener
        // can receive onUpgradeDismissed without a matching shown callback.
        if (rightInfo == null) {
            dismiss();
            return;
        }
        if (listener != null) {
            listener.onUpgradeShown();
        }
        // Example: a 1000px flow gives 250px per item. Integer division drops the remainder, so a
        // 1003px flow also gives 250px.
        itemParams = new LinearLayout.LayoutParams(flowWidth / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (!TextUtils.isEmpty(rightInfo.getDateInfo())) {
            endTimeView.setText(rightInfo.getDateInfo());
            endTimeView.setVisibility(View.VISIBLE);
        } else {
            endTimeView.setVisibility(View.GONE);
        }
        titleView.setText(rightInfo.getTitle());
        confirmButton.setText(rightInfo.getButtonText());
        if (rightInfo.getRights() != null && rightInfo.getRights().size() > 0) {
            rightsFlow.setVisibility(View.VISIBLE);
            // Clears earlier items so that repeated calls do not stack duplicates.
            rightsFlow.removeAllViews();
            // Caps the shown rights at four: six rights add four items, and three rights add
            // three.
            int size = 4;

            if (rightInfo.getRights().size() > 4) {
                size = 4;
            } else {
                size = rightInfo.getRights().size();
            }

            for (int i = 0; i < size; i++) {
                CVMemberUpgradeItemview item = new CVMemberUpgradeItemview(getActivity());
                // Each element is cast to MemberUpgradeLayerRightEntity, so every list element
                // must be of that type.
                item.setData((MemberUpgradeLayerRightEntity) rightInfo.getRights().get(i));
                rightsFlow.addView(item, itemParams);
            }
        } else {
            rightsFlow.setVisibility(View.GONE);
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is read at click time. A null or empty link makes the button do
                // nothing, and a click never dismisses the dialog.
                if (!TextUtils.isEmpty(rightInfo.getButtonLink())) {
                    WebPageLauncher.openPage(getActivity(), rightInfo.getButtonLink());
                }
            }
        });
        // Replaces the close listener set in initView with one that does the same dismiss.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public float getWidthRatio() {
        return 0;
    }

    @Override
    public float getHeightRatio() {
        return 0;
    }

    /**
     * Calls super first, then notifies the listener, whether the close came from the close button
     * or from the null-info check.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onUpgradeDismissed();
        }
    }
}
