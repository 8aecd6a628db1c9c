/*
 * Builds the one-way flight search form and hands the chosen query to FlyTravalListActivity. The
 * form has departure and arrival city labels, a swap button, a date row and a points banner.
 * onCreateView sets the order: views and helpers first, then the airports and date are resolved
 * from the newInstance values, the cached city list or the last saved query, then the city list is
 * requested again and the swap distance measured. The airports and goDate are shared state,
 * written by the city picker, the date picker, the end of the swap animation and the city-list
 * callback, and read when the query is built. Points data arrives later through onFlyPointLoaded,
 * after refreshPointState asks for it.
 */
package com.almenex.traval.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.almenex.common.AppStateManager;
import com.almenex.traval.FlightUtils;
import com.almenex.traval.activity.FlyTravalListActivity;
import com.almenex.traval.entity.FlightBase_CityAirport;
import com.almenex.traval.entity.FlyPointEntity;
import com.almenex.traval.entity.FlyQueryData;
import com.almenex.traval.entity.QueryCityAirportResponseBody;
import com.almenex.traval.presenter.FlyPointQuery;
import com.almenex.traval.presenter.QueryCityPresenter;
import com.almenex.utils.WebPageLauncher;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.BaseFragment;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.JsonUtils;
import com.gallalia.Common.StringUtils;
import com.gallalia.R;
import com.gallalia.UI.fragment.My.LoginFragment;
import com.gallalia.UI.fragment.My.PositionListener;
import com.gallalia.hotel.fragment.SelectRoomDateFragment;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class FlySelectFragment extends BaseFragment implements View.OnClickListener, Animation.AnimationListener,
        QueryCityPresenter.CityListener, FlyPointQuery.FlyPointListener {
    protected boolean isCreated = false;
    private View rootView;
    private TextView fromCityText;
    private TextView toCityText;
    private ImageView changeCityImage;
    private Button searchButton;
    private RelativeLayout timeCheckLayout;
    private TextView goTimeText;
    private TextView dayDescText;
    private TextView flyPointText;
    private ImageView flyPointIcon;
    private String pointHtml;
    private ImageView flyPointTopImage;
    private LinearLayout flyPointLinear;
    private ImageView flyLeftImage;
    /**
     * Last points result that was not hidden; a tap on the banner opens its jmpUrl.
     */
    FlyPointEntity pointEntity;
    private TranslateAnimation fromSwapAnim;
    private TranslateAnimation toSwapAnim;
    private RotateAnimation rotateAnim;
    /**
     * Pixels each city label travels during the swap; starts at 0, then gets a screen-width
     * estimate and later the measured gap in initLayoutMeasure.
     */
    private int offsetX = 0;
    private String fromCityName;
    private String toCityName;
    private Date goDate;
    private FlightBase_CityAirport fromAirport;
    private FlightBase_CityAirport toAirport;
    /**
     * 1 while the departure city is picked, 2 while the arrival city is picked; it goes to the
     * picker and comes back as pickType.
     */
    private int pickingCityType;
    private FlyQueryData queryData;
    private AirTravalCityCheckFragment cityCheckFragment;
    private SelectRoomDateFragment roomDateFragment;
    private QueryCityPresenter cityDataLoader;
    private FlyPointQuery pointLoader;


    /**
     * The values go only into fields, not into arguments, so a fragment recreated by the system
     * starts with null names and falls back to loadDefaultQueryData.
     */
    public static FlySelectFragment newInstance(String fromCity, String toCity, Date flightDate) {
        FlySelectFragment fragment = new FlySelectFragment();
        fragment.fromCityName = fromCity;
        fragment.toCityName = toCity;
        fragment.goDate = flightDate;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // findViews and initHelpers must run before loadCachedCities, because loadDefaultQueryData
        // calls refreshPointState, which uses the point views and pointLoader; the two update
        // calls run last so they show the resolved airports and date.
        rootView = inflater.inflate(R.layout.fragment_fly_select, container, false);
        findViews();
        initHelpers();
        loadCachedCities();
        initLayoutMeasure();
        initAnimations();
        setClickListeners();
        updateCityViews(false);
        updateDateViews();
        FlightUtils.loadCraftTypes(activity);
        return rootView;
    }
    /**
     * Reuses the base class's loading dialog if one exists; the city presenter gets this dialog,
     * and both loaders report back to this fragment.
     */
    private void initHelpers() {
        if (dialog == null) {
            dialog = DialogHelper.showLoading(activity);
        }
        pointLoader = new FlyPointQuery(activity);
        cityDataLoader = new QueryCityPresenter(activity, dialog, true);
        cityDataLoader.setListener(this);
        pointLoader.setListener(this);
    }
    private void findViews() {
        fromCityText = (TextView) rootView.findViewById(R.id.from_city_name_text);
        toCityText = (TextView) rootView.findViewById(R.id.to_city_name_text);
        changeCityImage = (ImageView) rootView.findViewById(R.id.change_city_image);
        searchButton = (Button) rootView.findViewById(R.id.search_submit);
        timeCheckLayout = (RelativeLayout) rootView.findViewById(R.id.time_check_rl);
        goTimeText = (TextView) rootView.findViewById(R.id.fly_go_time);
        dayDescText = (TextView) rootView.findViewById(R.id.flight_this_day_to_desc);
        flyPointText = (TextView) rootView.findViewById(R.id.fly_point);
        flyPointIcon = (ImageView) rootView.findViewById(R.id.fly_pointicon);
        flyPointTopImage = (ImageView) rootView.findViewById(R.id.fly_pointtopimage);
        flyPointLinear = (LinearLayout) rootView.findViewById(R.id.fly_pointlinear);
        flyLeftImage = (ImageView) rootView.findViewById(R.id.fly_leftimage);
    }

    /**
     * Builds the animations from the current offsetX, so it runs again once the real gap is
     * measured. The labels slide toward each other for 500 ms without fillAfter, so they jump back
     * to their places at the end, just as onAnimationEnd swaps their text, while the arrow keeps
     * its 180 degree turn. Only toSwapAnim has the listener, so the swap happens once per tap.
     */
    private void initAnimations() {
        fromSwapAnim = new TranslateAnimation(0, offsetX, 0, 0);
        fromSwapAnim.setDuration(500);
        toSwapAnim = new TranslateAnimation(0, -offsetX, 0, 0);
        toSwapAnim.setDuration(500);
        rotateAnim = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(500);
        rotateAnim.setFillAfter(true);
        toSwapAnim.setAnimationListener(this);
    }

    private void setClickListeners() {
        changeCityImage.setOnClickListener(this);
        fromCityText.setOnClickListener(this);
        toCityText.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        timeCheckLayout.setOnClickListener(this);
        flyPointText.setOnClickListener(this);
    }

    /**
     * Chooses the starting airports and date. Without both city names it uses the last saved
     * query. With both names it looks them up in the cached city list, and a name with no match
     * leaves that airport as it was (null on first creation). A date before the server date moves
     * up to it, so a passed date of yesterday becomes today.
     */
    private void loadCachedCities() {
        if (TextUtils.isEmpty(fromCityName) || TextUtils.isEmpty(toCityName)) {
            loadDefaultQueryData();
            return;
        }
        String json = AppPreferences.getString2("fly_chache_data", "");
        if (!TextUtils.isEmpty(json)) {
            QueryCityAirportResponseBody responseBody = null;
            try {
                responseBody = JsonUtils.parseJackson(json, QueryCityAirportResponseBody.class);
            } catch (Exception e) { }
            // A missing, unparsable or empty cache takes the else branch, which uses the saved
            // query but keeps the passed date.
            if (responseBody != null && responseBody.publicCityList != null && responseBody.publicCityList.size() > 0) {
                FlightBase_CityAirport fromCity = findAirportByCity(responseBody.publicCityList, fromCityName);
                FlightBase_CityAirport toCity = findAirportByCity(responseBody.publicCityList, toCityName);
                if (fromCity != null) fromAirport = fromCity;
                if (toCity != null) toAirport = toCity;
                if (goDate.before(AppStateManager.getServerDate())) {
                    goDate = AppStateManager.getServerDate();
                }
            } else {
                // loadDefaultQueryData overwrites goDate, so the passed date is kept here and
                // restored afterwards.
                Date date = goDate;
                loadDefaultQueryData();
                goDate = date.before(AppStateManager.getServerDate()) ? AppStateManager.getServerDate() : date;
            }
        } else {
            Date date = goDate;
            loadDefaultQueryData();
            goDate = date.before(AppStateManager.getServerDate()) ? AppStateManager.getServerDate() : date;
        }
    }

    /**
     * Restores the query saved by the last search under flightDefault_querydata. If none is stored
     * or it fails to parse, it uses the built-in default airports and the server date. A restored
     * date earlier than the server date is moved up to it, since Date.compareTo gives -1 for an
     * earlier date.
     */
    private void loadDefaultQueryData() {
        String json = AppPreferences.getString2("flightDefault_querydata", "");
        FlyQueryData defaultData = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                defaultData = JsonUtils.parseJackson(json, FlyQueryData.class);
            } catch (Exception e) { }
        }
        if (defaultData == null) {
            fromAirport = FlightBase_CityAirport.buildGoDefaultFlightCityAirport();
            toAirport = FlightBase_CityAirport.buildToDefaultFlightCityAirport();
            goDate = AppStateManager.getServerDate();
        } else {
            fromAirport = defaultData.goFlightBase_CityAirport;
            toAirport = defaultData.toFlightBase_CityAitrport;
            goDate = defaultData.goDate;
            if (goDate.compareTo(AppStateManager.getServerDate()) == -1) {
                goDate = AppStateManager.getServerDate();
            }
        }
        // Needs findViews and initHelpers to have run, since it touches the point views and
        // pointLoader.
        refreshPointState();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshPointState();
    }

    /**
     * When logged out it shows a two-colour login prompt with the arrow icon. When logged in it
     * hides the points rows and requests the points, and the answer comes to onFlyPointLoaded. It
     * also runs on every resume, so a login made elsewhere shows up.
     */
    public void refreshPointState() {
        if (!DisplayUtils.isLoggedIn()) {
            if (flyPointText != null) {
                pointHtml = "<font color=\"#666666\">积分购票抵现金  </font>"
                        + "<b><font color=\"#FB6F2A\">登录</font></b><font color=\"#666666\">查看并使用 </font>";
                flyPointText.setText(Html.fromHtml(pointHtml));
                flyPointIcon.setVisibility(View.VISIBLE);
            }
        } else if (pointLoader != null) {
            hidePointViews();
            pointLoader.queryFlyPoint();
        }
    }

    /**
     * Joins month and day with the 月 and 日 suffixes, so parts {"3","15"} give "3月15日"; if
     * FlightUtils.splitDate returns null the result is an empty string.
     */
    private String formatDate(Date date) {
        String[] parts = FlightUtils.splitDate(date);
        StringBuffer sb = new StringBuffer();
        if (parts != null) {
            sb.append(parts[0]).append("月");
            sb.append(parts[1] + "日");
        }
        String result = sb.toString();
        sb.delete(0, sb.length());
        return result;
    }

    /**
     * With swap true and both airports set, exchanges them before redrawing; a null airport shows
     * as empty text.
     */
    private void updateCityViews(boolean swap) {
        if (fromAirport != null && toAirport != null && swap) {
            FlightBase_CityAirport temp = fromAirport;
            fromAirport = toAirport;
            toAirport = temp;
        }
        fromCityText.setText(fromAirport != null ? fromAirport.CityName : null);
        toCityText.setText(toAirport != null ? toAirport.CityName : null);
    }

    private void updateDateViews() {
        goTimeText.setText(formatDate(goDate));
        updateDateText();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.change_city_image) {
            playSwapAnimation();
        } else if (v.getId() == R.id.from_city_name_text) {
            // Type 1 marks the departure side; the picker passes it back to choose which airport
            // to set.
            pickingCityType = 1;
            showCityPicker();
        } else if (v.getId() == R.id.search_submit) {
            // The same-city check compares only CityName. A valid query is saved as the next
            // default before the list screen opens.
            if (fromAirport.CityName.equals(toAirport.CityName)) {
                DialogHelper.showMessage(activity, "出发城市和到达城市不能相同");
            } else {
                saveQueryData(buildQueryData());
                openFlightList();
            }
        } else if (v.getId() == R.id.time_check_rl) {
            showDatePicker();
        } else if (v.getId() == R.id.to_city_name_text) {
            pickingCityType = 2;
            showCityPicker();
        } else if (v.getId() == R.id.fly_point) {
            // Logged-out users get the login dialog. Logged-in users follow the link only when a
            // visible points result with a non-empty jmpUrl has arrived.
            if (!DisplayUtils.isLoggedIn()) {
                showLoginDialog();
            } else if (pointEntity != null && !pointEntity.hide && !TextUtils.isEmpty(pointEntity.jmpUrl)) {
                WebPageLauncher.openPage(activity, pointEntity.jmpUrl);
            }
        }
    }

    /**
     * After a login the listener hides and clears the banner and asks for the points again;
     * closing the dialog changes nothing.
     */
    private void showLoginDialog() {
        LoginFragment.newInstance(2, new PositionListener() {
            @Override
            public void onItemOpened(int position) {
                hidePointViews();
                flyPointText.setText("");
                if (pointLoader != null) {
                    pointLoader.queryFlyPoint();
                }
            }

            @Override
            public void onItemClosed(int position) { }
        }, null, null, true, pageNumStr).show(getChildFragmentManager(), null);
    }

    /**
     * Runs only when the point tip is neither disabled nor hidden. The image view loads jmpUrl
     * through Glide, with the fly_point drawable as placeholder and on error.
     */
    private void showPointTip(FlyPointEntity entity) {
        if (!DisplayUtils.isPointTipDisabled() && !DisplayUtils.isPointTipHidden()) {
            if (DialogHelper.isActivityUsable(activity)) {
                Glide.with(activity)
                        .load(entity.jmpUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.fly_point)
                        .error(R.drawable.fly_point)
                        .into(flyLeftImage);
            }
            if (!TextUtils.isEmpty(pointEntity.getMsg())) {
                pointEntity.getMsg();
                // The message is a format string: point and pointOffset are wrapped in bold tags
                // and fill its first two placeholders, so 200 and 2 become <b>200</b> and
                // <b>2</b>; the whole text is then drawn orange and the arrow icon is hidden.
                String msg2 = String.format(pointEntity.getMsg(), "<b>" + pointEntity.point + "</b>",
                        "<b>" + pointEntity.pointOffset + "</b>");
                if (!TextUtils.isEmpty(msg2)) {
                    showPointViews();
                    flyPointText.setText(Html.fromHtml("<font color=\"#FB6F2A\">" + msg2 + "</font>"));
                    flyPointIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    private void hidePointViews() {
        flyPointLinear.setVisibility(View.GONE);
        flyPointTopImage.setVisibility(View.GONE);
    }

    private void showPointViews() {
        flyPointLinear.setVisibility(View.VISIBLE);
        flyPointTopImage.setVisibility(View.VISIBLE);
    }

    private void playSwapAnimation() {
        fromCityText.clearAnimation();
        toCityText.clearAnimation();
        changeCityImage.clearAnimation();
        fromCityText.startAnimation(fromSwapAnim);
        toCityText.startAnimation(toSwapAnim);
        changeCityImage.startAnimation(rotateAnim);
    }

    /**
     * The callback writes the chosen airport to the side given by pickType and updates that label.
     * The picker is added as a child fragment with no container, and commitAllowingStateLoss
     * avoids the exception a plain commit throws after state is saved.
     */
    private void showCityPicker() {
        cityCheckFragment = AirTravalCityCheckFragment.GetInstance(new AirTravalCityCheckFragment.OnCitySelectedListener() {
            @Override
            public void onCitySelected(FlightBase_CityAirport city, int pickType) {
                if (pickType == 1) {
                    fromAirport = city;
                    fromCityText.setText(fromAirport.CityName);
                } else if (pickType == 2) {
                    toAirport = city;
                    toCityText.setText(toAirport.CityName);
                }
            }
        }, pickingCityType, pageNumStr, true);
        FragmentManager fm = getChildFragmentManager();
        if (fm != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(cityCheckFragment, null);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * The fast-click guard keeps a double tap from opening two pickers; goDate is passed as both
     * dates.
     */
    private void showDatePicker() {
        if (!DisplayUtils.isFastDoubleClick()) {
            roomDateFragment = SelectRoomDateFragment.newInstance(createDateSelectListener(),
                    goDate, goDate, true, false, pageNumStr, false);
            roomDateFragment.show(getChildFragmentManager(), null);
        }
    }

    /**
     * Either callback makes the picked day the new goDate and redraws the date row; a range keeps
     * only its start, and cancelling leaves goDate unchanged.
     */
    public SelectRoomDateFragment.DateSelectListener createDateSelectListener() {
        return new SelectRoomDateFragment.DateSelectListener() {
            @Override
            public void onDateRangeSelected(Date start, Date end) {
                goDate = start;
                updateDateViews();
            }

            @Override
            public void onDateSelected(Date date) {
                goDate = date;
                updateDateViews();
            }

            @Override
            public void onCancel() { }
        };
    }

    /**
     * Passes a fresh query and this page's pageNumStr, with request code 1 and custom enter and
     * exit animations.
     */
    private void openFlightList() {
        Intent intent = new Intent(activity, FlyTravalListActivity.class);
        intent.putExtra("FlightQueryData", buildQueryData());
        intent.putExtra("prePageNumStr", pageNumStr);
        startActivityForResult(intent, 1);
        activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    /**
     * Snapshots the current airports and date, and also keeps the snapshot in queryData.
     */
    private FlyQueryData buildQueryData() {
        queryData = new FlyQueryData();
        queryData.goDate = goDate;
        queryData.toFlightBase_CityAitrport = toAirport;
        queryData.goFlightBase_CityAirport = fromAirport;
        return queryData;
    }

    /**
     * Skipped when goDate is null, which leaves the previous label in place.
     */
    private void updateDateText() {
        if (goDate != null) {
            dayDescText.setText(FlightUtils.getDayLabelFromServer(goDate));
        }
    }

    /**
     * Saved as JSON under the key loadDefaultQueryData reads, so the next form opened without city
     * names starts from this search.
     */
    private void saveQueryData(FlyQueryData data) {
        if (data != null) {
            AppPreferences.putString2("flightDefault_querydata", JsonUtils.toJackson(data));
        }
    }

    /**
     * On success the city list is cached under fly_chache_data for loadCachedCities. The passed
     * city names are then looked up again, and any match replaces its airport before the labels
     * are redrawn; with null names nothing is replaced.
     */
    @Override
    public void onGetFlightCity(QueryCityAirportResponseBody responseBody, String error) {
        if (StringUtils.isEmptyText(error) && responseBody != null) {
            AppPreferences.putString2("fly_chache_data", JsonUtils.toJackson(responseBody));
            responseBody.getPublicCityList(null);
            FlightBase_CityAirport fromCity = findAirportByCity(responseBody.publicCityList, fromCityName);
            FlightBase_CityAirport toCity = findAirportByCity(responseBody.publicCityList, toCityName);
            if (fromCity != null) fromAirport = fromCity;
            if (toCity != null) toAirport = toCity;
            updateCityViews(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses a showing loading dialog so it does not outlive the view.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Returns the first city whose CityName equals name exactly, or null for an empty name or no
     * match. Entries with an empty CityName are skipped, and cities must not be null when name is
     * non-empty.
     */
    public FlightBase_CityAirport findAirportByCity(List<FlightBase_CityAirport> cities, String name) {
        FlightBase_CityAirport result = null;
        if (!StringUtils.isEmptyText(name)) {
            for (FlightBase_CityAirport city : cities) {
                if (!StringUtils.isEmptyText(city.CityName) && name.equals(city.CityName)) {
                    result = city;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Starts the city list request, then sets a first offsetX of screen width minus 77 dp: 1080 px
     * at density 3 gives 1080 - 231 = 849. After layout it measures the gap between the two
     * labels' left edges, so 48 and 800 give 752, and rebuilds the animations. A gap of 0 or less
     * keeps the screen-width estimate.
     */
    private void initLayoutMeasure() {
        try {
            cityDataLoader.loadFlightCities();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        offsetX = DisplayUtils.getScreenWidth(activity) - DisplayUtils.dip2px(activity.getResources(), 77);
        // Measure the distance between both city labels once laid out, for the swap animation
        try {
            fromCityText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    fromCityText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    final int fromLeft = fromCityText.getLeft();
                    // Nested so fromLeft is already known; each listener removes itself, so the
                    // measuring runs only once.
                    toCityText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            toCityText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            int toLeft = toCityText.getLeft();
                            offsetX = toLeft - fromLeft;
                            if (offsetX <= 0) {
                                offsetX = DisplayUtils.getScreenWidth(activity) - DisplayUtils.dip2px(activity.getResources(), 77);
                            }
                            initAnimations();
                        }
                    });
                }
            });
        } catch (Exception e) { }
    }

    /**
     * Adds a fixed 62 pixels to the given left margin, so 100 becomes 162, and keeps the other
     * margins; it does nothing before findViews has run.
     */
    public void setPointIconMargin(int leftMargin) {
        if (flyPointTopImage != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) flyPointTopImage.getLayoutParams();
            int marginLeft = leftMargin + 62;
            lp.setMargins(marginLeft, lp.topMargin, lp.rightMargin, lp.bottomMargin);
            flyPointTopImage.setLayoutParams(lp);
        }
    }

    /**
     * Null or hidden results are ignored, which leaves any earlier pointEntity and banner as they
     * were.
     */
    @Override
    public void onFlyPointLoaded(FlyPointEntity entity) {
        if (entity != null && !entity.hide) {
            pointEntity = entity;
            showPointTip(entity);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationRepeat(Animation animation) { }

    /**
     * Fires when toSwapAnim ends, as the labels return to their places, and swaps the airports and
     * their text.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        updateCityViews(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Overwrites the cached city list with null when the fragment is destroyed, so the cache
        // lives only as long as this fragment.
        AppPreferences.putString2("fly_chache_data", null);
    }
}
