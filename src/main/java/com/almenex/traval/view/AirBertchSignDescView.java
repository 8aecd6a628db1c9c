/*
 * Compound view that shows one text tag inside a styled container inflated into itself. setText
 * stores the text as the tag and picks the style: text containing any of three listed phrases gets
 * the fa6721 stroke background and text color, and any other text gets the gray 808080 style. A
 * click anywhere on the view passes the stored text to the TagClickListener, if one is set.
 */
package com.almenex.traval.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallalia.R;

public class AirBertchSignDescView extends LinearLayout {

    private View view;
    private TextView textView;
    private LinearLayout linearLayout;
    private String tag;
    private TagClickListener tagClickListener;

    private Context context;

    public AirBertchSignDescView(Context context) {
        super(context);
        init(context);
    }

    public AirBertchSignDescView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AirBertchSignDescView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // With this as the root, the layout is attached as a child and the call returns this, so
        // view is the view itself and clicks on it cover the whole tag.
        view = View.inflate(context, R.layout.item_airbertchsigndescview, this);
        initView();
    }

    private void initView() {
        textView = (TextView) view.findViewById(R.id.item_airbertchsigndesc_text);
        linearLayout = (LinearLayout) view.findViewById(R.id.item_airbertchsigndesc_lin);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // tag stays null until setText runs, so a click before that passes null.
                if (tagClickListener != null) {
                    tagClickListener.onTagClick(tag);
                }
            }
        });
    }

    public void setText(String text) {
        // Keeps the raw text so the click listener receives exactly what was shown.
        this.tag = text;
        // text must not be null. Matching is by substring, so any longer label that contains one
        // of the phrases is also highlighted.
        if (text.contains("全额发票") || text.contains("全额行程单") || text.contains("行程单+差额发票")) {
            linearLayout.setBackgroundResource(R.drawable.stoke_fa6721_corner2);
            textView.setTextColor(context.getResources().getColor(R.color.color_fa6721));
            textView.setText(text);
        } else {
            linearLayout.setBackgroundResource(R.drawable.shape_808080_redius2);
            textView.setTextColor(context.getResources().getColor(R.color.color_808080));
            textView.setText(text);
        }
    }

    public void setTagClickListener(TagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    public interface TagClickListener {
        void onTagClick(String text);
    }
}
