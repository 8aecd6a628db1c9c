/*
 * Shows an optional title above a ListView of strings. The list is filled through a
 * TextListAdapter created once in init. Every constructor runs the same init, so the adapter
 * exists before a caller sets the title or data.
 */
package com.almenex.common.dialog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.almenex.common.dialog.view.adapter.TextListAdapter;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;

import java.util.List;

public class DialogTextListContentView extends LinearLayout {

    private TextView titleTv;
    private ListView contentLv;
    private TextListAdapter adapter;
    private Context mContext;

    public DialogTextListContentView(Context context) {
        super(context);
        init(context);
    }

    public DialogTextListContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DialogTextListContentView(Context context, AttributeSet attrs,
                                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a root returns that root, so view is this layout and the lookups below
        // search the inflated children.
        View view = inflater.inflate(R.layout.dialog_text_list_content_view, this);
        titleTv = (TextView) view.findViewById(R.id.listDialogTitleTv);
        contentLv = (ListView) view.findViewById(R.id.listDialogLv);
        adapter = new TextListAdapter(mContext);
        // The adapter is attached once here; later setData calls only change the adapter's
        // contents.
        contentLv.setAdapter(adapter);
    }

    public void setTitle(String title) {
        // A null or empty title hides the title view, including a title that was shown earlier.
        if (CommonUtils.isEmpty(title)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }
    }

    public void setData(List<String> datas) {
        // A null or empty list is ignored, so the adapter keeps whatever it showed before.
        if (!CommonUtils.isEmpty(datas)) {
            adapter.setDatas(datas);
        }
    }
}
