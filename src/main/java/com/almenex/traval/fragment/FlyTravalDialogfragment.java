/*
 * Shows a centred dialog with a title and either a plain message or the layout's list section,
 * with an optional title text size. The factory methods store the values both in fields and in the
 * arguments bundle, and initView reads the bundle back, so a dialog the system recreates keeps
 * them.
 */
package com.almenex.traval.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.widget.dialogfragment.BaseCenterDialogFragment;
import com.gallalia.R;

public class FlyTravalDialogfragment extends BaseCenterDialogFragment {

    private String title;
    private String message;
    private boolean showList;
    private int textSize;

    private TextView titleView;
    private TextView messageView;
    private LinearLayout listLayout;


    public static FlyTravalDialogfragment newInstance(String title, String message,
                                                      boolean showList) {
        FlyTravalDialogfragment fragment = new FlyTravalDialogfragment();
        fragment.message = message;
        fragment.title = title;
        fragment.showList = showList;
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putBoolean("showList", showList);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the three-argument form plus a title text size in dp.
     */
    public static FlyTravalDialogfragment newInstance(String title, String message,
                                                      boolean showList,int textSize) {
        FlyTravalDialogfragment fragment = new FlyTravalDialogfragment();
        fragment.message = message;
        fragment.title = title;
        fragment.showList = showList;
        fragment.textSize = textSize;
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putBoolean("showList", showList);
        args.putInt("textSize", textSize);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_flytraval;
    }

    @Override
    public void initView(View view, LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        titleView = (TextView)view.findViewById(R.id.dialog_flytraval_title);
        messageView = (TextView)view.findViewById(R.id.dialog_flytraval_msg);
        listLayout = (LinearLayout)view.findViewById(R.id.dialog_flytraval_list);

        // Bundle values override the fields; with the first factory textSize is absent and reads
        // as 0.
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString("title");
            message = args.getString("message");
            showList = args.getBoolean("showList");
            textSize = args.getInt("textSize");
        }

        titleView.setText(title);
        messageView.setText(message);
        // A size of 0 or less leaves the title at the layout's size.
        if(textSize > 0)
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize);

        // showList switches between the list section and the message, so exactly one of them is
        // visible.
        if (showList){
            listLayout.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.GONE);
        }else {
            listLayout.setVisibility(View.GONE);
            messageView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public float getHeightRatio() {
        return 0;
    }

    @Override
    public float getWidthRatio() {
        // Width ratio given to the base dialog.
        return 0.84f;
    }
}
