/*
 * A compound view that inflates its layout straight into itself as a LinearLayout. It keeps the
 * context, the inflated root and an optional callback. All three constructors share init, so the
 * layout is attached however the view is created.
 */
package com.almenex.widget.memberRight;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.gallalia.R;

public class CVProfileMemberRightView extends LinearLayout{

    private View             view;
    private Context          context;
    private Listener listener;

    public CVProfileMemberRightView(Context context) {
        super(context);
        init(context);
    }

    public CVProfileMemberRightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVProfileMemberRightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        // Passing this as the parent attaches the inflated layout as children, and the returned
        // view is this container itself.
        view = View.inflate(context, R.layout.view_cvprofilememberright, this);

        initView();
    }

    private void initView() {

    }

    private void setData(String imageUrl, String content) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {

    }
}
