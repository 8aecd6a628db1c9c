/*
 * Adapts a list of Letter entries for a list view, showing each letter's title, send date and a
 * new marker that is visible only while IsRead is false. setData swaps in a new list and notifies
 * observers, and getView recycles rows through a LetterViewHolder kept as each row's tag.
 */
package com.gallalia.UI.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallalia.R;
import com.gallalia.entity.Letter;

import java.util.List;

public class LetterAdapter extends BaseAdapter
{
    private Context context;
    private LayoutInflater mInflater;
    private List<Letter> letter_list;

    public LetterAdapter(Context context, List<Letter> letter_list)
    {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.letter_list = letter_list;
    }

    /**
     * Stores the passed list itself rather than a copy, so later changes to that list appear on
     * the next redraw, which notifyDataSetChanged triggers.
     */
    public void setData(List<Letter> letters) {
        this.letter_list = letters;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty, which lets the adapter be created before any letters
        // arrive.
        return letter_list == null ? 0 : letter_list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return letter_list == null || letter_list.size() == 0 ? null : letter_list
                .get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the item id, so ids do not stay attached to a letter when the
        // data changes.
        return position;
    }

    public class LetterViewHolder
    {
        private TextView titleText;
        private TextView newFlag;
        private TextView dateText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        // With no data, null is returned instead of a row.
        if (letter_list == null || letter_list.size() == 0)
        {
            convertView = null;
        } else
        {
            LetterViewHolder viewHolder;
            if (convertView == null)
            {
                viewHolder = new LetterViewHolder();
                convertView = mInflater.inflate(R.layout.letter_list_item, null);
                viewHolder.titleText = (TextView) convertView
                        .findViewById(R.id.letter_title);
                viewHolder.dateText = (TextView) convertView
                        .findViewById(R.id.letter_date);
                viewHolder.newFlag = (TextView) convertView
                        .findViewById(R.id.letter_new);
                convertView.setTag(viewHolder);
            } else
            {
                viewHolder = (LetterViewHolder) convertView.getTag();
            }
            // Each TextView is tagged with its current row position, refreshed on every bind
            // because the row may have been recycled from another position.
            viewHolder.titleText.setTag(Integer.valueOf(position));
            viewHolder.dateText.setTag(Integer.valueOf(position));
            viewHolder.newFlag.setTag(Integer.valueOf(position));
            Letter letters = letter_list.get(position);
            boolean isRead = letters.IsRead;
            viewHolder.titleText.setText(letters.Title);
            viewHolder.dateText.setText(letters.SendDate);
            viewHolder.newFlag.setVisibility(isRead ? View.GONE : View.VISIBLE);
        }

        return convertView;
    }
}
