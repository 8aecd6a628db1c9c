/*
 * Builds the air-conditioner control panel from a layout and turns its touches into listener
 * calls. Temperature comes from the embedded CVTemperatureView, and the power buttons send fixed
 * strings. The wind and mode buttons filter the device's config items by type and, when there are
 * at least two, open one shared AirConditionFunctionView at the button's position. A choice there
 * updates that button's icon and label and reports the item's code, and the popup hides itself
 * when its collapse ends. Until initData supplies a DeviceItem, the wind and mode buttons do
 * nothing.
 */
package com.almenex.guestcontrol.view.airconditioner;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.almenex.guestcontrol.model.DeviceConfigItem;
import com.almenex.guestcontrol.model.DeviceItem;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

public class CVAirConditionerColtrol extends RelativeLayout {
    /**
     * Passed to the popup and handed back in its callbacks to tell which button opened it.
     */
    private static int TYPE_WIND_SPEED = 0;
    private static int TYPE_MODE = 1;

    /**
     * Compared case-insensitively with each config item's type to split the items into wind and
     * mode lists.
     */
    private static String TYPE_WIND_STR = "wind";
    private static String TYPE_MODE_STR = "mode";

    private Context mContext;
    private CVTemperatureView cvTemperatureView;
    private View windChangeView;
    private View modeChangeView;
    private ImageView windChangeIv;
    private ImageView modeChangeIv;
    private ImageView closeIv;
    private ImageView openIv;
    private TextView temperatureDegreenTv;
    private DeviceItem deviceData;

    private TextView windNameTv;
    private TextView modeNameTv;

    private AirConditionFunctionView airConditionFunctionView;
    private CVAirConditionerColtrolListener cvAirConditionerColtrolListener;

    public void setCvAirConditionerColtrolListener(CVAirConditionerColtrolListener cvAirConditionerColtrolListener) {
        this.cvAirConditionerColtrolListener = cvAirConditionerColtrolListener;
    }

    public interface CVAirConditionerColtrolListener {
        void onTemperatureChanged(int temperature);

        void onWindSpeedChanged(String wind);

        void onModeChanged(String mode);

        void onPowerChanged(String powerState);
    }

    public CVAirConditionerColtrol(Context context) {
        super(context);
        init(context);
    }

