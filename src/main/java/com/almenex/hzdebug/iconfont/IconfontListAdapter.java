/*
 * A list adapter that shows icon font entries, one ICFontTextView row per item. Each row's text is
 * the item's index followed by its string resource. setDatas replaces the list and refreshes the
 * view, and a null list gives zero rows.
 */
package com.almenex.hzdebug.iconfont;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.almenex.widget.iconfont.ICFontTextView;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;

import java.util.List;

public class IconfontListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private int textPadding;

    private List<IconFontDisplayItem> datas;

    public IconfontListAdapter(Context mContext){
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        textPadding = CommonUtils.dp2pxWithContext(mContext,15.0F);
    }

    public void setDatas(List<IconFontDisplayItem> datas){
        this.datas = datas;
        // Without this notification the list would keep showing the old rows until it is redrawn
        // for another reason.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas==null?0:datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IconViewHolder holder = null;
        if(convertView == null){
            holder = new IconViewHolder();
            convertView = inflater.inflate(R.layout.iconfont_list_item,null);
            holder.textView = (ICFontTextView) convertView.findViewById(R.id.iconfontListTv);
            convertView.setTag(holder);
        }else {
            holder = (IconViewHolder) convertView.getTag();
        }

        IconFontDisplayItem displayItem = datas.get(position);
        // For example, index 3 with resource text "Home" gives "3、Home". getString throws
        // Resources.NotFoundException if the item's resource id does not exist.
        holder.textView.setText(displayItem.getIndex()+"、"+mContext.getResources().getString(displayItem.getStrResId()));

        return convertView;
    }

    class IconViewHolder{
        ICFontTextView textView;
    }
}
