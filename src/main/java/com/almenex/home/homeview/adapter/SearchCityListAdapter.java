/*
 * A ListView adapter that shows City entries as search results, with a Chinese-name row and an
 * English-name row per item, each highlighting the search string. getView reuses rows through a
 * CityItemHolder kept in the view tag and passes each composed name to setTextColor, which colours
 * the first match. The list and search string come from the constructor; setData swaps the list
 * without notifying, so the caller must call notifyDataSetChanged afterwards.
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

import com.gallalia.Common.CommonUtils;
import com.gallalia.R;
import com.gallalia.entity.City;

import java.util.ArrayList;
import java.util.List;

public class SearchCityListAdapter extends BaseAdapter {

    /**
     * The initial empty list is overwritten by the constructor, so list can be null if a null list
     * is passed; getCount and getView allow for that.
     */
    private List<City> list = new ArrayList<City>();
    private Context context;
    private LayoutInflater mInflater;
    private String str;

    public SearchCityListAdapter(Context context, List<City> list, String str) {
        this.context = context;
        this.list = list;
        this.str = str;
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<City> list) {
        this.list = list;
    }

    /**
     * Caches the two TextViews of a row so recycled rows skip findViewById.
     */
    public class CityItemHolder {
        public TextView chinaNameView;
        public TextView englishNameView;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();

    }

    @Override
    public City getItem(int position) {
        // Returns null for a null or empty list and for positions at or past the end, such as
        // position 3 of a three-item list.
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
        CityItemHolder holder = null;
        if (convertView == null) {
            holder = new CityItemHolder();
            convertView = mInflater.inflate(R.layout.almenex_search_city_item, null);
            holder.chinaNameView = (TextView) convertView.findViewById(R.id.china_city_name);
            holder.englishNameView = (TextView) convertView.findViewById(R.id.eliglish_city_name);
            convertView.setTag(holder);
        } else {
            holder = (CityItemHolder) convertView.getTag();
        }
        City city = list.get(position);
        if (city != null) {
            holder.chinaNameView.setVisibility(View.VISIBLE);
            // The shown name is "cityName,NationName" when a nation name exists, otherwise the
            // city name alone.
            if (city.NationName != null) {
                setTextColor(str, city.cityName + "," + city.NationName, holder.chinaNameView);
            } else {
                setTextColor(str, city.cityName, holder.chinaNameView);
            }

            // The English row is shown only when an English city name exists and cityType is 1;
            // otherwise it is hidden but still given text.
            if (city.cityNameEn != null && city.cityType == 1) {
                holder.englishNameView.setVisibility(View.VISIBLE);
                if (city.NationNameEn != null) {
                    setTextColor(str, city.cityNameEn + "," + city.NationNameEn, holder.englishNameView);
                } else {
                    setTextColor(str, city.cityNameEn, holder.englishNameView);
                }
            } else {
                holder.englishNameView.setVisibility(View.GONE);
                if (city.NationNameEn != null) {
                    setTextColor(str, city.cityNameEn + "," + city.NationNameEn, holder.englishNameView);
                } else {
                    setTextColor(str, city.cityNameEn, holder.englishNameView);
                }
            }
        }

        return convertView;
    }

    /**
     * Colours only the first occurrence of searchStr: for "an" in "Xian,China" indexOf gives 2, so
     * characters 2 to 4 are spanned. With no match the plain text is set; if either string is null
     * the view keeps its previous text, which on a recycled row is the earlier item's.
     */
    private void setTextColor(String searchStr, String allStr, TextView textView) {
        if (searchStr != null && allStr != null) {
            SpannableString spn = new SpannableString(allStr);
            ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.color_common_purple));
            int start = allStr.indexOf(searchStr);
            if (start >= 0) {
                int end = searchStr.length() + start;
                spn.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(spn);
        }
    }

}
