package com.gallalia.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.auth.ShareApiUtils;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.AppConfigResponse;
import com.gallalia.backend.Backend;
import com.gallalia.backend.Store;
import com.gallalia.entity.GuestInfo;
import com.google.gson.JsonObject;
import com.loopj.android.http.a_2;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

/**
 * Base of Robolectric tests that talk to the stand-in backend: {@code class FooTest extends AppTest}.
 * Before the tests the backend (stubs/com/gallalia/backend) runs on a free port and the system
 * properties gallalia.api and gallalia.tracking point ApiClient and the usage tracker at it;
 * before each test its store is seeded afresh.
 * After an action that sends requests, call {@link #settle()}: it waits for the HTTP calls and runs
 * their callbacks on the main looper. {@link #signIn(String)} opens a backend session for a seeded
 * guest and stores it in the app as its login paths do. Each test starts signed out, with no share listener
 * that a web page of an earlier test left.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Runs before Robolectric creates the Application, which reads the addresses as the program starts. */
    @BeforeClass
    public static void startBackend() {
        String base = "http://127.0.0.1:" + Backend.start(0);
        System.setProperty("gallalia.api", base + "/");
        System.setProperty("gallalia.tracking", base);
    }

    @Before
    public void resetBackend() {
        Backend.reset();
        DisplayUtils.resetState();
        DisplayUtils.currentLocation = null;
        GuestInfo.setInstance(null);
        new ShareApiUtils().resetShareCallback(null);
    }

    protected static void settle() {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (a_2.pending() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                if (a_2.pending() == 0) {
                    return;
                }
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("requests still running after 10 s");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Returns the session token of the guest with this mobile number. */
    protected static String signIn(String mobile) {
        Store store = Backend.store();
        JsonObject guest = store.find("guests", "Mobile", mobile);
        String token = store.openSession(guest, store.newSignKey());
        GuestInfo.SaveCache(store.guestView(guest, token).toString());
        return token;
    }

    /** Loads the start config as the launcher does: it points the flight and SDK hosts at the backend. */
    protected static void loadStartConfig() throws JSONException {
        RequestCallback2 quiet = (RequestCallback2) Proxy.newProxyInstance(RequestCallback2.class.getClassLoader(),
                new Class<?>[]{RequestCallback2.class}, (proxy, method, args) -> false);
        ApiClient.sendRequest(RuntimeEnvironment.getApplication(), new RequestInfo(2, "/client/app/start/",
                new JSONObject().put("resolution", 2073600), true, new AppConfigResponse(), quiet, false, false));
        settle();
    }

    /** The words of the latest toast, shown on the app's own toast view. */
    protected static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.showtosttext)).getText().toString();
    }

    /** The texts of a view and its children, each followed by '|'. */
    protected static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
