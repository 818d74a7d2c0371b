/*
 * Opens the registration and account web pages from MainActivity and checks that each page loads
 * its address, stays hidden behind the progress bar until it finishes, and closes through the
 * toolbar back button.
 */
package com.brivolix.netballworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.brivolix.netballworld.activities.MainActivity;
import com.brivolix.netballworld.fragments.AccountFragment;

import org.junit.Test;

public class WebScreensTest extends AppTest {

    /**
     * Calls onPageFinished through the shadow's WebViewClient, since Robolectric loads no page
     * itself. Before that call the web view must be invisible with the spinner shown; after it,
     * the reverse.
     */
    private void assertLoadsHiddenUntilFinished(MainActivity main, int webViewId, String url) {
        WebView web = main.findViewById(webViewId);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, web.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.progressBar).getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void registrationAndAccountPagesLoadInAWebView() throws Exception {
        serveSampleData();
        MainActivity main = launchSection(R.id.home_menu_more_button_container);
        // Goes from the logged-out More screen to the login form, then on to registration.
        main.findViewById(R.id.more_logged_out_login_button).performClick();
        idleFor(100);
        main.findViewById(R.id.login_form_register_button).performClick();
        idleFor(100);
        assertLoadsHiddenUntilFinished(main, R.id.registration_webview, "https://account.netballworld.example/register");
        main.findViewById(R.id.toolbar_back).performClick();
        idleFor(100);
        // The back button must remove the fragment, not just hide it, so its tag is no longer
        // found.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("RegistrationFragment"));

        // Opens the account page directly through onLoadDetailFragment instead of signing in
        // first.
        main.onLoadDetailFragment(new AccountFragment(), "AccountFragment");
        idleFor(100);
        assertLoadsHiddenUntilFinished(main, R.id.account_webview, "https://account.netballworld.example/account");
        main.findViewById(R.id.toolbar_back).performClick();
        idleFor(100);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("AccountFragment"));
    }
}