    public CVAirConditionerColtrol(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVAirConditionerColtrol(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Fills the parent; the layout is inflated into this view itself, so the lookups below
        // search its own children.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.cv_airconditioner_control, this);
        temperatureDegreenTv = (TextView) view.findViewById(R.id.temperatureTv);
        cvTemperatureView = (CVTemperatureView) view.findViewById(R.id.temperatureView);
        windChangeView = view.findViewById(R.id.windSelectView);
        modeChangeView = view.findViewById(R.id.modeSelectView);
        windChangeIv = (ImageView) view.findViewById(R.id.windSelectIv);
        modeChangeIv = (ImageView) view.findViewById(R.id.modeSelectIv);
        windNameTv = (TextView) view.findViewById(R.id.windSelectNameTv);
        modeNameTv = (TextView) view.findViewById(R.id.modeSelectNameTv);
        closeIv = (ImageView) view.findViewById(R.id.closeAirConditionIv);
        openIv = (ImageView) view.findViewById(R.id.openAirConditionIv);

        // The callback named onTemperatureChanging both updates the label and reports to the
        // listener, while onTemperatureChanged only updates the label. A touch on the temperature
        // view first folds any open popup.
        cvTemperatureView.setTemperatureViewListener(new CVTemperatureView.TemperatureChangeListener() {
            @Override
            public void onTemperatureChanging(int temperature) {
                temperatureDegreenTv.setText(temperature + "");
                if (cvAirConditionerColtrolListener != null) {
                    cvAirConditionerColtrolListener.onTemperatureChanged(temperature);
                }
            }

            @Override
            public void onTemperatureChanged(int temperature) {
                temperatureDegreenTv.setText(temperature + "");
            }

            @Override
            public void onTouchStart() {
                if (airConditionFunctionView != null) {
                    airConditionFunctionView.startUnExpandAnim();
                }
            }
        });

        // One shared listener handles all four buttons, routing by view id.
        windChangeIv.setOnClickListener(onClickListener);
        modeChangeIv.setOnClickListener(onClickListener);
        closeIv.setOnClickListener(onClickListener);
        openIv.setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.windSelectIv:
                    //风速
                    if(deviceData == null || CommonUtils.isEmpty(deviceData.getConfigs())) {
                        return;
                    }
                    // Only items whose type is wind are offered here.
                    List<DeviceConfigItem> windList = new ArrayList<>();

                    for (DeviceConfigItem item : deviceData.getConfigs()) {
                        if (TYPE_WIND_STR.equalsIgnoreCase(item.getType())) {
                            windList.add(item);
                        }
                    }
                    // With fewer than two options there is nothing to choose, so no popup opens;
                    // this also means the popup is never given a single item.
                    if (CommonUtils.isEmpty(windList) || windList.size() < 2) {
                        return;
                    }

                    // The select view's x and y, taken relative to its own parent, become the
                    // point the popup icons spread from.
                    onActionBtnClick(windChangeView.getX(), windChangeView.getY(), windList, TYPE_WIND_SPEED);
                    break;
                case R.id.modeSelectIv:
                    //模式
                    if(deviceData == null || CommonUtils.isEmpty(deviceData.getConfigs())) {
                        return;
                    }
                    List<DeviceConfigItem> modelList = new ArrayList<>();

                    for (DeviceConfigItem item : deviceData.getConfigs()) {
                        if (TYPE_MODE_STR.equalsIgnoreCase(item.getType())) {
                            modelList.add(item);
                        }
                    }

                    // Same two-option rule as for wind.
                    if (CommonUtils.isEmpty(modelList) || modelList.size() < 2) {
                        return;
                    }

                    onActionBtnClick(modeChangeView.getX(), modeChangeView.getY(), modelList, TYPE_MODE);
                    break;
                case R.id.closeAirConditionIv:
                    // Power is sent as the fixed strings TurnOff and TurnOn; nothing in this view
                    // changes state.
                    if (cvAirConditionerColtrolListener != null) {
                        cvAirConditionerColtrolListener.onPowerChanged("TurnOff");
                    }
                    break;
                case R.id.openAirConditionIv:
                    if (cvAirConditionerColtrolListener != null) {
                        cvAirConditionerColtrolListener.onPowerChanged("TurnOn");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 打开弹出框
     */
    void onActionBtnClick(float x, float y, List<DeviceConfigItem> deviceConfigItems, final int type) {
        // The popup is created, sized to the screen and given its listener only once, then reused
        // for every later open.
        if (airConditionFunctionView == null) {
            airConditionFunctionView = new AirConditionFunctionView(mContext);
            addView(airConditionFunctionView, new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(mContext), DisplayUtils.getScreenHeight(mContext)));
            airConditionFunctionView.setListener(new AirConditionFunctionView.AirConditionFunctionListener() {
                @Override
                public void onItemSelected(DeviceConfigItem item, int type) {
                    if(item == null) {
                        return;
                    }
                    // Any type other than wind speed is handled as mode.
                    if ( type == TYPE_WIND_SPEED) {
                        //风速
                        changeBtnIv(item.getIcon(), windChangeIv);
                        // The label is set even when changeBtnIv leaves the icon unchanged.
                        windNameTv.setText(item.getName());
                        if(cvAirConditionerColtrolListener != null) {
                            // The listener receives the item's code, not its display name.
                            cvAirConditionerColtrolListener.onWindSpeedChanged(item.getCode());
                        }
                    } else {
                        //模式
                        changeBtnIv(item.getIcon(), modeChangeIv);
                        modeNameTv.setText(item.getName());
                        if(cvAirConditionerColtrolListener != null) {
                            cvAirConditionerColtrolListener.onModeChanged(item.getCode());
                        }
                    }
                }

                // Hiding the popup here means the next open must make it visible again.
                @Override
                public void onCollapsed(int type) {
                    // Called once, when the first icon finishes collapsing.
                    airConditionFunctionView.setVisibility(View.GONE);
                }
            });
        }
        // Shown again on each open because onCollapsed hid it after the previous collapse.
        airConditionFunctionView.setVisibility(View.VISIBLE);
        // Rebuilds the icons for this list and starts the expand animation.
        airConditionFunctionView.setStartXY(x, y, deviceConfigItems, type);
    }

    /**
     * 替换图标
     */
    private void changeBtnIv(String url, ImageView imageView) {
        // An empty URL keeps the current icon.
        if (CommonUtils.isEmpty(url)) {
            return;
        }
        // The icon is loaded only when DialogHelper.isActivityUsable returns true; otherwise it
        // stays as it was.
        if (DialogHelper.isActivityUsable(mContext)) {
            Glide.with(mContext).load(url).centerCrop().crossFade().into(imageView);
        }
    }


    /**
     * 初始化信息
     */
    public void initData(DeviceItem deviceItem) {
        // The device is stored before the checks, so wind and mode selection still work when there
        // is no temperature config.
        deviceData = deviceItem;
        if(deviceData == null || deviceData.getTempConfig() == null || cvTemperatureView == null) {
            return;
        }
        // Passes high, lower and current temperature, in that order, to the temperature view.
        cvTemperatureView.refreshData(deviceData.getTempConfig().getHigh(), deviceData.getTempConfig().getLower(), deviceData.getTempConfig().getCurrTemp());
    }
}
