/*
 * Lists scan-code history entries, one row each with a title and a URL. Each row is a SlideView
 * container wrapping the inflated item layout, with a ViewHolder stored as the SlideView's tag so
 * recycled rows skip inflation and view lookups. The list is held by reference, not copied, so
 * later changes to it show after notifyDataSetChanged.
 */
package com.almenex.hwallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almenex.hwallet.model.ScanCodeHistory;
import com.gallalia.R;
import com.gallalia.widget.SlideView;

import java.util.List;

public class MyScanCodeHistoryAdapter extends BaseAdapter {

    private Context context; // 上下文参数
    private List<ScanCodeHistory> infos; // 所有信息
    public class ViewHolder {
        private TextView titleView; // 标题
        private TextView urlView; // 链接
    }

    LayoutInflater inflater;

    public MyScanCodeHistoryAdapter(Context context,
                                    List<ScanCodeHistory> infos) {
        this.context = context;
        this.infos = infos;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are never asked for a position.
        return infos == null? 0: infos.size();
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids follow list order rather than the entries.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are cast to SlideView, which holds because this method returns nothing
        // else.
        SlideView slideView = (SlideView) convertView; // 滑动布局

        ViewHolder holder = null;
        if (slideView == null) {
            holder = new ViewHolder();
            slideView = new SlideView(context);

            View itemView = inflater.inflate(R.layout.scan_code_history_item, null); // 每条记录的视图
            slideView.setContentView(itemView); // 为了复用使用容器装载

            // txtName shows the entry's title and txtMobile its URL.
            holder.titleView = (TextView)itemView.findViewById(R.id.txtName);
            holder.urlView = (TextView)itemView.findViewById(R.id.txtMobile);
            slideView.setTag(holder);
        }
        else {
            holder = (ViewHolder) slideView.getTag();
        }

        ScanCodeHistory info = infos.get(position);


        holder.titleView.setText(info.title);
        holder.urlView.setText(info.url);
        return slideView;
    }
}
