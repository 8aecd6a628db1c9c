/*
 * Shows a list of recommended rooms as rows, one row per RecommendChamber.
 * setRecommendChambersData replaces the whole list and redraws. setClickItemPosition marks a
 * single row as selected and redraws. getView reuses row views through a ViewHolder kept in the
 * view tag, and rebinds every field on each call. Clicks on a row are only passed to
 * OnRoomItemClickListener with the row position; the adapter never changes the selection itself,
 * so the caller must call setClickItemPosition to move the highlight.
 */
package com.gallalia.hotel.selfselectroom.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallalia.Common.CommonUtils;
import com.gallalia.R;
import com.gallalia.hotel.selfselectroom.mode.RecommendChamber;
import com.gallalia.widget.flow.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 客房列表适配器
 */
public class SelfSelectRoomAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The adapter keeps its own list and copies elements into it, so later changes to the caller's
     * list are not shown until setRecommendChambersData is called again.
     */
    private List<RecommendChamber> recommendChambers = new ArrayList<>();
    /**
     * -1 means no row is selected, because row positions start at 0.
     */
    private int clickItemPosition = -1;//被击的item position
    private OnRoomItemClickListener selfSelectRoomAdapterClickListener;


    /**
     * The listener may be null; every click handler checks it before calling.
     */
    public SelfSelectRoomAdapter(Context context, final OnRoomItemClickListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.selfSelectRoomAdapterClickListener = listener;
    }

    /**
     * 推荐房间的数据
     */
    public void setRecommendChambersData(List<RecommendChamber> recommendChambers) {
        // Clearing first means a null or empty argument leaves the list empty instead of keeping
        // the previous rooms.
        this.recommendChambers.clear();
        if (!CommonUtils.isEmpty(recommendChambers)) {
            this.recommendChambers.addAll(recommendChambers);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置当前被击的item的position
     */
    public void setClickItemPosition(int position) {
        // There is no range check: a position outside 0..getCount()-1 matches no row, so no row
        // shows as selected.
        this.clickItemPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return recommendChambers.size();
    }

    @Override
    public Object getItem(int i) {
        return recommendChambers.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids do not follow a room when the data is replaced.
        return i;
    }

    private class ViewHolder {
        //房号
        TextView roomNumTv;
        //历史房间标记
        TextView checkedFlagTv;
        //特征标签
        FlowLayout tagsLayout;
        //点赞数量提示符
        TextView likeNumTv;
        //评价数量
        TextView evaluateNumTv;
        //选中图标
        ImageView checkedStateIv;
        //info layout
        View infoLayout;
        //评价layout
        View commentLayout;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // A row is inflated only when there is no recycled view. The holder is stored as the
            // tag so later binds skip the findViewById lookups.
            convertView = inflater.inflate(R.layout.self_select_room_item, null);
            viewHolder = new ViewHolder();
            viewHolder.roomNumTv = (TextView) convertView.findViewById(R.id.self_select_room_item_room_num_tv_id);
            viewHolder.checkedFlagTv = (TextView) convertView.findViewById(R.id.self_select_room_item_checked_id_flag_tv_id);
            viewHolder.tagsLayout = (FlowLayout) convertView.findViewById(R.id.self_select_room_item_tags_layout_id);
            viewHolder.likeNumTv = (TextView) convertView.findViewById(R.id.self_select_room_item_like_num_tv_id);
            viewHolder.evaluateNumTv = (TextView) convertView.findViewById(R.id.self_select_room_item_evaluate_num_tv_id);
            viewHolder.checkedStateIv = (ImageView) convertView.findViewById(R.id.self_select_room_item_checked_state_iv_id);
            viewHolder.infoLayout = convertView.findViewById(R.id.self_select_room_item_info_layout_id);
            viewHolder.commentLayout = convertView.findViewById(R.id.self_select_room_item_comment_layout_id);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every widget is set on each bind, because a recycled row may still show another room's
        // values.
        RecommendChamber recommendChamber = recommendChambers.get(position);
        viewHolder.roomNumTv.setText(recommendChamber.ChamberNoForView);

        //是否为历史房间
        viewHolder.checkedFlagTv.setVisibility(recommendChamber.IsHistoryChamber ? View.VISIBLE : View.GONE);

        //点赞与评价都为0时，隐藏评价布局
        viewHolder.commentLayout.setVisibility((recommendChamber.GoodRoomCount == 0 && recommendChamber.CommentCount == 0) ? View.INVISIBLE : View.VISIBLE);
        // The like count becomes INVISIBLE and keeps its space, while the evaluate count becomes
        // GONE and collapses. For example, GoodRoomCount 0 and CommentCount 5 give a visible
        // comment layout, a blank space where the like count would be, and the text "(5条评价)".
        viewHolder.likeNumTv.setVisibility(recommendChamber.GoodRoomCount == 0 ? View.INVISIBLE : View.VISIBLE);
        viewHolder.likeNumTv.setText(recommendChamber.GoodRoomCount + "");
        viewHolder.evaluateNumTv.setVisibility(recommendChamber.CommentCount == 0 ? View.GONE : View.VISIBLE);
        // The text is set even while the view is hidden, so it is already correct when the count
        // changes.
        viewHolder.evaluateNumTv.setText("(" + recommendChamber.CommentCount + "条评价)");

        //选中图标
        viewHolder.checkedStateIv.setBackgroundResource(clickItemPosition == position ? R.drawable.icon_green_select : R.drawable.icon_grey_unselect);
        //选中状态
        viewHolder.infoLayout.setBackgroundResource(clickItemPosition == position ? R.drawable.shape_self_select_room_background_checked : R.drawable.shape_self_select_room_background_un_checked);

        // Old tags are removed on every bind, before any new ones are added. Without this, a
        // recycled row would keep or collect tags from earlier rooms.
        viewHolder.tagsLayout.removeAllViews();
        //标签有数据时才添加标签
        if (!CommonUtils.isEmpty(recommendChamber.Hobbys)) {
            // One params object is shared by all tags in this row: 22dp tall, with 8dp margins on
            // the left, right and bottom and none on top.
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, CommonUtils.dp2pxWithContext(context, 22));
            int margin = CommonUtils.dp2pxWithContext(context, 8);
            lp.setMargins(margin, 0, margin, margin);
            int padding = CommonUtils.dp2pxWithContext(context, 12);
            // A new TextView is built for each hobby string on every bind, styled as a 12dp-text
            // tag with 12dp side padding.
            for (int i = 0; i < recommendChamber.Hobbys.size(); i++) {
                TextView textView = new TextView(context);
                textView.setText(recommendChamber.Hobbys.get(i));
                textView.setBackgroundResource(R.drawable.shape_self_select_room_tag_bg);
                textView.setTextColor(context.getResources().getColor(R.color.color_666666));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                textView.setPadding(padding, 0, padding, 0);
                textView.setGravity(Gravity.CENTER);
                viewHolder.tagsLayout.addView(textView, lp);
            }
        }

        //infoLayout点击事件
        viewHolder.infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is captured at bind time. The listeners are replaced on every bind, so
                // a recycled row reports its current position.
                if (null != selfSelectRoomAdapterClickListener) {
                    selfSelectRoomAdapterClickListener.onItemClick(position);
                }
            }
        });

        //被选中的图标按钮，点击事件
        viewHolder.checkedStateIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != selfSelectRoomAdapterClickListener) {
                    // The check icon and the info area report the same onItemClick, so either one
                    // counts as tapping the room.
                    selfSelectRoomAdapterClickListener.onItemClick(position);
                }
            }
        });

        //评价布局点击事件
        viewHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != selfSelectRoomAdapterClickListener) {
                    // The comment area has its own callback, separate from selecting the room.
                    selfSelectRoomAdapterClickListener.onCommentClick(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Positions passed here index the adapter's current list, so getItem(position) returns the
     * tapped room.
     */
    public interface OnRoomItemClickListener {
        void onItemClick(int position);
        void onCommentClick(int position);
    }

}
