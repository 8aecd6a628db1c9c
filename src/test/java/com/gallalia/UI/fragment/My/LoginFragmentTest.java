/*
 * Drives LoginActivity, rebuilt before each test, through its login paths. The SMS-code page is a
 * child fragment inside the fragment in login_host_container. The password page is the second
 * child of a ViewFlipper, reached by clicking login_flippertv. SMS codes and captchas are read
 * back from the store's codes map, so the tests never read a message or an image. The checks land
 * on UserSession, GuestInfo and toasts, and for the reset link on an HTTP fetch of the URL that
 * the app starts.
 */
package com.gallalia.UI.fragment.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.almenex.main.LoginActivity;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.UserSession;
import com.gallalia.R;
import com.gallalia.backend.Backend;
import com.gallalia.entity.GuestInfo;
import com.gallalia.memberCenter.MemberCenterWebViewActivity;
import com.gallalia.testing.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** The unified login dialog: by SMS code, by password (+ image captcha), by QQ. */
public class LoginFragmentTest extends AppTest {

    private LoginActivity login;

    @Before
    public void openLogin() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Advances the main looper's clock by one second and runs any main-thread work due in that
     * time; it is called between two submits on the same page.
     */
    private static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void logsInWithTheSmsCode() {
        ((EditText) login.findViewById(R.id.txtAccount)).setText("13800000001");
        login.findViewById(R.id.layout_logincode_btn).performClick();
        settle();
        String code = Backend.store().codes.get("sms:13800000001");
        // The code page is found by its tag, "VerificationCodeLoginFragment", in the child manager
        // of the fragment in login_host_container, and its view is used for the lookups.
        View page = login.getSupportFragmentManager().findFragmentById(R.id.login_host_container)
                .getChildFragmentManager().findFragmentByTag("VerificationCodeLoginFragment").getView();
        ((EditText) page.findViewById(R.id.phoneAuthCodeET)).setText(code);
        // No submit button is clicked: typing the code and settling is enough for the session to
        // count as logged in.
        settle();
        assertTrue(UserSession.isLoggedIn());
        assertEquals("13800000001", GuestInfo.GetInstance().Mobile);
    }

    @Test
    public void wrongPasswordAsksForTheCaptchaThenLogsIn() {
        // Before the password flow, external storage is made to report as mounted, and
        // ShadowStatFs gives its directory 1000 total, free and available blocks.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        login.findViewById(R.id.login_flippertv).performClick();
        // Index 1 of the flipper is the password page. Its txtAccount shares an id with the field
        // used by the code path, so lookups go through this page view and not the activity.
        View page = ((ViewFlipper) login.findViewById(R.id.login_viewflipper)).getChildAt(1);
        ((EditText) page.findViewById(R.id.txtAccount)).setText("13800000001");
        ((EditText) page.findViewById(R.id.txtPassword)).setText("wrong1");
        page.findViewById(R.id.btnLogin).performClick();
        settle();
        // A wrong password does not log in and makes the captcha row visible.
        assertEquals(View.VISIBLE, page.findViewById(R.id.authCodelayout).getVisibility());
        assertTrue(!UserSession.isLoggedIn());

        later();
        DisplayUtils.resetState();
        ((EditText) page.findViewById(R.id.txtPassword)).setText("abc12345");
        ((EditText) page.findViewById(R.id.EditauthCode)).setText(Backend.store().codes.get("captcha:login"));
        page.findViewById(R.id.btnLogin).performClick();
        settle();
        assertTrue(UserSession.isLoggedIn());
    }

    @Test
    public void messagesSayWhatIsWrongWithTheInput() {
        ((EditText) login.findViewById(R.id.txtAccount)).setText("1380000");
        login.findViewById(R.id.layout_logincode_btn).performClick();
        // No settle() comes between the click and this check, so the seven-digit number's error
        // toast must appear on the click itself.
        assertEquals("请输入正确的手机号码", toastText());

        DisplayUtils.resetState();
        login.findViewById(R.id.login_flippertv).performClick();
        View page = ((ViewFlipper) login.findViewById(R.id.login_viewflipper)).getChildAt(1);
        ((EditText) page.findViewById(R.id.txtAccount)).setText("1380000");
        ((EditText) page.findViewById(R.id.txtPassword)).setText("abc12345");
        page.findViewById(R.id.btnLogin).performClick();
        assertEquals("请输入正确的手机号码", toastText());

        later();
        DisplayUtils.resetState();
        ((EditText) page.findViewById(R.id.txtAccount)).setText("13800000001");
        ((EditText) page.findViewById(R.id.txtPassword)).setText("");
        page.findViewById(R.id.btnLogin).performClick();
        settle();
        assertEquals("请输入密码", toastText());
    }

    @Test
    public void forgotPasswordOpensTheServersResetPage() throws Exception {
        // loadStartConfig runs before the page is opened; the address fetched below is taken from
        // the started activity's URL extra.
        loadStartConfig();
        login.findViewById(R.id.login_flippertv).performClick();
        ((ViewFlipper) login.findViewById(R.id.login_viewflipper)).getChildAt(1).findViewById(R.id.btnForgetPassword).performClick();
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(MemberCenterWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The URL is opened over real HTTP, and the response must be 200 with a body containing
        // the reset-password path.
        HttpURLConnection http = (HttpURLConnection) new URL(page.getStringExtra("URL")).openConnection();
        assertEquals(200, http.getResponseCode());
        assertTrue(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("/local/guest/ResetPassword/"));
    }

    @Test
    public void backspaceAfterTheSpaceDeletesTheDigitBeforeIt() {
        EditText account = login.findViewById(R.id.txtAccount);
        account.setText("13812345678");
        // The account field groups an 11-digit number 3-4-4 with spaces, so 13812345678 shows as
        // 138 1234 5678.
        assertEquals("138 1234 5678", account.getText().toString());
        // Index 4 puts the cursor just after the first space. Backspace there deletes the digit
        // before the space, the '8'. That leaves 1312345678, which is regrouped 3-4-3 as 131 2345
        // 678.
        account.setSelection(4);
        account.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("131 2345 678", account.getText().toString());
    }

    @Test
    public void qqWithoutTheAppStaysOnTheLoginPage() {
        // Nothing in the test installs the QQ app, so the click must leave the user logged out and
        // the login activity open.
        login.findViewById(R.id.btnQQ).performClick();
        settle();
        assertTrue(!UserSession.isLoggedIn());
        assertTrue(!login.isFinishing());
        assertNotNull(((TextView) login.findViewById(R.id.login_flippertv)).getText());
    }
}
