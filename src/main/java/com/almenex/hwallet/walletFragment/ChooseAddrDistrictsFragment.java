/*
 * Shows a dialog listing the districts of the city passed in through the fragment arguments, and
 * reports the district the user taps. GetInstance stores the city as a serializable argument and
 * the callback in a plain field. onCreate reads the city back, and onCreateView fills the list
 * through the inner adapter only when both the city and its district list exist. Each row view
 * carries its district as a keyed tag, which onItemClick reads and passes, with the city, to the
 * listener before dismissing the dialog.
 */
package com.almenex.hwallet.walletFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.almenex.hwallet.model.DistrictDetailInfo;
import com.gallalia.Common.ActionBar;
import com.gallalia.Common.BaseDialogFragment;
import com.gallalia.R;
import com.gallalia.entity.City;

import java.util.List;

/**
 * 描述：选择所在地的区县信息
 */
public class ChooseAddrDistrictsFragment extends BaseDialogFragment implements AdapterView.OnItemClickListener {

    /**
     * Kept from onCreateView so that DistrictAdapter can inflate rows; it is assigned before the
     * adapter is created, so it is set by the first getView.
     */
    LayoutInflater inflater;
    City selectedCity = null; // 选择的所在地城市
    private ListView listView = null;
    private TextView choosedistrictTV  = null;
    private DistrictChooseListener chooseListener;

    public ChooseAddrDistrictsFragment() {

    }
    public static ChooseAddrDistrictsFragment GetInstance(City selectedCity,
                                                          DistrictChooseListener cb) {
        ChooseAddrDistrictsFragment cityFragment = new ChooseAddrDistrictsFragment();
        // The callback lives only in this field, not in the bundle, so a fragment the framework
        // recreates through the empty constructor has none; onItemClick then falls back to the
        // host activity.
        cityFragment.chooseListener = cb;
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectedCity", selectedCity);
        cityFragment.setArguments(bundle);
        return cityFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            selectedCity = (City) bundle.getSerializable("selectedCity");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.chooseaddrdistrict, null);
        this.inflater = inflater;

        // Home button closes the dialog
        ActionBar actionBar = (ActionBar)view.findViewById(R.id.actionBarDistrict);
        actionBar.setFragment(this);
        actionBar.setOnClickHomeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseAddrDistrictsFragment.this.dismiss();
            }
        });

        listView = (ListView) view.findViewById(R.id.choosedistrictLV);
        choosedistrictTV = (TextView) view.findViewById(R.id.choosedistrictTV);

        // When the city or its district list is null, the header keeps its layout text and no
        // adapter or click listener is set, so the list stays empty and taps do nothing.
        if (selectedCity != null && selectedCity.districts != null) {
            choosedistrictTV.setText(selectedCity.cityName+"（下属区县）");
            listView.setAdapter(new DistrictAdapter(selectedCity.districts));
            listView.setOnItemClickListener(this);
        }

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The district comes from the keyed tag written in getView, not from the position, because
        // the plain tag of a row holds its view holder.
        DistrictDetailInfo item = (DistrictDetailInfo) view.getTag(R.layout.querycity_list_item);

        // Choose district
        if (chooseListener == null && getActivity() instanceof DistrictChooseListener) {
            // The activity fallback is stored, so later taps reuse it without checking again.
            chooseListener = (DistrictChooseListener) getActivity();
        }
        if (chooseListener != null) {
            chooseListener.onChooseDistrict(item, selectedCity);
        }
        // Dismisses whether or not a listener was found, so a tap with no listener simply closes
        // the dialog.
        this.dismiss();
    }

    private class DistrictAdapter extends BaseAdapter {
        List<DistrictDetailInfo> districts = null;

        public DistrictAdapter(List<DistrictDetailInfo> districts) {
            this.districts = districts;
        }

        @Override
        public int getCount() {
            return districts == null ? 0 : districts.size();
        }

        @Override
        public Object getItem(int position) {
            return districts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            DistrictViewHolder holder = null;
            if (convertView == null) {
                holder = new DistrictViewHolder();
                convertView = inflater.inflate(R.layout.choosedistrict_list_item, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.city_name);
                convertView.setTag(holder);

            } else {
                holder = (DistrictViewHolder) convertView.getTag();
            }

            holder.nameView.setText(districts.get(position).districtName);
            // The keyed tag is rewritten on every bind, so a recycled row always reports the
            // district it currently shows rather than the one it was first built for.
            convertView.setTag(R.layout.querycity_list_item, districts.get(position));
            convertView.setBackgroundResource(R.drawable.selectorbg_gray);
            return convertView;
        }

        class DistrictViewHolder {
            TextView nameView;
        }
    }

    /**
     * 选择区县城市
     */
    public interface DistrictChooseListener{
        /**
         * Receives the tapped district together with the city it belongs to.
         */
        void onChooseDistrict(DistrictDetailInfo districtDetailInfo, City city);
    }
}
