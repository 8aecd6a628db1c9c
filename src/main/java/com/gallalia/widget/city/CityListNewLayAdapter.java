/*
 * RecyclerView adapter that shows each city as a centered single-line button built in code. It
 * highlights the city whose name equals the selection bundle's cityName. setCityList copies the
 * list in and refreshes all rows. setTransCityEntity only stores the bundle, so a new selection
 * shows once rows are rebound. Taps go to OnCityClickListener with the city bound to that row.
 */
package com.gallalia.widget.city;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almenex.hotel.model.HotelCityBundle;
import com.almenex.model.city.CityInfo;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * City buttons of CityListNewLay; the city named by the selection bundle is highlighted.
 */
public class CityListNewLayAdapter extends RecyclerView.Adapter<CityListNewLayAdapter.CityHolder> {
    private final Context context;
    private final List<CityInfo> cityList = new ArrayList<CityInfo>();
    private HotelCityBundle transCityEntity;
    private OnCityClickListener listener;

    public interface OnCityClickListener {
        void OnClick(CityInfo cityInfo);
    }

    public CityListNewLayAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnCityClickListener listener) {
        this.listener = listener;
    }

    public void setTransCityEntity(HotelCityBundle transCityEntity) {
        this.transCityEntity = transCityEntity;
    }

    public void setCityList(List<CityInfo> list) {
        cityList.clear();
        // A null list leaves the adapter with zero rows.
        if (list != null) {
            cityList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public CityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        // 8dp: at density 2 this gives 16 px of vertical padding and 8 px margins on each side.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(padding / 2, padding / 2, padding / 2, padding / 2);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setPadding(0, padding, 0, padding);
        return new CityHolder(textView);
    }

    @Override
    public void onBindViewHolder(CityHolder holder, int position) {
        final CityInfo cityInfo = cityList.get(position);
        TextView textView = (TextView) holder.itemView;
        textView.setText(cityInfo.cityName);
        // A null selection or a null city name means unselected. The match is exact and
        // case-sensitive.
        boolean selected = transCityEntity != null && cityInfo.cityName != null && cityInfo.cityName.equals(transCityEntity.cityName);
        textView.setBackgroundResource(selected ? R.drawable.city_btn_bg_selected : R.drawable.city_btn_bg_normalselected);
        textView.setTextColor(ContextCompat.getColor(context, selected ? R.color.color_273261 : R.color.color_666666));
        // The listener is set on every bind, so a recycled view always reports the city it now
        // shows.
        textView.setOnClickListener(v -> {
            if (listener != null) {
                listener.OnClick(cityInfo);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cityList.size();
    }

    static class CityHolder extends RecyclerView.ViewHolder {
        CityHolder(TextView itemView) {
            super(itemView);
        }
    }
}
