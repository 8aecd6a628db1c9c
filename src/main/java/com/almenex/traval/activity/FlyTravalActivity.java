/*
 * Hosts a flight search fragment and a train search fragment in one container under a horizontal
 * advert banner, switching between them by tab clicks. The goCityName, toCityName and goDataStr
 * extras are read once and passed to both fragments, so both tabs start from the same route and
 * date. The banner shows a default item at once and is replaced only when TripAdvertQuery calls
 * onBannerLoaded with a non-empty advert list. Tab switching only shows and hides the two
 * fragments added in onCreate; it never recreates them.
 */
package com.almenex.traval.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.almenex.traval.adapter.FlightBannerAdapter;
import com.almenex.traval.entity.FlightBannerAdvertListEntity;
import com.almenex.traval.entity.FlightBannerInfo;
import com.almenex.traval.fragment.FlySelectFragment;
import com.almenex.traval.fragment.TrainSelectFragment;
import com.almenex.traval.presenter.TripAdvertQuery;
import com.almenex.utils.WebPageLauncher;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Flight and train home: a flight tab (FlySelectFragment) and a train tab (TrainSelectFragment)
 * under the travel advert banner. Extras goCityName, toCityName and goDataStr preset the flight
 * search.
 */
public class FlyTravalActivity extends AbstractBaseActivity implements View.OnClickListener, TripAdvertQuery.BannerListener {

    private TextView flightTab;
    private TextView trainTab;
    private FlySelectFragment flySelectFragment;
    private TrainSelectFragment trainSelectFragment;
    private FlightBannerAdapter bannerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fly_traval_activity);
        flightTab = (TextView) findViewById(R.id.fly_tab_flight);
        trainTab = (TextView) findViewById(R.id.fly_tab_train);
        flightTab.setOnClickListener(this);
        trainTab.setOnClickListener(this);

        RecyclerView bannerView = (RecyclerView) findViewById(R.id.fly_banner);
        bannerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The prePageNumStr extra is passed to the banner adapter unchanged.
        bannerAdapter = new FlightBannerAdapter(this, getIntent().getStringExtra("prePageNumStr"));
        // The default banner is set before the query runs, so the strip is filled while loading
        // and stays filled if the query fails.
        bannerAdapter.showDefaultBanner();
        bannerView.setAdapter(bannerAdapter);
        bannerAdapter.setBannerClickListener(new FlightBannerAdapter.OnBannerClickListener() {
            @Override
            public void onBannerClick(FlightBannerAdvertListEntity bannerBean) {
                // A banner tap opens the advert's link URL through WebPageLauncher.
                WebPageLauncher.openPage(FlyTravalActivity.this, bannerBean.getLinkUrl());
            }
        });

        String goCity = getIntent().getStringExtra("goCityName");
        String toCity = getIntent().getStringExtra("toCityName");
        Date goDate = parseDate(getIntent().getStringExtra("goDataStr"));
        flySelectFragment = FlySelectFragment.newInstance(goCity, toCity, goDate);
        trainSelectFragment = TrainSelectFragment.newInstance(goCity, toCity, goDate);
        // Both fragments are added to the same container in one transaction with the train one
        // hidden, so each keeps its entered state across tab switches; commitAllowingStateLoss
        // avoids the IllegalStateException thrown when committing after state was saved.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fly_traval_content, flySelectFragment)
                .add(R.id.fly_traval_content, trainSelectFragment)
                .hide(trainSelectFragment)
                .commitAllowingStateLoss();
        // Selecting the flight tab here matches the fragment left visible above.
        flightTab.setSelected(true);
        try {
            // Any exception while building or sending the advert query leaves the default banner
            // in place.
            new TripAdvertQuery(this, null, false).setListener(this).queryTripAdvert();
        } catch (Exception e) {
            bannerAdapter.showDefaultBanner();
        }
    }

    /**
     * Null, empty or unparsable text falls back to the current date; SimpleDateFormat is lenient
     * by default, so out-of-range month or day values roll over instead of failing.
     */
    private Date parseDate(String text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd").parse(text);
            } catch (ParseException e) {
            }
        }
        return new Date();
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than the flight tab is treated as the train tab.
        boolean flight = v.getId() == R.id.fly_tab_flight;
        flightTab.setSelected(flight);
        trainTab.setSelected(!flight);
        if (flight) {
            getSupportFragmentManager().beginTransaction().show(flySelectFragment).hide(trainSelectFragment)
                    .commitAllowingStateLoss();
            // refreshPointState runs only when the flight tab is shown again, not for the train
            // tab.
            flySelectFragment.refreshPointState();
        } else {
            getSupportFragmentManager().beginTransaction().show(trainSelectFragment).hide(flySelectFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onBannerLoaded(FlightBannerInfo banner) {
        // A null or empty advert list keeps the banner that is already showing.
        if (banner != null && banner.AdvertList != null && !banner.AdvertList.isEmpty()) {
            bannerAdapter.setBanners(banner.AdvertList);
        }
    }
}
