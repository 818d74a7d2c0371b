/*
 * Robolectric tests of the More section of MainActivity. Each test serves the sample feeds through
 * AppTest and opens the section from the home menu, sometimes after signing in. It then clicks
 * views and checks their visibility, the URL each link starts, the stored username and the
 * PaymentSDK login state. One test blocks the stub session server in the middle of a request, so
 * that the logout is answered only after the screen is destroyed. It then asserts that nothing is
 * thrown uncaught.
 */
package com.brivolix.netballworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.View;

import com.brivolix.netballworld.activities.MainActivity;
import com.brivolix.netballworld.utils.DataStorageUtil;
import com.brivolix.paymentsdk.PaymentSDK;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;

import stubs.SessionServer;

public class MoreTest extends AppTest {

    /**
     * Set by each test before opened is called, because opened reads its views and shadow from
     * this field.
     */
    private MainActivity main;

    /**
     * Clicks the view and returns the data URI of the activity that the click started.
     * Robolectric's getNextStartedActivity removes the intent it returns, so each call sees only
     * its own click. If the click starts nothing, it returns null and this throws
     * NullPointerException.
     */
    private String opened(int button) {
        main.findViewById(button).performClick();
        return shadowOf(main).getNextStartedActivity().getDataString();
    }

    @Test
    public void moreShowsTheLoginAndLogsOut() throws Exception {
        serveSampleData();
        signInAtStart(sessionServer());
        main = launchSection(R.id.home_menu_more_button_container);

        assertEquals(View.VISIBLE, main.findViewById(R.id.more_logged_in).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.more_logged_out).getVisibility());
        // The first text in the logged-in block is the greeting, built from the signed-in
        // account's full name.
        assertEquals("Logged in as: Jane Smith", texts(main.findViewById(R.id.more_logged_in)).get(0));
        assertEquals("https://account.netballworld.example/account", opened(R.id.more_my_account));

        main.findViewById(R.id.more_logged_in_logout).performClick();
        // Logout finishes asynchronously, so the test polls until the logged-out block appears
        // before checking the other views.
        waitUntil(() -> main.findViewById(R.id.more_logged_out).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.more_logged_in).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.more_my_account).getVisibility());
        assertNull(DataStorageUtil.getInstance(RuntimeEnvironment.getApplication()).getUsername());
        assertEquals(false, PaymentSDK.getInstance().isLoggedIn());
    }

    @Test
    public void aLogoutAnsweredAfterTheScreenClosedStillLogsOut() throws Exception {
        serveSampleData();
        // held opens once the server is inside the "held" entitlement; closed opens once the
        // screen has been destroyed.
        CountDownLatch held = new CountDownLatch(1);
        CountDownLatch closed = new CountDownLatch(1);
        // The server answers one request at a time, so a held KS request holds the logout too.
        signInAtStart(new SessionServer(8732, Paths.get("stubs/accounts.csv")) {
            @Override
            protected String entitlement(String customer, String entryId) {
                if (entryId.equals("held")) {
                    held.countDown();
                    hold(closed);
                }
                return super.entitlement(customer, entryId);
            }
        });
        ActivityController<MainActivity> controller = sectionController(R.id.home_menu_more_button_container);
        // This KS request exists only to occupy the server, so its callback ignores the result.
        PaymentSDK.getInstance().getKS("held", (result, ks, message) -> { });
        // Waits until the server is blocked, so the logout clicked next is sure to queue behind
        // the held request.
        hold(held);

        // uncaughtDuring returns whatever was thrown uncaught while the block ran, so null means
        // the late answer was handled without a crash.
        assertNull(uncaughtDuring(() -> {
            controller.get().findViewById(R.id.more_logged_in_logout).performClick();
            // The screen is destroyed before the server is released, so the logout answer can only
            // arrive after the screen has gone.
            controller.pause().stop().destroy();
            closed.countDown();
            waitUntil(() -> DataStorageUtil.getInstance(RuntimeEnvironment.getApplication()).getUsername() == null);
            // Idles so any main-thread work posted by the late answer also runs inside the check.
            idleFor(100);
        }));
    }

    @Test
    public void moreLinksOpenInACustomTab() throws Exception {
        serveSampleData();
        main = launchSection(R.id.home_menu_more_button_container);

        // No one is signed in here, so My account stays hidden while the other links still open.
        assertEquals(View.GONE, main.findViewById(R.id.more_my_account).getVisibility());
        assertEquals("https://www.netballworld.example/news", opened(R.id.more_news));
        assertEquals("https://tickets.netballworld.example", opened(R.id.more_buy_ticket));
        assertEquals("https://shop.netballworld.example", opened(R.id.more_shop));
        assertEquals("https://federation.netball.example", opened(R.id.more_international_netball_federation));
        assertEquals("https://www.netballworld.example/creating-choices", opened(R.id.more_creating_choices));
        assertEquals("https://www.netballworld.example/support", opened(R.id.more_customer_support));
        assertEquals("https://www.netballworld.example/plan-your-visit", opened(R.id.more_plan_your_visit));
        assertEquals("https://account.netballworld.example/register", opened(R.id.more_logged_out_register_button));
    }

    @Test
    public void socialOpensEachPageAndFacebookInItsApp() throws Exception {
        serveSampleData();
        main = launchSection(R.id.home_menu_more_button_container);
        main.findViewById(R.id.more_social_media).performClick();
        idleFor(100);

        assertEquals("https://twitter.com/netballworld", opened(R.id.social_twitter));
        assertEquals("https://www.instagram.com/netballworld", opened(R.id.social_instagram));
        assertEquals("https://www.facebook.com/netballworld", opened(R.id.social_facebook));

        // Facebook opens in a browser URL until its app package is installed; after that, its
        // version code picks the scheme.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.versionCode = 3002850;
        shadowOf(main.getPackageManager()).installPackage(facebook);
        // With version code 3002850 the app gets the facewebmodal link that wraps the page URL.
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/netballworld", opened(R.id.social_facebook));
        // Installing again under the same package name with a version code one lower switches the
        // link to the page-id form.
        facebook.versionCode = 3002849;
        shadowOf(main.getPackageManager()).installPackage(facebook);
        assertEquals("fb://page/104852310000001", opened(R.id.social_facebook));
    }
}
