package com.gallalia.Common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.almenex.common.AppStateManager;
import com.bumptech.glide.request.target.ViewTarget;
import com.almenex.utils.CompanyMemberConfig;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.quabelio.hudata.HudTracker;
import com.quabelio.hudata.config.TrackConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The app: keeps the open Activities (top one last) and tells AppStateManager when the app goes to the
 * background and comes back.
 */
public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks {

    private static MyApplication instance;

    /** 1 = the order list must refresh (sent as IsRefresh). */
    public static int sVersionCode;
    /** Hour of the day from which an hourly-room order can no longer pick a room. */
    public static int sMaxLength = 20;
    /** The guest's order count. */
    public static int sDefaultMode;

    private final List<Activity> activities = new ArrayList<>();
    private int startedCount;

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context a() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        new AppPreferences(this);
        registerActivityLifecycleCallbacks(this);
        CompanyMemberConfig.init();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        try {
            // Views that Glide loads into carry their own tags, so Glide keeps its request under an id.
            ViewTarget.setTagId(R.id.glide_tag);
        } catch (IllegalArgumentException alreadySetInThisProcess) {
        }
        TrackConfig.serverUrl = System.getProperty("gallalia.tracking", getString(R.string.tracking_base_url));
        HudTracker.getInstance().init(this, getString(R.string.hudata_app_id), ApiClient.channel);
    }

    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public int getTargetSdkVersion() {
        return getApplicationInfo().targetSdkVersion;
    }

    public void exitApp() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount++ == 0) {
            AppStateManager.setActive(true);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedCount == 0) {
            AppStateManager.setActive(false);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
