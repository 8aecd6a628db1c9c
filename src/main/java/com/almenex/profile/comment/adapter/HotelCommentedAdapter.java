/*
 * Binds a list of HoteListComment records to rows of an already-commented list. setData copies the
 * list and refreshes; getView inflates a fresh row each time and fills it through setValue, which
 * sets the hotel name, posting date, liked and disliked room numbers, comment text and hotel
 * reply. After layout, textViewIsEllipsize decides whether the comment is long enough to need the
 * more control, and setViewEllipsize then lets taps on the comment toggle between collapsed and
 * expanded. Taps on the hotel info area go to OnCommentedClickListener with the row position.
 */
package com.almenex.profile.comment.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallalia.Common.CommonUtils;
import com.gallalia.R;
import com.gallalia.entity.HoteListComment;
import com.gallalia.entity.RoomComment;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 已点评
 */
public class HotelCommentedAdapter extends BaseAdapter {

    /**
     * Owned list; setData replaces its contents rather than keeping the caller's list.
     */
    private List<HoteListComment> listComment = new ArrayList<>();
    private Context context;
    private LayoutInflater layoutInflater;
    private OnCommentedClickListener onHotelCommentAdapterListener;
    /**
     * One flag is shared by every row, not kept per row. A tap on a comment decides whether to
     * expand or collapse from that row's own "more" control, not from this flag.
     */
    private boolean flag = true;
    /**
     * Line count at which a comment counts as long, and at which a collapsed comment is clipped.
     */
    private final int MAX_LINE = 5;

