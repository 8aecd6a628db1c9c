/*
 * A row for the hotel detail help dialog that inflates a one-text layout into itself. The String
 * constructor fills the text at creation; the other constructors leave the layout's own text.
 */
package com.almenex.hotel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallalia.R;

/**
 * 酒店详情页， 常见帮助 对话框<br>
 * 内容布局的item
 */

public class CVHotelCommonHelpDialogContentItem extends LinearLayout {
    private Context context;
    private TextView contentTv;

    public CVHotelCommonHelpDialogContentItem(Context context) {
        super(context);
        init(context);
    }

    public CVHotelCommonHelpDialogContentItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHotelCommonHelpDialogContentItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The text can only be set after init, because contentTv is null until the layout has been
     * inflated.
     */
    public CVHotelCommonHelpDialogContentItem(Context context, String content) {
        super(context);
        init(context);
        contentTv.setText(content);
    }

    /**
     * Shared by all constructors. findViewById searches this row's children because inflate
     * attached the layout to this view.
     */
    private void init(Context context){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.hoteldetail_common_help_dialog_item,this);
        contentTv = (TextView) findViewById(R.id.hoteldetail_common_help_item_tv_id);
    }
}
