/*
 * Feeds a city search list, showing either a city name or "city,airport" in each row, with the
 * first match of the typed search text tinted purple. The owner builds it with the first results
 * and query, then calls setData on each new search. setData swaps the list, the query and the
 * display mode together before refreshing. getView reuses row views through CityItemHolder and
 * leaves the highlighting to setTextColor.
 */
package com.almenex.traval.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almenex.traval.entity.FlightBase_CityAirport;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;

import java.util.ArrayList;

public class FlightCitySearchAdapter extends BaseAdapter {

    private Context context;
    // DATA
    private ArrayList<FlightBase_CityAirport> list = new ArrayList<>();
    /**
     * The search text to highlight. When it is null, setTextColor does not update the row text at
     * all.
     */
    private String strTxt;
    private LayoutInflater mInflater;
    //判断是否是显示机场  true:机场
    public boolean isFly;

    public FlightCitySearchAdapter(Context context, ArrayList<FlightBase_CityAirport> city, String value) {
        this.context = context;
        this.list = city;
        this.strTxt = value;
        mInflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<FlightBase_CityAirport> city, String value, boolean isShowAirport) {
        this.list = city;
        this.strTxt = value;
        this.isFly = isShowAirport;
        notifyDataSetChanged();
    }

    public int getCount() {
        return list.size();
    }

    public FlightBase_CityAirport getItem(int position) {
        // Any position at or past the end of the list yields null rather than an exception.
        if (!CommonUtils.isEmpty(list) && position < list.size()) {
            return list.get(position);
        } else {
            return null;
        }
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // With a null or empty list, no row view is produced at all.
        if (list == null || list.size() == 0) {
            return null;
        }
        CityItemHolder holder;
        if (convertView == null) {
            holder = new CityItemHolder();
            convertView = mInflater.inflate(R.layout.almenex_search_city_item, null);
            holder.chineseCityName = (TextView) convertView.findViewById(R.id.china_city_name);
            holder.englishCityName = (TextView) convertView.findViewById(R.id.eliglish_city_name);
            convertView.setTag(holder);
        } else {
            holder = (CityItemHolder) convertView.getTag();
        }

        FlightBase_CityAirport item = list.get(position);
        // A null entry returns the row as it was reused, so it keeps whatever text the recycled
        // view last showed.
        if (item == null) {
            return convertView;
        }
        holder.chineseCityName.setVisibility(View.VISIBLE);
        if(isFly){//判断是否是显示机场
            // When either name is null the text is left untouched, so the recycled view's old text
            // stays.
            if (item.CityName != null && item.AirportName != null) {
                String showStr = item.CityName + "," + item.AirportName;
                setTextColor(strTxt, showStr, holder.chineseCityName);
            }
        }else{
            if (item.CityName != null) {
                String showStr = item.CityName;
                setTextColor(strTxt, showStr, holder.chineseCityName);
            }
        }

        return convertView;
    }

    public class CityItemHolder {
        public TextView chineseCityName;
        public TextView englishCityName;
    }

    private void setTextColor(String keyword, String targetString, TextView view) {
        if (keyword != null && targetString != null) {
            SpannableString sp = new SpannableString(targetString);
            ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.color_common_purple));
            // Only the first occurrence is tinted, and matching is case-sensitive. For keyword
            // "Be" and text "Beijing,Capital", the span covers characters 0 to 2. When there is no
            // match, the plain text is still set.
            int startPosition = targetString.indexOf(keyword);
            if (startPosition >= 0) {
                sp.setSpan(span, startPosition, startPosition + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            view.setText(sp);
        }
    }


}
