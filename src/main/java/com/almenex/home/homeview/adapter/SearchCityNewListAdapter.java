/*
 * A ListView adapter that shows CityInfo search results, each row holding a Chinese name, an
 * English name and a divider, with the search string highlighted in both names. getView reuses
 * rows through a CityNewItemHolder stored in the view tag, builds the name texts from CityInfo
 * getters, hands them to setTextColor for colouring, and hides the divider under the last row.
 * setSearchStr swaps list and search string together and refreshes the view, while setData only
 * swaps the list.
 */
package com.almenex.home.homeview.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almenex.model.city.CityInfo;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

public class SearchCityNewListAdapter extends BaseAdapter {

    private List<CityInfo> list = new ArrayList<CityInfo>();
    private Context context;
    private LayoutInflater mInflater;
    private String str;

    public SearchCityNewListAdapter(Context context, List<CityInfo> list, String str) {
        this.context = context;
        this.list = list;
        this.str = str;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces list and search string in one step, turns a null list into an empty one so getCount
     * gives 0, and refreshes the list view at once, unlike setData.
     */
    public void setSearchStr(List<CityInfo> list, String str) {
        this.list = list;
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        this.str = str;
        notifyDataSetChanged();
    }

    /**
     * Neither notifies nor guards against null; the caller must call notifyDataSetChanged after
     * this.
     */
    public void setData(List<CityInfo> list) {
        this.list = list;
    }

    /**
     * Caches a row's two name views and its divider so recycled rows skip findViewById.
     */
    public class CityNewItemHolder {
        public TextView chinaNameView;
        public TextView englishNameView;
        public View dividerView;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();

    }

    @Override
    public CityInfo getItem(int position) {
        // Returns null for a null or empty list and for positions at or past the end.
        return CommonUtils.isEmpty(list) ? null : ((position < list.size()) ? list.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (list == null || list.size() == 0)
            return null;
        CityNewItemHolder holder = null;
        if (convertView == null) {
            holder = new CityNewItemHolder();
            convertView = mInflater.inflate(R.layout.almenex_search_city_item, null);
            holder.chinaNameView = (TextView) convertView.findViewById(R.id.china_city_name);
            holder.englishNameView = (TextView) convertView.findViewById(R.id.eliglish_city_name);
            holder.dividerView = convertView.findViewById(R.id.china_city_name_line);
            convertView.setTag(holder);
        } else {
            holder = (CityNewItemHolder) convertView.getTag();
        }
        CityInfo city = list.get(position);
        if (city != null) {
            holder.chinaNameView.setVisibility(View.VISIBLE);
            // The shown name is "cityName,nationName" when a nation name exists, otherwise the
            // city name alone.
            if (city.getNationName() != null) {
                setTextColor(str, city.getCityName() + "," + city.getNationName(), holder.chinaNameView);
            } else {
                setTextColor(str, city.getCityName(), holder.chinaNameView);
            }

            // The English row is visible only for an English city name with cityType 1; otherwise
            // it is hidden but its text is still set.
            if (city.getCityNameEn() != null && city.getCityType() == 1) {
                holder.englishNameView.setVisibility(View.VISIBLE);
                if (city.getNationNameEn() != null) {
                    setTextColor(str, city.getCityNameEn() + "," + city.getNationNameEn(), holder.englishNameView);
                } else {
                    setTextColor(str, city.getCityNameEn(), holder.englishNameView);
                }
            } else {
                holder.englishNameView.setVisibility(View.GONE);
                if (city.getNationNameEn() != null) {
                    setTextColor(str, city.getCityNameEn() + "," + city.getNationNameEn(), holder.englishNameView);
                } else {
                    setTextColor(str, city.getCityNameEn(), holder.englishNameView);
                }
            }
            // Hides the divider under the last row only: with 5 items, position 4 hides it and
            // positions 0 to 3 show it. Any exception while toggling it is swallowed, leaving the
            // divider as it was.
            try {
                if (position == getCount() - 1) {
                    holder.dividerView.setVisibility(View.GONE);
                } else {
                    holder.dividerView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            }
        }
        return convertView;
    }

    /**
     * Colours the first occurrence of searchStr: "an" in "Xian,China" starts at 2, so characters 2
     * to 4 are spanned. With no match the plain text is set, and a null string on either side
     * leaves the view's earlier text.
     */
    private void setTextColor(String searchStr, String allStr, TextView textView) {
        if (searchStr != null && allStr != null) {
            SpannableString spn = new SpannableString(allStr);
            ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.color_273261));
            int start = allStr.indexOf(searchStr);
            if (start >= 0) {
                int end = searchStr.length() + start;
                spn.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(spn);
        }
    }

}
