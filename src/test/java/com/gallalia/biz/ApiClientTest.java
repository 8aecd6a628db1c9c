/*
 * Exercises ApiClient's request dispatch against the test backend. A Recorder logs each callback
 * as its name plus the request id, so each test can assert both which callbacks fired and in what
 * order. Each test builds a RequestInfo, sends it, calls settle() and then checks the recorded
 * calls. It also checks the side effects on shared state: the AppEntity config, the image cache,
 * GuestInfo and its persisted login, and toasts. The expected orders put finish before success,
 * auth or error, and a silent request gets no error callback at all.
 */
package com.gallalia.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.ImageCache;
import com.gallalia.backend.Backend;
import com.gallalia.biz.response.AppConfigResponse;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.GuestInfoResponse;
import com.gallalia.entity.AppEntity;
import com.gallalia.entity.GuestInfo;
import com.gallalia.testing.AppTest;

import org.apache.http.client.HttpResponseException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ApiClientTest extends AppTest {
    /**
     * Application context from Robolectric, passed to every ApiClient call in these tests.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Records each callback as a "name id" string in arrival order and keeps the last response or
     * error. Every method returns the result of ArrayList.add, which is always true.
     */
    static class Recorder implements RequestCallback2 {
        final List<String> calls = new ArrayList<>();
        BaseResponse response;
        Throwable error;

        public boolean onBeforeRequest(int id) {
            return calls.add("before " + id);
        }

        public boolean onResponseSuccess(BaseResponse r, int id) {
            response = r;
            return calls.add("success " + id);
        }

        public boolean onResponseError(Throwable e, String content, int id) {
            error = e;
            return calls.add("error " + id);
        }

        public boolean onFinishRequest(int id) {
            return calls.add("finish " + id);
        }

        /**
         * The auth-change callback also stores the response, so a test can read its result code
         * the same way it would after a success.
         */
        public boolean onResponseAuthChange(BaseResponse r, int id) {
            response = r;
            return calls.add("auth " + id);
        }
    }

    @Test
    public void typedDataReachesCallbackAfterFinish() {
        Recorder r = new Recorder();
        // Because AppEntity.class is passed, the test later casts getData() to AppEntity and reads
        // FlightHost from it.
        ApiClient.sendRequest(context, new RequestInfo(7, "/client/app/start/", new JSONObject(),
                new BaseResponse(), r), AppEntity.class);
        settle();
        // The expected order puts finish ahead of success, so code in a success callback runs
        // after the request is already marked finished.
        assertEquals(Arrays.asList("before 7", "finish 7", "success 7"), r.calls);
        assertEquals(Backend.baseUrl(), ((AppEntity) r.response.getData()).FlightHost);
    }

    @Test
    public void startConfigIsLoadedAndCached() throws Exception {
        ApiClient.sendRequest(context, new RequestInfo(2, "/client/app/start/",
                new JSONObject().put("resolution", 2073600), true, new AppConfigResponse(), new Recorder(), false, false));
        settle();
        // Clearing the in-memory instance before calling GetInstance means the ApiUrl and
        // plane-ticket flag checked below must come from what the request stored.
        AppEntity.setInstance(null);
        // ApiUrl is the backend base URL with a trailing slash added.
        assertEquals(Backend.baseUrl() + "/", AppEntity.GetInstance().ApiUrl);
        assertTrue(AppEntity.isSupportPlaneTicket());
    }

    @Test
    public void imageCaptchaLandsInImageCache() throws Exception {
        // Marks external storage as mounted and registers StatFs figures for it before the request
        // runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        Recorder r = new Recorder();
        // sendPlainRequest still reports before, finish and success to the callback in the same
        // order as sendRequest.
        ApiClient.sendPlainRequest(context, new RequestInfo(3, "/client/guest/GetImgCaptcha/",
                new JSONObject().put("type", "login"), new BaseResponse(), r));
        settle();
        assertEquals(Arrays.asList("before 3", "finish 3", "success 3"), r.calls);
        // The bitmap is read back under the key "authcode". The backend keeps the 4-character code
        // under "captcha:" plus the type sent, here "captcha:login".
        Bitmap captcha = ImageCache.loadBitmap("authcode");
        assertEquals(100, captcha.getWidth());
        assertEquals(4, Backend.store().codes.get("captcha:login").length());
    }

    @Test
    public void autoLoginRefreshesTheStoredToken() {
        // signIn returns the token of the session it created; the token after AutoLogin must
        // differ from it.
        String old = signIn("13800000001");
        Recorder r = new Recorder();
        ApiClient.sendRequest(context, new RequestInfo(1, "/client/guest/AutoLogin/", null, true,
                new GuestInfoResponse(), r, false, false));
        settle();
        assertTrue(r.response.isSuccess());
        String token = GuestInfo.GetInstance().TOKEN;
        assertNotEquals(old, token);
        // The new token must exist as a backend session and must also appear in the persisted
        // login info string.
        assertNotNull(Backend.store().session(token));
        assertTrue(AppPreferences.getString2(AppPreferences.loginInfoKey, "").contains(token));
    }

    @Test
    public void expiredTokenClearsSessionInsteadOfSuccess() {
        signIn("13800000001");
        // Backend.reset() runs after signIn, and the AutoLogin request then ends in the
        // auth-change callback with result code -1001 instead of success.
        Backend.reset();
        Recorder r = new Recorder();
        ApiClient.sendRequest(context, new RequestInfo(4, "/client/guest/AutoLogin/", null,
                new BaseResponse(), r, true));
        settle();
        assertEquals(Arrays.asList("before 4", "finish 4", "auth 4"), r.calls);
        assertEquals(-1001, r.response.getResultCode());
        // After the auth change no GuestInfo remains, and a toast built from the app's own layout
        // is shown; its text is read through the showtosttext view.
        assertNull(GuestInfo.GetInstance());
        assertEquals("登录已过期，请重新登录", ((android.widget.TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.gallalia.R.id.showtosttext)).getText().toString());
    }

    @Test
    public void httpErrorReachesErrorCallbackUnlessSilent() {
        Recorder loud = new Recorder();
        Recorder quiet = new Recorder();
        // Both requests go to a path the backend does not serve. The second request differs only
        // by the extra true flag.
        ApiClient.sendRequest(context, new RequestInfo(5, "/client/no/SuchPath/", null, new BaseResponse(), loud));
        ApiClient.sendRequest(context, new RequestInfo(6, "/client/no/SuchPath/", null, true, new BaseResponse(), quiet));
        settle();
        assertEquals(Arrays.asList("before 5", "finish 5", "error 5"), loud.calls);
        // The reported error is an HttpResponseException carrying status 404.
        assertEquals(404, ((HttpResponseException) loud.error).getStatusCode());
        // The quiet request still gets before and finish, but no error callback.
        assertEquals(Arrays.asList("before 6", "finish 6"), quiet.calls);
    }
}
