/*
 * Shows a hotel's facilities grid together with a collapsible list of description rows. setData
 * hands the facilities to the grid adapter, rebuilds one CVHotelFacilitiesItem per description,
 * and hides the whole view when both lists are empty. Tapping expandTv toggles the row list
 * between shown and hidden, and swaps the label and arrow icon to match.
 */
package com.almenex.home.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.home.adapter.CVHotelFacilitiesAdapter;
import com.almenex.home.entity.HotelMessageEntity;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;

public class CVHotelFacilitiesView extends LinearLayout {

    private Context context;

    private CVHotelFacilitiesAdapter cvHotelFacilitiesAdapter;

    private TextView expandTv;
    private LinearLayout facilitiesLayout;

    private GridView gridView;

    private String pageNum;

    public CVHotelFacilitiesView(Context context) {
        super(context);
        init(context);
    }

    public CVHotelFacilitiesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHotelFacilitiesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.cv_hotel_facilities_view, this);

        gridView = (GridView)findViewById(R.id.cv_hotel_facilities_view_facilities_nv_id);
        facilitiesLayout = (LinearLayout)findViewById(R.id.cv_hotel_facilities_view_facilities_layout_id);
        expandTv = (TextView)findViewById(R.id.cv_hotel_facilities_view_expand_tv_id);


        // Created once here; later calls to setData only replace its data.
        cvHotelFacilitiesAdapter = new CVHotelFacilitiesAdapter(context);
        gridView.setAdapter(cvHotelFacilitiesAdapter);


        expandTv.setOnClickListener(onClickListener);
    }

    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.cv_hotel_facilities_view_expand_tv_id:
                    // The toggle reads the current visibility, so the starting state comes from
                    // the layout file. Collapsing shows the down arrow, and expanding shows the up
                    // arrow.
                    if(facilitiesLayout.getVisibility()==View.VISIBLE){
                        facilitiesLayout.setVisibility(View.GONE);
                        expandTv.setText("展开详情");
                        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_grey_arrow_down);
                        if (drawable != null) {
                            // setCompoundDrawables draws a drawable only if its bounds are set, so
                            // the bounds are sized to its minimum width and height first.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            expandTv.setCompoundDrawables(null, null, drawable, null);
                        }
                    }else {
                        facilitiesLayout.setVisibility(View.VISIBLE);
                        expandTv.setText("收起");
                        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_arrow_up);
                        if (drawable != null) {
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            expandTv.setCompoundDrawables(null, null, drawable, null);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * A null entity changes nothing. When both lists are empty by CommonUtils.isEmpty, the view
     * hides itself. Otherwise the rows are rebuilt from the descriptions, and the current expand
     * state is kept.
     */
    public void setData(HotelMessageEntity hotelMessageEntity){
        if(hotelMessageEntity!=null){
            if(CommonUtils.isEmpty(hotelMessageEntity.Facilities) && CommonUtils.isEmpty(hotelMessageEntity.HotelMessageDescs)){
                setVisibility(GONE);
            }else {

                setVisibility(VISIBLE);

                cvHotelFacilitiesAdapter.setData(hotelMessageEntity.Facilities);
                facilitiesLayout.removeAllViews();
                // Descriptions can still be null here when only Facilities has data, which is why
                // this check is needed.
                if(hotelMessageEntity.HotelMessageDescs!=null){
                    for(int i = 0;i<hotelMessageEntity.HotelMessageDescs.size();i++){
                        CVHotelFacilitiesItem cvHotelFacilitiesItem = new CVHotelFacilitiesItem(context);
                        cvHotelFacilitiesItem.setData(hotelMessageEntity.HotelMessageDescs.get(i));
                        facilitiesLayout.addView(cvHotelFacilitiesItem);
                    }
                }
                // Relayout and redraw after the grid data and the row list have changed.
                this.requestLayout();
                this.invalidate();
            }


        }
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }
}
