/*
 * Stacks one help-item view per string of a list in a vertical column, starting from a given
 * index.
 */
package com.almenex.common.dialog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.almenex.hotel.view.CVHotelCommonHelpDialogContentItem;
import com.gallalia.Common.CommonUtils;

import java.util.List;

public class DialogListContentView extends LinearLayout {

    private Context mContext;

    public DialogListContentView(Context context) {
        super(context);
        mContext = context;
    }

    public DialogListContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public DialogListContentView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public DialogListContentView(Context context, List<String> list, int start) {
        super(context);
        mContext = context;
        setData(list, start);
    }

    /**
     * Adds one child for each entry from start to the end of the list, so a list of 4 with start 1
     * adds 3 items. An empty list, or a start at or past the size, returns before removeAllViews,
     * so earlier children stay. Start is expected to be zero or more.
     */
    public void setData(List<String> list, int start) {
        if (CommonUtils.isEmpty(list) || start >= list.size()) {
            return;
        }
        setOrientation(LinearLayout.VERTICAL);
        // Clears earlier items so that calling setData again replaces the rows instead of
        // appending to them.
        removeAllViews();
        for (int i = start; i < list.size(); i++) {
            String content = list.get(i);
            CVHotelCommonHelpDialogContentItem item = new CVHotelCommonHelpDialogContentItem(mContext, content);
            this.addView(item);
        }
    }
}
