/*
 * Backs a city picker shown as a sticky-header list, where every row comes from showCitylist and
 * its pinyin picks how it is drawn. Rows whose pinyin is "历史", "热门" or "当前" become inflated
 * modules: a history grid, a hot-city grid or the location block. All other rows are recycled
 * single-city rows. Callers push rows through setCityData and location state through
 * setStartLocation or setFailureCity, each of which redraws the list. Taps in the grids and the
 * location block go out through AdapterListener, and headers and section labels are built from
 * each row's pinyin.
 */
package com.almenex.hotel.querycity;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.almenex.hotel.model.HotelCityBundle;
import com.almenex.model.city.CityInfo;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.widget.CityListNewLay;
import com.gallalia.widget.stickylistheader.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Class Note : 城市选择页面adapter
 */
public class CityListNewAdapter extends BaseAdapter implements
        StickyListHeadersAdapter {

    /**
     * Receives city picks and location prompts. Grid taps and location-city taps call it without a
     * null check, so it must be set before the list can be touched.
     */
    private AdapterListener adapterListener;

    private Context mContex;

    private LayoutInflater inflate;

    // 展示数据列表
    private List<CityInfo> showCitylist = new ArrayList<CityInfo>();
    // 热门城市列表
    private List<CityInfo> hotCityList = new ArrayList<CityInfo>();
    // 历史办过城市列表
    private List<CityInfo> historyCityList = new ArrayList<CityInfo>();

    // 定位城市列表
    private List<CityInfo> locationCitylist = new ArrayList<CityInfo>();

    private boolean isDoingLocation = false;

    private boolean isLocationStatus = true;

    /**
     * Default section labels, returned by getMSections only until some call finds a row with a
     * non-null pinyin, which replaces this array.
     */
    private String[] mSectionsNormal = new String[]{"A", "B", "C", "D", "E",
            "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
            "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private String pageNum;

    private int topPadding;

    /**
     * Stored by setCityData and handed to both city grids together with the highlight bundle.
     */
    private int cityType;

    /**
     * Chooses which city is drawn highlighted: cityName works as a mode ("transcity_city" marks a
     * city, "transcity_distance" marks the area button) and cityInfo holds the city to mark.
     */
    private HotelCityBundle transCityEntity;

    public CityListNewAdapter(Context context) {
        this.mContex = context;
        inflate = LayoutInflater.from(context);
        // Converts 16 dp into pixels for the current screen density.
        topPadding = DisplayUtils.dpToPx(context.getResources(), 16);
    }

    public void setAdapterListener(AdapterListener listener) {
        this.adapterListener = listener;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * Each list is cleared and refilled from the caller's list, so the adapter keeps its own List
     * objects; a null or empty argument leaves that list empty. This form leaves locationCitylist
     * as it was.
     */
    public void setCityData(int type, List<CityInfo> all, List<CityInfo> hot, List<CityInfo> history) {
        cityType = type;
        showCitylist.clear();
        if (!CommonUtils.isEmpty(all)) {
            showCitylist.addAll(all);
        }
        hotCityList.clear();
        if (!CommonUtils.isEmpty(hot)) {
            hotCityList.addAll(hot);
        }
        historyCityList.clear();
        if (!CommonUtils.isEmpty(history)) {
            historyCityList.addAll(history);
        }
        notifyDataSetChanged();
    }

    /**
     * Same as the four-list form but also replaces the location entries, which initlocationCity
     * expects as exactly two items: area first, then city.
     */
    public void setCityData(int type, List<CityInfo> all, List<CityInfo> hot, List<CityInfo> history, List<CityInfo> location) {
        cityType = type;
        showCitylist.clear();
        if (!CommonUtils.isEmpty(all)) {
            showCitylist.addAll(all);
        }
        hotCityList.clear();
        if (!CommonUtils.isEmpty(hot)) {
            hotCityList.addAll(hot);
        }
        locationCitylist.clear();
        if (!CommonUtils.isEmpty(location)) {
            locationCitylist.addAll(location);
        }
        historyCityList.clear();
        if (!CommonUtils.isEmpty(history)) {
            historyCityList.addAll(history);
        }
        notifyDataSetChanged();
    }

    public void setStartLocation(boolean isDoingLocation) {
        // A call with only the progress flag treats the location as successful.
        setStartLocation(isDoingLocation, true);
    }

    public void setStartLocation(boolean isDoingLocation,
                                 boolean isSuccessLocation) {
        this.isDoingLocation = isDoingLocation;
        this.isLocationStatus = isSuccessLocation;
        notifyDataSetChanged();
    }

    /**
     * Writes msg into the shown text of each "当前" row, which the location block displays in place
     * of the 获取定位 prompt while it lacks its two location entries.
     */
    public void setFailureCity(String msg) {
        if (showCitylist == null)
            return;
        for (CityInfo cityInfo : showCitylist) {
            if ("当前".equals(cityInfo.getPinyin())) {
                cityInfo.setShowText(msg);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return showCitylist == null ? 0 : showCitylist.size();
    }

    @Override
    public CityInfo getItem(int position) {
        return showCitylist != null && showCitylist.size() > position ? showCitylist
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Marker rows for history, 我的 and hot cities are disabled as list items, so taps are
        // handled only by the grid cells inside them; the "当前" row stays enabled.
        if (CommonUtils.isEmpty(showCitylist))
            return false;
        else if ("历史".equals(showCitylist.get(
                position).getPinyin()) ||
                "我的".equals(showCitylist.get(
                        position).getPinyin())
                        || "热门".equals(showCitylist.get(
                        position).getPinyin())) {
            return false;
        }
        return super.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View moduleView = null;
        if (showCitylist == null)
            return moduleView;
        // Marker rows always inflate a fresh view and clear its tag. If such a view is later
        // passed back as convertView, the instanceof check below fails and a normal row is
        // inflated in its place.
        if ("历史".equals(showCitylist.get(
                position).getPinyin())) {
            moduleView = initHistoryCity(position, parent);
            moduleView.setTag(null);
            return moduleView;
        } else if ("热门".equals(showCitylist.get(
                position).getPinyin())) {
            moduleView = initHotCity(position, parent);
            moduleView.setTag(null);
            return moduleView;
        } else if ("当前".equals(showCitylist.get(
                position).getPinyin())) {
            moduleView = initlocationCity(position, parent);
            moduleView.setTag(null);
            return moduleView;
        }

        ViewHolder viewHolder = null;
        // Reuses a recycled row only when it carries a ViewHolder; any other view, including the
        // tag-less marker modules, is replaced.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = inflate.inflate(R.layout.querycity_list_item, parent,
                    false);
            viewHolder.nameText = (TextView) convertView
                    .findViewById(R.id.city_name);
            viewHolder.selectIcon = (ImageView) convertView.findViewById(R.id.location_cityselectimage);
            viewHolder.lineView = convertView
                    .findViewById(R.id.city_citylistlineview);
            viewHolder.spaceLineView = convertView
                    .findViewById(R.id.city_citylistspacelineview);
            convertView.setTag(viewHolder);
        }
        CityInfo item = showCitylist.get(position);
        viewHolder.nameText.setText(getDisplayCityName(item));
        // A row is highlighted only in "transcity_city" mode when both names are non-empty and
        // match ignoring case, for example target "Beijing" and row "BEIJING"; every other path
        // resets the style, because views are reused.
        if (transCityEntity != null && transCityEntity.cityName != null && transCityEntity.cityName.equals("transcity_city") && transCityEntity.cityInfo != null
                && !TextUtils.isEmpty(transCityEntity.cityInfo.getCityName())
                && item != null
                && !TextUtils.isEmpty(item.getCityName())) {
            if (transCityEntity.cityInfo.getCityName().equalsIgnoreCase(item.getCityName())) {
                viewHolder.nameText.setTextColor(ContextCompat.getColor(mContex, R.color.color_f5623d));
                viewHolder.nameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                viewHolder.selectIcon.setVisibility(View.GONE);
            } else {
                viewHolder.nameText.setTextColor(ContextCompat.getColor(mContex, R.color.color_tran_56));
                viewHolder.nameText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                viewHolder.selectIcon.setVisibility(View.GONE);
            }
        } else {
            // When no city is marked, the colour and typeface are reset so a recycled row does
            // not keep the bold style from an earlier highlight.
            viewHolder.nameText.setTextColor(ContextCompat.getColor(mContex,R.color.color_tran_56));
            viewHolder.nameText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            viewHolder.selectIcon.setVisibility(View.GONE);
        }

        // By default the short spacer shows; the full-width line is swapped in only when the next
        // row's pinyin starts with a different letter, e.g. "anshan" followed by "Baotou" gives A
        // versus B.
        viewHolder.lineView.setVisibility(View.GONE);
        viewHolder.spaceLineView.setVisibility(View.VISIBLE);

        try {
            // On the last row position + 1 equals the size, so get throws and the empty catch
            // leaves the default spacer in place.
            if (position <= showCitylist.size() - 1) {
                CityInfo nextItem = showCitylist.get(position + 1);
                if (item != null && !TextUtils.isEmpty(item.getPinyin())
                        && nextItem != null
                        && !TextUtils.isEmpty(nextItem.getPinyin())
                        && !item.getPinyin().subSequence(0, 1).toString()
                        .toUpperCase()
                        .equals(nextItem.getPinyin().subSequence(0, 1).toString().toUpperCase())) {
                    viewHolder.lineView.setVisibility(View.VISIBLE);
                    viewHolder.spaceLineView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }
        return convertView;
    }

    private class ViewHolder {
        TextView nameText;
        ImageView selectIcon;
        View lineView;
        View spaceLineView;
    }

    /**
     * Prefers the row's shown text, then its city name, then its English name; e.g. empty shown
     * text, empty name and English "Tokyo" gives "Tokyo".
     */
    private String getDisplayCityName(CityInfo cityInfo) {
        String name = CommonUtils.isEmpty(cityInfo.getShowText()) ? cityInfo
                .getCityName() : cityInfo.getShowText();// cn
        if (CommonUtils.isEmpty(name)) {
            name = cityInfo.getCityNameEn();// en
        }
        return name;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder holder;
        // Holders are created only for new views; a recycled header is assumed to carry a
        // HeaderHolder tag.
        if (convertView == null) {
            holder = new HeaderHolder();
            convertView = inflate.inflate(R.layout.stickylist_header, parent,
                    false);
            holder.title = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }
        CityInfo cityInfo = showCitylist.get(position);
        // A row with no pinyin returns the header unchanged, so a recycled header keeps whatever
        // title it showed before.
        if (TextUtils.isEmpty(cityInfo.getPinyin())) {
            return convertView;
        }
        String titleStr = cityInfo.getPinyin();
        StringBuilder headerText = new StringBuilder();
        // Marker rows get full section titles (the history one from a string resource), while city
        // rows get their uppercased first letter, e.g. "chengdu" gives "C".
        if ("热门".equals(titleStr)) {
            headerText.append("热门城市");
        } else if ("当前".equals(titleStr)) {
            headerText.append("当前定位");
        } else if ("历史".equals(titleStr)) {
            headerText.append(mContex.getResources().getString(R.string.str_470));
        } else {
            headerText.append(titleStr.subSequence(0, 1).toString()
                    .toUpperCase());
        }
        holder.title.setText(headerText.toString());
        return convertView;
    }

    @Override
    public long getHeaderId(int i) {
        // Rows share a header when their pinyin starts with the same letter ignoring case:
        // "beijing" and "Baotou" both give the char code of 'B', 66. A null or empty pinyin gives
        // 0.
        return (!CommonUtils.isEmpty(showCitylist) && showCitylist.get(i) != null
                && showCitylist.get(i).getPinyin() != null
                && showCitylist.get(i).getPinyin().length() >= 1) ? showCitylist
                .get(i).getPinyin().substring(0, 1).toUpperCase().charAt(0)
                : 0;
    }

    @Override
    public List<CityInfo> getIndexItems() {
        // Hands out the live backing list rather than a copy, so it changes whenever setCityData
        // runs.
        return showCitylist;
    }

    /**
     * Collects each distinct full pinyin string in list order, not just first letters: rows "热门",
     * "anshan", "anshan" give ["热门", "anshan"]. The result is stored in mSectionsNormal, so a
     * later call that finds no pinyin returns the previous result instead of A–Z.
     */
    @Override
    public String[] getMSections() {
        String text = "";
        List<String> textList = new ArrayList<String>();
        if (!CommonUtils.isEmpty(showCitylist)) {
            for (CityInfo item : showCitylist) {
                if (item != null && item.getPinyin() != null) {
                    text = item.getPinyin();
                    if (!textList.contains(text)) {
                        textList.add(text);
                    }
                }
            }
        }
        if (!CommonUtils.isEmpty(textList)) {
            mSectionsNormal = new String[textList.size()];
            textList.toArray(mSectionsNormal);
        }
        return mSectionsNormal;
    }

    class HeaderHolder {
        TextView title;
    }

    // 初始化热门城市及历史办过的城市等相关城市view
    private View initHotCity(int position, ViewGroup parent) {
        View moduleView = inflate.inflate(R.layout.querycity_list_newhot, parent,
                false);
        CityListNewLay hotCityGrid = (CityListNewLay) moduleView
                .findViewById(R.id.grideView);
        hotCityGrid.setData(hotCityList, cityType, transCityEntity);
        hotCityGrid.setOnReservingListener(getOnReservingListener());
        return moduleView;
    }

    // 初始化酒店办过的城市列表
    private View initHistoryCity(int position, ViewGroup parent) {
        View moduleView = inflate.inflate(R.layout.querycity_list_newhot, parent,
                false);
        CityListNewLay historyCityGrid = (CityListNewLay) moduleView
                .findViewById(R.id.grideView);
        historyCityGrid.setData(historyCityList, cityType, transCityEntity);
        historyCityGrid.setOnReservingListener(getOnReservingListener());
        return moduleView;
    }

    @NonNull
    private CityListNewLay.OnCityReservingListener getOnReservingListener() {
        return new CityListNewLay.OnCityReservingListener() {
            @Override
            public void onCityReserving(CityInfo cityInfo) {
                adapterListener.onCitySelected(cityInfo);
            }
        };
    }

    // 初始化定位酒店view模块
    private View initlocationCity(int position, ViewGroup parent) {
        // The location block has two buttons: the area button (cityDisTv) and the city button
        // (cityTv).
        View moduleView = inflate.inflate(R.layout.locationcity_list_itemv2,
                parent, false);
        TextView cityDisTv = (TextView) moduleView
                .findViewById(R.id.grid_locationdistancetv);
        TextView cityTv = (TextView) moduleView
                .findViewById(R.id.grid_locationtv);
        // The location section needs exactly two non-null entries, the area at index 0 and the
        // city at index 1; anything else shows the 获取定位 prompt, or the row's shown text when set,
        // which calls onLocationClick.
        if (locationCitylist == null || locationCitylist.size() != 2 ||
                locationCitylist.get(0) == null || locationCitylist.get(1) == null) {
            // 定位失败
            String failText = showCitylist.get(position).getShowText();
            cityDisTv.setText(TextUtils.isEmpty(failText) ? "获取定位" : failText);
            cityDisTv.setBackgroundResource(R.drawable.bg_city_f8f8f8);
            cityDisTv.setTextColor(ContextCompat.getColor(mContex, R.color.color_tran_56));
            cityTv.setVisibility(View.INVISIBLE);
            cityDisTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(adapterListener != null)
                        adapterListener.onLocationClick();
                }
            });
            return moduleView;
        }
        // 城市
        CityInfo localCity = locationCitylist.get(1);
        if (transCityEntity != null && transCityEntity.cityInfo != null
                && localCity != null && "transcity_city".equals(transCityEntity.cityName) &&
                !TextUtils.isEmpty(transCityEntity.cityInfo.getCityName()) &&
                transCityEntity.cityInfo.getCityName().equals(localCity.getCityName())) {
            cityTv.setBackgroundResource(R.drawable.bg_city_08f5623d);
            cityTv.setTextColor(ContextCompat.getColor(mContex, R.color.color_f5623d));
            cityTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            cityTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            cityTv.setBackgroundResource(R.drawable.bg_city_f8f8f8);
            cityTv.setTextColor(ContextCompat.getColor(mContex, R.color.color_tran_56));
        }
        // 区域
        CityInfo localArea = locationCitylist.get(0);
        // The area button is highlighted whenever the mode is "transcity_distance" and an area
        // entry exists; names are not compared.
        if (transCityEntity != null && localArea != null && "transcity_distance".equals(transCityEntity.cityName)) {
            cityDisTv.setBackgroundResource(R.drawable.bg_city_08f5623d);
            cityDisTv.setTextColor(ContextCompat.getColor(mContex, R.color.color_f5623d));
            cityDisTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            cityDisTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            cityDisTv.setBackgroundResource(R.drawable.bg_city_f8f8f8);
            cityDisTv.setTextColor(ContextCompat.getColor(mContex, R.color.color_tran_56));
        }

        // The area button always shows the fixed 当前位置 label, not the area's own name, while the
        // city button shows the name from index 1.
        cityDisTv.setText("当前位置");
        cityTv.setText(locationCitylist.get(1).getCityName());
        cityDisTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The entry is read again when tapped, so it reflects the list's contents at that
                // moment; a pick is sent only when both name and id are non-empty.
                CityInfo cityInfo = locationCitylist.get(0);
                if (cityInfo != null
                        && !TextUtils.isEmpty(cityInfo.getCityName())
                        && !TextUtils.isEmpty(cityInfo.getCityId())) {
                    if (!TextUtils.isEmpty(pageNum)) {
                    }
                    adapterListener
                            .onCitySelected(locationCitylist.get(0));
                }
            }
        });
        cityTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // As with the area button: the city is sent only when its name and id are both
                // present.
                CityInfo cityInfo = locationCitylist.get(1);
                if (cityInfo != null
                        && !TextUtils.isEmpty(cityInfo.getCityName())
                        && !TextUtils.isEmpty(cityInfo.getCityId())) {
                    if (!TextUtils.isEmpty(pageNum)) {
                    }
                    adapterListener
                            .onCitySelected( locationCitylist.get(1));
                }
            }
        });
        return moduleView;
    }

    /**
     * Interface Note : city select listener
     */
    public interface AdapterListener {
        /**
         * Called with the city picked from a grid, the area button or the city button of the
         * location block.
         */
        public void onCitySelected(CityInfo cityInfo);

        /**
         * Called when the location prompt is tapped while no usable location pair is loaded.
         */
        public void onLocationClick();
    }


    public void setTransCityEntity(HotelCityBundle transCityEntity) {
        // Stores the bundle without redrawing; it takes effect on the next redraw, for example the
        // one started by setCityData or setStartLocation.
        this.transCityEntity = transCityEntity;
    }
}
