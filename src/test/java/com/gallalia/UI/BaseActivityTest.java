/*
 * Checks how BaseActivity routes on its TYPE extra. The web-page type puts a WebViewFragment into
 * the content view and loads the given URL. An unrecognised type finishes the screen at once.
 */
package com.gallalia.UI;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Searches the view tree depth first, in child order, and returns the first WebView it meets,
     * or null if there is none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void panoramaLinkOpensAsAWebPage() {
        // URL, title, flash flag and type are all passed as extras; TYPE selects the web-page
        // route.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class)
                .putExtra("URL", "https://m.example.com/360/h1")
                .putExtra("TITLE", "360全景")
                .putExtra("isShowFlash", true)
                .putExtra("TYPE", BaseActivity.TYPE_WEB_PAGE);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        // Idling the looper lets the fragment attach and its page load run before anything is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof WebViewFragment);
        WebView page = findWebView(activity.findViewById(android.R.id.content));
        // startsWith allows the loaded address to carry anything appended after the given URL.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://m.example.com/360/h1"));
    }

    @Test
    public void unknownTypeClosesTheScreen() {
        // A TYPE value of 3 has no route, so the screen is already finishing after setup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class).putExtra("TYPE", 3);
        assertTrue(Robolectric.buildActivity(BaseActivity.class, intent).setup().get().isFinishing());
    }
}
