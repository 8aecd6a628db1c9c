/*
 * Runs a train ticket search form where the user picks a departure city, an arrival city and a
 * departure date, then opens a web page listing trains for them. onCreateView sets the starting
 * cities and date from the passed names, the cached city list or the last saved query, then starts
 * a city-list load whose callback re-matches the passed names. fromAirport, toAirport and goDate
 * are shared by the pickers, the swap animation and that callback. A search saves the current
 * query under the key loadDefaultQuery reads, and onDestroy clears the cached city list.
 */
package com.almenex.traval.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almenex.common.AppStateManager;
import com.almenex.traval.FlightUtils;
import com.almenex.traval.presenter.CityDataLoader;
import com.almenex.traval.entity.FlightBase_CityAirport;
import com.almenex.traval.entity.FlyQueryData;
import com.almenex.traval.entity.QueryCityAirportResponseBody;
import com.gallalia.widget.SwitchButton;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.JsonUtils;
import com.gallalia.Common.StringUtils;
import com.gallalia.Common.UserSession;
import com.gallalia.R;
import com.gallalia.entity.AppEntity;
import com.gallalia.hotel.fragment.SelectRoomDateFragment;
import com.gallalia.memberCenter.MemberCenterWebViewActivity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 火车票查询主页
 */
public class TrainSelectFragment extends BaseFragment implements View.OnClickListener, Animation.AnimationListener, CityDataLoader.Callback {
	/**
	 * Replaced by a new picker on each date tap that gets past the double-click guard.
	 */
	private SelectRoomDateFragment dateFragment;
	private View rootView;
	private TextView fromCityText, toCityText, goTimeText, flightDayDesc;
	private Button searchButton;
	private ImageView changeCityImage;
	private RelativeLayout timeCheckLayout;
	private AirTravalCityCheckFragment cityCheckFragment;
	private CityDataLoader cityQuery;
	/**
	 * 1 means the departure label was tapped and 2 the arrival label; the city picker hands it
	 * back so its callback knows which field to set.
	 */
	private int pickType;
	/**
	 * The right slide moves the departure label by slideDistance and the left slide moves the
	 * arrival label back by the same amount, so the two labels trade places.
	 */
	private TranslateAnimation slideRightAnim, slideLeftAnim;
	private RotateAnimation arrowRotateAnim;
	private Date goDate;
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	private FlightBase_CityAirport fromAirport, toAirport;
	private String fromCity, toCity;
	/**
	 * Pixel gap between the two city labels, first a screen-width fallback and then the measured
	 * value.
	 */
	private int slideDistance;
	private SwitchButton train_switch_button;
	/**
	 * Sent as isQuick in the search URL: 1 after the switch is turned on, 0 after it is turned
	 * off, and 0 before any change.
	 */
	int quickFlag = 0;

	public TrainSelectFragment() {
	}