    public HotelCommentedAdapter(Context context, OnCommentedClickListener onHotelCommentAdapterListener) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.onHotelCommentAdapterListener = onHotelCommentAdapterListener;
    }

    public void setData(List<HoteListComment> datas) {
        listComment.clear();
        // Null or empty input leaves the list empty, giving a count of zero.
        if (!CommonUtils.isEmpty(datas)) {
            listComment.addAll(datas);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listComment.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return fixed values, so the position passed to the click listener
        // is the only link back to listComment.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and ignores convertView, so every row starts from the
        // layout's default visibility; this is why setValue can hide the reply layout without ever
        // having to show it again.
        CommentedViewHolder holder = new CommentedViewHolder();
        View view = layoutInflater.inflate(R.layout.my_hotel_comment_item, null);
        holder.hotelInfoLayout = view.findViewById(R.id.my_hotel_comment_item_hotel_info_layout_id);
        holder.hotelNameTv = (TextView) view.findViewById(R.id.tvHotelName);
        holder.checkInDateTv = (TextView) view.findViewById(R.id.tvCheckInDate);
        holder.scoreLayout = (LinearLayout) view.findViewById(R.id.layScore);
        holder.goodRoomTv = (TextView) view.findViewById(R.id.tvZhanRoom);
        holder.badRoomTv = (TextView) view.findViewById(R.id.tvCaiRoom);
        holder.commentTv = (TextView) view.findViewById(R.id.tvMyCommentContent);
        holder.replyTv = (TextView) view.findViewById(R.id.tvHotelReply);
        holder.replyLayout = (LinearLayout) view.findViewById(R.id.layHotelReply);
        holder.moreTv = (TextView) view.findViewById(R.id.my_hotel_comment_item_more_tv_id);
        holder.divider = view.findViewById(R.id.my_comment_hotel_order_list_item_divider_view_id);
        holder.bgView = view.findViewById(R.id.my_comment_hotel_bg);
        view.setTag(holder);

        // Wired before the data is set; the more control expands only this row's comment text.
        holder.moreTv.setOnClickListener(getMoreTvClickListener(holder.commentTv));
        if (listComment != null && listComment.size() > 0) {
            setValue(listComment.get(position), holder);
            // Only the last row shows the background view.
            holder.bgView.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);
            holder.hotelInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onHotelCommentAdapterListener != null) {
                        // position is captured as final, so the listener reports the row it was
                        // created for.
                        onHotelCommentAdapterListener.onItemClick(position);
                    }
                }
            });
        }
        return view;
    }

    private View.OnClickListener getMoreTvClickListener(final TextView textView) {

        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expanding clears the ellipsis and lifts the single-line limit so the full text
                // shows; the more control then hides itself.
                flag = false;
                textView.setEllipsize(null);
                textView.setSingleLine(flag);
                view.setVisibility(View.GONE);
            }
        };
    }

    /**
     * Averages four numeric strings and rounds to one decimal, half-up; for example 4, 5, 3 and
     * 4.5 sum to 16.5, average 4.125, and give "4.1". Any parse failure, including a null value,
     * returns "0".
     */
    private String getFractionAvg(String val1, String val2, String val3, String val4) {
        String result = "0";
        try {
            Double avg = (Double.parseDouble(val1) + Double.parseDouble(val2)
                    + Double.parseDouble(val3) + Double.parseDouble(val4)) / 4;
            result = "" + (new BigDecimal(avg)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void setValue(HoteListComment hoteListComment, CommentedViewHolder hClient) {
        if (hoteListComment == null || hClient == null) {
            return;
        }
        hClient.hotelNameTv.setText(hoteListComment.hotelName);
        String postsTime = "";
        // The posting date is read as year-month-day and shown as month and day followed by the
        // str_064 text; an empty or unparsable value leaves the date blank.
        if (!CommonUtils.isEmpty(hoteListComment.postsTime)) {
            try {
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat sdf2 = new SimpleDateFormat("MM月dd日");
                postsTime = "" + (sdf2.format(sdf1.parse(hoteListComment.postsTime)));
                postsTime += context.getString(R.string.str_064);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        hClient.checkInDateTv.setText(postsTime);
        isPraise(hoteListComment.APPRoomComments, hClient);

        hClient.commentTv.setText(hoteListComment.postsContent);
        textViewIsEllipsize(hClient.commentTv, hClient.moreTv);
        // The reply layout is hidden only when there is no reply text; otherwise it keeps the
        // visibility of the freshly inflated row.
        if (hoteListComment.Reply != null && !TextUtils.isEmpty(hoteListComment.Reply.ReplyContent)) {
            hClient.replyTv.setText(hoteListComment.Reply.ReplyContent);
        } else {
            hClient.replyLayout.setVisibility(View.GONE);
        }
    }

    private void textViewIsEllipsize(final TextView textView, final TextView moreView) {
        if (textView != null) {
            // Posting defers the check until after the TextView is laid out; before layout
            // getLineCount returns 0 and every comment would look short.
            textView.post(new Runnable() {
                @Override
                public void run() {
                    // A comment of exactly MAX_LINE lines also gets the more control: with
                    // MAX_LINE 5, a five-line comment shows it.
                    if (textView.getLineCount() >= MAX_LINE) {
                        moreView.setVisibility(View.VISIBLE);
                        setViewEllipsize(textView, moreView);
                    } else {
                        moreView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private void setViewEllipsize(final TextView textView, final TextView moreView) {
        // The tap toggles based on whether this row's more control is visible. Visible means
        // collapsed, so the text expands; hidden means expanded, so it is clipped back to MAX_LINE
        // lines with an ellipsis at the end and the control shows again.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (moreView.getVisibility() == View.VISIBLE) {
                    flag = false;
                    textView.setEllipsize(null);
                    textView.setSingleLine(flag);
                    moreView.setVisibility(View.GONE);
                } else {
                    flag = true;
                    textView.setLines(MAX_LINE);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    moreView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Passing 0 turns off the right-alignment rule, then the layout is centred in its parent. The
     * layout's params must be RelativeLayout.LayoutParams or the cast throws ClassCastException.
     */
    private void changeCaiLayoutToCenter(LinearLayout caiLayout) {
        if (caiLayout != null) {
            caiLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams caiParams = (RelativeLayout.LayoutParams) caiLayout.getLayoutParams();
            caiParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            caiParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            caiLayout.setLayoutParams(caiParams);
        }
    }

    private void isPraise(List<RoomComment> roomComments, CommentedViewHolder hClient) {
        // A null or empty room list hides both room lines.
        if (roomComments != null && roomComments.size() > 0 && hClient != null) {
            int roomCount = roomComments.size();
            StringBuffer goodRoomBuffer = new StringBuffer();
            StringBuffer badRoomBuffer = new StringBuffer();
            for (int i = 0; i < roomCount; i++) {
                RoomComment roomComment = roomComments.get(i);
                // Each room number is appended with a trailing enumeration comma; for rooms 101
                // good, 102 bad and 103 good, the good buffer becomes 101、103、 and the bad buffer
                // becomes 102、.
                if (roomComment.IsGoodRoom) {
                    goodRoomBuffer.append(roomComment.RoomNum + "、");
                } else {
                    badRoomBuffer.append(roomComment.RoomNum + "、");
                }
            }
            if (goodRoomBuffer.length() == 0) {
                hClient.goodRoomTv.setVisibility(View.GONE);
            } else {
                hClient.goodRoomTv.setVisibility(View.VISIBLE);
                // The final separator is cut off before display, giving 101、103 in the example
                // above; both lines use the same str_061 prefix.
                hClient.goodRoomTv.setText(context.getString(R.string.str_061) + goodRoomBuffer.substring(0, goodRoomBuffer.length() - 1));
            }
            if (badRoomBuffer.length() == 0) {
                hClient.badRoomTv.setVisibility(View.GONE);
            } else {
                hClient.badRoomTv.setVisibility(View.VISIBLE);
                hClient.badRoomTv.setText(context.getString(R.string.str_061) + badRoomBuffer.substring(0, badRoomBuffer.length() - 1));
            }
        } else {
            if (hClient != null) {
                hClient.goodRoomTv.setVisibility(View.GONE);
                hClient.badRoomTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Only non-null observers reach the superclass; a null one is ignored.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    /**
     * Holds the row's views; it is stored as the row tag, but getView builds a new one on every
     * call.
     */
    class CommentedViewHolder {
        private View hotelInfoLayout;
        private TextView hotelNameTv;
        private TextView checkInDateTv;
        private LinearLayout scoreLayout;
        private TextView goodRoomTv;
        private TextView badRoomTv;
        private TextView commentTv;
        private TextView replyTv;
        private LinearLayout replyLayout;
        private TextView moreTv;
        View divider;
        View bgView;
    }

    /**
     * Receives the position of the row whose hotel info area was tapped.
     */
    public interface OnCommentedClickListener {
        void onItemClick(int position);
    }
}
