/*
 * Builds a list footer row by inflating layout_foundfooter into this LinearLayout and looking up
 * its progress bar and text view. Callers then switch the label between the end-of-data message
 * ("no more data") and the loading message with setFinishText and replyText.
 */
package com.almenex.widget.recycleview.footerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallalia.R;

public class FoundFooterView extends LinearLayout {
    private Context context;
    private View view;
    private ProgressBar progressBar;
    private TextView name;

    public FoundFooterView(Context context) {
        super(context);

        init(context);
    }

    public FoundFooterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public FoundFooterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * All three constructors route here, so the layout is inflated once per instance. initView
     * must run after inflate because its lookups search the children that inflate just attached to
     * this view.
     */
    private void init(Context context) {
        this.context = context;

        view = inflate(context, R.layout.layout_foundfooter, this);

        initView();
        initData();
    }

    private void initView() {
        progressBar = (ProgressBar) view.findViewById(R.id.found_footerviewprogress);
        name = (TextView) view.findViewById(R.id.found_footerviewtextview);
    }

    private void initData() {

    }
    //已经加载完毕
    public void setFinishText() {
        name.setText("无更多数据");
    }
    //正在加载中
    public void replyText() {
        name.setText("正在加载中...");
    }
}