	/**
	 * Values go straight into fields. If either name is empty, loadCities uses the saved default
	 * query. If both are set, date must be non-null, because loadCities compares it with the
	 * server date.
	 */
	public static TrainSelectFragment newInstance(String fromCity, String toCity, Date date) {
		TrainSelectFragment fragment = new TrainSelectFragment();
		fragment.fromCity = fromCity;
		fragment.toCity = toCity;
		fragment.goDate = date;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_train_select, container, false);
		// Order matters: initQuery creates cityQuery, which initSlideDistance uses to start
		// loading. findViews must come before loadCities, which sets the switch listener.
		initQuery();
		findViews();
		loadCities();
		initSlideDistance();
		initAnimations();
		setClickListeners();
		updateCityTexts(false);
		refreshDateViews();
		return rootView;
	}

	/**
	 * Uses the inherited dialog if there is one, otherwise creates a loading dialog, and gives it
	 * to the loader.
	 */
	private void initQuery() {
		if (dialog == null)
			dialog = DialogHelper.showLoading(activity);
		cityQuery = new CityDataLoader(activity, dialog);
		cityQuery.setCallback(this);
	}

	private void findViews() {
		fromCityText = (TextView) rootView.findViewById(R.id.from_city_name_text);
		toCityText = (TextView) rootView.findViewById(R.id.to_city_name_text);
		changeCityImage = (ImageView) rootView.findViewById(R.id.change_city_image);
		searchButton = (Button) rootView.findViewById(R.id.search_submit);
		timeCheckLayout = (RelativeLayout) rootView.findViewById(R.id.time_check_rl);
		goTimeText = (TextView) rootView.findViewById(R.id.fly_go_time);
		flightDayDesc = (TextView) rootView.findViewById(R.id.flight_this_day_to_desc);
		train_switch_button = (SwitchButton) rootView.findViewById(R.id.train_switch_button);
	}

	/**
	 * Runs twice, first with the fallback distance and again after layout. The second run replaces
	 * the animations with ones using the measured gap.
	 */
	private void initAnimations() {
		slideRightAnim = new TranslateAnimation(0f, slideDistance, 0f, 0f);
		slideRightAnim.setDuration(500);
		slideLeftAnim = new TranslateAnimation(0f, -slideDistance, 0f, 0f);
		slideLeftAnim.setDuration(500);
		// Turns the arrow 180 degrees about its centre, and fill-after keeps it turned. Each swap
		// clears it and plays 0 to 180 again.
		arrowRotateAnim = new RotateAnimation(0f, 180f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		arrowRotateAnim.setDuration(500);
		arrowRotateAnim.setFillAfter(true);
		// Only the left slide has the listener, so each swap changes the texts once, when it ends.
		slideLeftAnim.setAnimationListener(this);
	}

	private void setClickListeners() {
		changeCityImage.setOnClickListener(this);
		fromCityText.setOnClickListener(this);
		toCityText.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		timeCheckLayout.setOnClickListener(this);
	}

	/**
	 * load城市
	 */
	private void loadCities() {
		if (TextUtils.isEmpty(fromCity) || TextUtils.isEmpty(toCity)) {
			loadDefaultQuery();
		} else {
			// Filled by onCityDataLoaded and reset in onDestroy.
			String cacheJson = AppPreferences.getString2("train_chache_data", "");
			QueryCityAirportResponseBody cache = null;
			if (!TextUtils.isEmpty(cacheJson)) {
				try {
					cache = JsonUtils.parseJackson(cacheJson, QueryCityAirportResponseBody.class);
				} catch (Exception e) {
				}
			}
			// A missing, unparseable or empty cache falls back to the saved default query for the
			// cities, but the passed date stays. A name that is not in the list leaves its airport
			// as it was until onCityDataLoaded matches it.
			if (cache != null && cache.publicCityList != null && cache.publicCityList.size() > 0) {
				FlightBase_CityAirport fromCityAirport = findAirportByName(cache.publicCityList, fromCity);
				FlightBase_CityAirport toCityAirport = findAirportByName(cache.publicCityList, toCity);
				if (fromCityAirport != null) {
					fromAirport = fromCityAirport;
				}
				if (toCityAirport != null) {
					toAirport = toCityAirport;
				}
				if (goDate.before(AppStateManager.getServerDate())) {// 出发日期早于服务器，当前日期则赋服务器日期
					goDate = AppStateManager.getServerDate();
				}
			} else {
				// loadDefaultQuery overwrites goDate, so the passed date is kept here and
				// restored, moved up to the server date if it is earlier.
				Date date = goDate;
				loadDefaultQuery();
				goDate = date.before(AppStateManager.getServerDate()) ? AppStateManager.getServerDate() : date;
			}
		}
		train_switch_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					quickFlag = 1;
				} else {
					quickFlag = 0;
				}
			}
		});
	}

	/**
	 * 火车票查询默认条件
	 */
	private void loadDefaultQuery() {
		// Same key that saveQueryCache writes on every search.
		String jsonData = AppPreferences.getString2("trainDefault_querydata", "");
		FlyQueryData defaultQueryData = null;
		if (TextUtils.isEmpty(jsonData)) {
			defaultQueryData = null;
		} else {
			try {
				defaultQueryData = JsonUtils.parseJackson(jsonData, FlyQueryData.class);
			} catch (Exception e) {
				defaultQueryData = null;
			}
		}
		// If no saved query exists or it fails to parse, fixed airports from FlightUtils and the
		// server date are used.
		if (defaultQueryData == null) {
			fromAirport = FlightUtils.createShanghaiAirport();
			toAirport = FlightUtils.createBeijingAirport();
			goDate = AppStateManager.getServerDate();
		} else {
			// Reads the fields that buildQueryData fills. An airport stored as null stays null and
			// shows as empty text.
			fromAirport = defaultQueryData.goFlightBase_CityAirport;
			toAirport = defaultQueryData.toFlightBase_CityAitrport;
			goDate = defaultQueryData.goDate;
			if (goDate.before(AppStateManager.getServerDate())) {// 出发日期早于服务器，当前日期则赋服务器日期
				goDate = AppStateManager.getServerDate();
			}
		}

	}

	/**
	 * Joins the two parts from FlightUtils.splitDate as month then day: parts {a, b} give "a月b日".
	 * A null array gives an empty string.
	 */
	private String formatMonthDay(Date date) {
		StringBuffer stringBuffer = new StringBuffer();
		String[] arr = FlightUtils.splitDate(date);
		if (arr != null) {
			stringBuffer.append(arr[0]).append("月");
			stringBuffer.append(arr[1] + "日");
		}
		String value = stringBuffer.toString();
		stringBuffer.delete(0, stringBuffer.length());
		return value;
	}

	private void updateCityTexts(boolean exchange) {
		// Swapping needs both airports; otherwise the texts are only refreshed.
		if (fromAirport != null && toAirport != null) {
			if (exchange) {
				FlightBase_CityAirport airport = fromAirport;
				fromAirport = toAirport;
				toAirport = airport;
			}
		}
		fromCityText.setText(fromAirport != null ? fromAirport.CityName : null);
		toCityText.setText(toAirport != null ? toAirport.CityName : null);
	}

	private void refreshDateViews() {
		goTimeText.setText(formatMonthDay(goDate));
		updateDayDesc();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.change_city_image) {
			startSwapAnimation();
		} else if (v.getId() == R.id.from_city_name_text) {
			pickType = 1;
			showCityPicker();
		} else if (v.getId() == R.id.to_city_name_text) {
			pickType = 2;
			showCityPicker();
		} else if (v.getId() == R.id.time_check_rl) {
			showDatePicker();
		} else if (v.getId() == R.id.search_submit) {
			// Checks stop at the first failure. Cities are compared by CityName, so two airports
			// with the same city name are rejected.
			if (fromAirport == null || TextUtils.isEmpty(fromAirport.CityName)) {
				DialogHelper.showMessage(activity, "出发城市不为空");
				return;
			}
			if (toAirport == null || TextUtils.isEmpty(toAirport.CityName)) {
				DialogHelper.showMessage(activity, "出发城市不为空");
				return;
			}
			if (fromAirport.CityName.equals(toAirport.CityName)) {
				DialogHelper.showMessage(activity, "出发城市和到达城市不能相同");
				return;
			}
			openTrainList();
		}
	}

	/**
	 * 打开火车票页面
	 */
	private void openTrainList() {
		// The query is saved before the URL is checked, so it is kept even when nothing opens.
		FlyQueryData lastQuery = buildQueryData();
		saveQueryCache(lastQuery);
		String fromCity = fromAirport.CityName;
		String toCity = toAirport.CityName;
		String goOffTime = df.format(goDate);
		String url = "";
		// With no AppEntity instance or an empty trainTicketUrl, the search does nothing more.
		if (AppEntity.GetInstance() != null) {
			url = AppEntity.GetInstance().trainTicketUrl;
		}

		if (!CommonUtils.isEmpty(url)) {
			// Sends city names as they are, the date as yyyy-MM-dd, and isQuick as 0 or 1.
			url = url + "/newair/home.html?page=J_trainListPage&from=" + fromCity + "&to=" + toCity + "&goOffTime=" + goOffTime + "&isQuick=" + quickFlag;

			Intent intent = new Intent(activity, MemberCenterWebViewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("FragmentKind", 1);
			bundle.putString("URL", url);
			bundle.putString("title", "火车票");
			// Assumes the session map object is Serializable; the cast throws otherwise.
			bundle.putSerializable("map", (Serializable) UserSession.getSessionMap(activity));
			bundle.putString("prePageNumStr", pageNumStr);
			intent.putExtras(bundle);

			activity.startActivityForResult(intent, 1);
		}
	}

	private void startSwapAnimation() {
		// Clearing first makes a repeated tap restart all three animations from the beginning.
		fromCityText.clearAnimation();
		toCityText.clearAnimation();
		changeCityImage.clearAnimation();
		fromCityText.startAnimation(slideRightAnim);
		toCityText.startAnimation(slideLeftAnim);
		changeCityImage.startAnimation(arrowRotateAnim);
	}

	private void showCityPicker() {
		// The callback sets only the field matching the echoed pickType and ignores any other
		// value.
		cityCheckFragment = AirTravalCityCheckFragment.GetInstance(new AirTravalCityCheckFragment.OnCitySelectedListener() {

			@Override
			public void onCitySelected(FlightBase_CityAirport airport, int pickType) {
				if (pickType == 1) {
					fromAirport = airport;
					fromCityText.setText(fromAirport.CityName);
				} else if (pickType == 2) {
					toAirport = airport;
					toCityText.setText(toAirport.CityName);
				}

			}
		}, pickType,pageNumStr,false);
		cityCheckFragment.show(getChildFragmentManager(), null);

	}

	private void showDatePicker() {
		// Stops a fast double tap from opening two date pickers.
		if (!UserSession.isFastDoubleClick()) {
			dateFragment = SelectRoomDateFragment.newInstance(createDateListener(), goDate, goDate, true, false, pageNumStr, true);
			dateFragment.show(getChildFragmentManager(), null);
		}
	}

	public SelectRoomDateFragment.DateSelectListener createDateListener() {
		// A range pick and a single pick both store only the start date. Cancel keeps goDate.
		return new SelectRoomDateFragment.DateSelectListener() {
			@Override
			public void onDateRangeSelected(Date start, Date end) {
				goDate = start;
				refreshDateViews();
			}

			@Override
			public void onDateSelected(Date date) {
				goDate = date;
				refreshDateViews();
			}

			@Override
			public void onCancel() {

			}
		};
	}

	/**
	 * Uses the same fields loadDefaultQuery reads back on the next open.
	 */
	private FlyQueryData buildQueryData() {
		FlyQueryData data = new FlyQueryData();
		data.goDate = goDate;
		data.toFlightBase_CityAitrport = toAirport;
		data.goFlightBase_CityAirport = fromAirport;
		return data;
	}

	private void updateDayDesc() {
		if (goDate != null) {
			flightDayDesc.setText(FlightUtils.getDayLabelFromServer(goDate));
		}
	}

	private void saveQueryCache(FlyQueryData data) {
		if (data != null) {
			AppPreferences.putString2("trainDefault_querydata", JsonUtils.toJackson(data));
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * Returns the first entry whose CityName exactly equals cityName, case-sensitive, skipping
	 * entries with empty names. It returns null for an empty name or no match. airports must be
	 * non-null.
	 */
	public FlightBase_CityAirport findAirportByName(List<FlightBase_CityAirport> airports, String cityName) {
		FlightBase_CityAirport dst = null;
		if (!StringUtils.isEmptyText(cityName)) {
			for (FlightBase_CityAirport a : airports) {
				if (StringUtils.isEmptyText(a.CityName)) {
					continue;
				}
				if (cityName.equals(a.CityName)) {
					dst = a;
					break;
				}
			}
		}
		return dst;
	}

	private void initSlideDistance() {
		// Starts the async city-list load, whose result reaches onCityDataLoaded.
		cityQuery.loadCityData();
		// Fallback is screen width minus 77dp. For example, a 1080px screen at density 3 gives
		// 1080 - 231 = 849px.
		slideDistance = UserSession.getScreenWidth(activity) - UserSession.dpToPx(activity.getResources(), 77);
		try {
			// measure the real distance between the two city labels once they are laid out
			fromCityText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					// Each layout listener removes itself on its first call, so the measurement
					// runs once.
					fromCityText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					final int fromLeft = fromCityText.getLeft();
					toCityText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {
							toCityText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
							int toLeft = toCityText.getLeft();
							// The gap is the arrival label's left edge minus the departure label's
							// left edge. Zero or negative falls back to the screen-based value.
							slideDistance = toLeft - fromLeft;
							if (slideDistance <= 0) {
								slideDistance = UserSession.getScreenWidth(activity) - UserSession.dpToPx(activity.getResources(), 77);
							}
							initAnimations();
						}
					});
				}
			});
		} catch (Exception e) {
		}
	}

	@Override
	public void onCityDataLoaded(QueryCityAirportResponseBody data) {
		// Null data leaves the current selection untouched.
		if ((data == null) || (data == null)) {
			return;
		}
		// Caching the raw list lets loadCities match names from it later without waiting for a
		// load.
		AppPreferences.putString2("train_chache_data", JsonUtils.toJackson(data));
		data.getPublicCityList(null);
		// An empty or unset passed name finds no match, so the current airport is kept.
		FlightBase_CityAirport fromCityAirport = findAirportByName(data.publicCityList, fromCity);
		FlightBase_CityAirport toCityAirport = findAirportByName(data.publicCityList, toCity);
		if (fromCityAirport != null) {
			fromAirport = fromCityAirport;
		}
		if (toCityAirport != null) {
			toAirport = toCityAirport;
		}
		updateCityTexts(false);
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Neither slide keeps its end position, so the labels jump back and then the airports and
		// texts are swapped.
		updateCityTexts(true);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the cached city list, so loadCities falls back to the default query until the next
		// load saves a new one.
		AppPreferences.putString2("train_chache_data", null);
	}
}
