/*
 * Light control page built in code, with a grid of light buttons placed above a bottom row of
 * all-on and all-off images. setData sizes the grid to at most three columns and gives the items
 * to DeviceListAdapter, whose buttons report taps through btnListener. A single tap becomes one
 * DevicesEntity with Flip=1. The bottom images build one entity per non-null loaded device with
 * TurnOn=1 or TurnOff=1. Both paths hand their list to LightClickListener.onLightsChanged.
 */
package com.almenex.guestcontrol.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.almenex.guestcontrol.adapter.DeviceListAdapter;
import com.almenex.guestcontrol.model.DeviceItem;
import com.almenex.guestcontrol.model.DevicesEntity;
import com.almenex.widget.LightsBtnView;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 环境控制 -- 灯光
 */
public class CVLightsControlView extends RelativeLayout implements View.OnClickListener {

    private Context ctx;
    private RecyclerView recyclerView;
    private ImageView allOpenIV;
    private ImageView allCloseIV;

    private DeviceListAdapter adapter;
    /**
     * Last non-empty list given to setData; while it is null the all-on and all-off taps are
     * ignored.
     */
    private List<DeviceItem> devicesInfos;
    private LightClickListener lightClickListener;
    /**
     * Created once in init and handed to the adapter when setData first builds it.
     */
    private LightsBtnView.OnLightClickListener btnListener;
    private String pageID;

    public CVLightsControlView(Context context) {
        this(context, null);
    }

    public CVLightsControlView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CVLightsControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CVLightsControlView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.ctx = context;

        // allbtn
        RelativeLayout.LayoutParams allBtnLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        allBtnLP.addRule(CENTER_HORIZONTAL);
        allBtnLP.addRule(ALIGN_PARENT_BOTTOM);
        int bottomMargin = getResources().getDimensionPixelSize(R.dimen.lights_btn_bottom_margin);
        allBtnLP.bottomMargin = bottomMargin;

        View allbtnView = View.inflate(context, R.layout.layout_lights_page_bottom_allbtn, null);
        // The id lets the grid container below be placed above this row with an ABOVE rule.
        allbtnView.setId(R.id.guest_control_lights_page_bottombtn);
        allCloseIV = (ImageView) allbtnView.findViewById(R.id.allCloseIV);
        allOpenIV = (ImageView) allbtnView.findViewById(R.id.allOpenIV);
        addView(allbtnView, allBtnLP);

        RelativeLayout.LayoutParams outerLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Keeps the grid area from overlapping the bottom buttons.
        outerLP.addRule(ABOVE, R.id.guest_control_lights_page_bottombtn);
        outerLP.leftMargin = getResources().getDimensionPixelSize(R.dimen.dp20);
        outerLP.rightMargin = outerLP.leftMargin;
        RelativeLayout outer = new RelativeLayout(context);
        addView(outer, outerLP);

        LayoutParams rvLP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Centers the wrap-content grid vertically and horizontally inside the space above the
        // buttons.
        rvLP.addRule(CENTER_IN_PARENT);
        recyclerView = new RecyclerView(context);
        // Must exist before setData creates the adapter, which receives this listener.
        btnListener = getLightsBtnListener();

        outer.addView(recyclerView, rvLP);

        allCloseIV.setOnClickListener(this);
        allOpenIV.setOnClickListener(this);
    }
    
    /**
     * 设置页面id
     */
    public void setPageID(String page) {
        pageID = page;
    }

    public void setDevicesInfo(List<DeviceItem> info) {
        // A null or empty list is ignored, so the previously shown items stay.
        if (info != null && info.size() > 0) {
            setData(info);
        }
    }

    /**
     * 设置数据源
     *
     */
    public void setData(final List<DeviceItem> devicesInfos) {
        if (!CommonUtils.isEmpty(devicesInfos)) {
            this.devicesInfos = devicesInfos;

            int samlleSize = 3;
            // Columns are the smaller of the item count and 3. Example: 2 lights give 2 columns,
            // and 5 lights give 3 columns over 2 rows. A new layout manager is set on every call.
            GridLayoutManager layoutManager = new GridLayoutManager(ctx, devicesInfos.size() > samlleSize ? samlleSize : devicesInfos.size());

            recyclerView.setLayoutManager(layoutManager);

            // Created on the first non-empty call only; later calls just replace its items.
            if (adapter == null) {
                adapter = new DeviceListAdapter(ctx, btnListener);
                recyclerView.setAdapter(adapter);
            }

            adapter.setItems(devicesInfos);
        }
    }

    private LightsBtnView.OnLightClickListener getLightsBtnListener() {
        return new LightsBtnView.OnLightClickListener() {

            @Override
            public void onItemClick(View v, DeviceItem deviceItem) {

                if (deviceItem != null) {
                    // A tapped light gets its own entity carrying only its type, id and the Flip=1
                    // command.
                    Map<String, String> cmdDetails = new HashMap<>();
                    cmdDetails.put("Flip", "1");

                    DevicesEntity entity = new DevicesEntity();
                    entity.setDeviceType(deviceItem.getDeviceType());
                    entity.setDeviceId(deviceItem.getDeviceId());
                    entity.setCmdDetails(cmdDetails);

                    if (lightClickListener != null) {
                        // Wrapped in a one-element list so single taps and all-on or all-off taps
                        // share the same callback.
                        List<DevicesEntity> entitys = new ArrayList<>();
                        entitys.add(entity);
                        lightClickListener.onLightsChanged(entitys);
                    }
                }
            }
        };
    }

    @Override
    public void onClick(View view) {
        // No data loaded yet.
        if (devicesInfos == null) {
            return;
        }

        Map<String, String> cmdDetails = new HashMap<>();
        // Only allOpenIV and allCloseIV use this listener, so any other view means all off.
        if (view == allOpenIV) {
            cmdDetails.put("TurnOn", "1");
        } else {
            cmdDetails.put("TurnOff", "1");
        }

        List<DevicesEntity> entitys = new ArrayList<>();
        for (int i = 0; i < devicesInfos.size(); i++) {
            if (devicesInfos.get(i) != null) {
                DevicesEntity entity = new DevicesEntity();
                entity.setDeviceType(devicesInfos.get(i).getDeviceType());
                entity.setDeviceId(devicesInfos.get(i).getDeviceId());
                // The same command map object is shared by every entity in this batch.
                entity.setCmdDetails(cmdDetails);
                entitys.add(entity);
            }
        }

        // Without a listener the built list is dropped.
        if (lightClickListener != null)
            lightClickListener.onLightsChanged(entitys);
    }

    public void setLightClickListener(LightClickListener listener) {
        this.lightClickListener = listener;
    }

    /**
     * Receives the command entities for one tap, one per affected light.
     */
    public interface LightClickListener {
        void onLightsChanged(List<DevicesEntity> entity);
    }
}
