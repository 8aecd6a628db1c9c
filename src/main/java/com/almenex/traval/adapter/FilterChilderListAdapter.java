/*
 * Shows the options of one FilterGroup as selectable rows, each with an optional section header, a
 * divider and a selection marker. The row text comes from the first non-empty field of the
 * FilterItem, checked in a fixed order, and airline rows also get an airline logo. An item whose
 * tag is "TAG" becomes a small clickable note row that hides the marker and calls
 * ChildTagClickListener. Because that note row changes the text size, the click handler and the
 * drawable, every bind restores all three before filling the row.
 */
package com.almenex.traval.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.traval.FlightUtils;
import com.almenex.traval.entity.FilterGroup;
import com.almenex.traval.entity.FilterItem;
import com.almenex.widget.iconfont.ICFontTextView;
import com.gallalia.Common.StringUtils;
import com.gallalia.R;

/**
 * 机票筛选条件二级listadapter
 */
public class FilterChilderListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Stays null until setData receives a group with non-null options; getCount then returns 0 and
     * getItem returns null.
     */
    private FilterGroup selectFilterHavaKeyAndList;
    private ChildTagClickListener listener;
    private Context context;

    public FilterChilderListAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    /**
     * Invalid input keeps the previously shown group, but the list is still refreshed.
     */
    public void setData(FilterGroup selectFilterHavaKeyAndList) {
        if (selectFilterHavaKeyAndList != null
                && selectFilterHavaKeyAndList.options != null) {
            this.selectFilterHavaKeyAndList = selectFilterHavaKeyAndList;
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public FilterItem getItem(int position) {
        return selectFilterHavaKeyAndList != null
                && selectFilterHavaKeyAndList.options != null ? selectFilterHavaKeyAndList.options
                .get(position)
                : null;
    }

    @Override
    public int getCount() {
        return selectFilterHavaKeyAndList != null
                && selectFilterHavaKeyAndList.options != null ? selectFilterHavaKeyAndList.options
                .size()
                : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.cityarea_second_listitem, null);
            holder.separator = (LinearLayout) convertView
                    .findViewById(R.id.seperate_line);
            holder.sectionName = (TextView) convertView
                    .findViewById(R.id.section_name);
            holder.sectionGroup = (LinearLayout) convertView
                    .findViewById(R.id.section_group_lay);
            holder.text = (ICFontTextView) convertView.findViewById(R.id.textview);
            holder.selectFlag = (ImageView) convertView
                    .findViewById(R.id.select_img_flag);
            // The inflated text size is recorded in pixels so that later binds can undo the note
            // row's 11dp size.
            holder.textSize = holder.text.getTextSize();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This needs no null guard, because the list only asks for positions below getCount, which
        // is 0 until a group is set.
        FilterItem filterItem = selectFilterHavaKeyAndList.options.get(position);
        // A recycled note row keeps its small text, its click handler and any logo.
        holder.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.textSize);
        holder.text.setOnClickListener(null);
        holder.text.setClickable(false);
        holder.text.setCompoundDrawables(null, null, null, null);
        // 有分组名时才显示分组头
        holder.sectionGroup.setVisibility(StringUtils.isEmptyText(filterItem.section) ? View.GONE : View.VISIBLE);
        // When there is no section name, the header text is cleared as well as hidden, so a
        // recycled row shows no stale name.
        holder.sectionName.setText(StringUtils.isEmptyText(filterItem.section) ? "" : filterItem.section);
        // The marker is shown by default here, and only the "TAG" row hides it again.
        holder.selectFlag.setVisibility(View.VISIBLE);
        holder.selectFlag.setSelected(filterItem.selected);
        holder.text.setSelected(filterItem.selected);
        // The divider is hidden only above the first row.
        holder.separator.setVisibility(!(position == 0) ? View.VISIBLE : View.GONE);
        // The first non-empty field wins, in this order: startText, title, content, airline,
        // label, desc, value, tag. For example, an item with both a title and an airline shows the
        // title with no logo. A range shows as "start -- end" even when endText is empty.
        if (!StringUtils.isEmptyText(filterItem.startText)) {
            holder.text.setText(filterItem.startText + " -- " + filterItem.endText);
        } else if (!StringUtils.isEmptyText(filterItem.title)) {
            holder.text.setText(filterItem.title);
        } else if (!StringUtils.isEmptyText(filterItem.content)) {
            holder.text.setText(filterItem.content);
        } else if (!StringUtils.isEmptyText(filterItem.airline)) {
            holder.text.setText(filterItem.airline);

			// A value of -1 means the airline has no logo, and the row then keeps no drawable.
			int logoId = FlightUtils.getAirlineLogo(filterItem.airline);
			if (logoId != -1) {
				Drawable drawable = ContextCompat.getDrawable(context, logoId);
				if (drawable != null) {
					// setCompoundDrawables draws nothing unless bounds are set, so the drawable's
					// minimum size is used as its bounds.
					drawable.setBounds(0, 0,
							drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					holder.text.setCompoundDrawables(drawable, null, null, null);
				} else {
					holder.text.setCompoundDrawables(null, null, null, null);
				}
			} else {
				holder.text.setCompoundDrawables(null, null, null, null);
			}
        } else if (!StringUtils.isEmptyText(filterItem.label)) {
            holder.text.setText(filterItem.label);
        } else if (!StringUtils.isEmptyText(filterItem.desc)) {
            holder.text.setText(filterItem.desc);
        } else if (!StringUtils.isEmptyText(filterItem.value)) {
            holder.text.setText(filterItem.value);
            holder.text.setCompoundDrawables(null, null, null, null);
        } else if (!TextUtils.isEmpty(filterItem.tag)) {
            // Only the exact string "TAG" makes the note row; any other tag is shown as plain
            // text.
            if ("TAG".equals(filterItem.tag)) {
                holder.text.setText("报销凭证说明  "+context.getResources().getString(R.string.iconfont002));
                holder.text.setCompoundDrawables(null, null, null, null);
                // This size is in dip, while the restore at the start of getView uses the saved
                // pixel size.
                holder.text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                holder.selectFlag.setVisibility(View.GONE);
                holder.text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.OnTAGClick("");
                        }
                    }
                });
            } else {
                holder.text.setText(filterItem.tag);
                holder.text.setCompoundDrawables(null, null, null, null);
            }
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView sectionName;//城市组
        public LinearLayout sectionGroup;//城市组layout
        public ICFontTextView text;//标题
        public LinearLayout separator;//自定义分割线
        public ImageView selectFlag;//已选中标志
        /**
         * Stored in pixels, matching TypedValue.COMPLEX_UNIT_PX when it is restored.
         */
        public float textSize;
    }

    /**
     * Called when the "TAG" note row is tapped, always with an empty string.
     */
    public interface ChildTagClickListener {
        void OnTAGClick(String tag);
    }

    /**
     * This may be left unset; the note row's click handler checks for null.
     */
    public void setListener(ChildTagClickListener listener) {
        this.listener = listener;
    }
}
