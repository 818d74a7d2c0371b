/*
 * Opens the videos section of MainActivity against served sample data and checks the list. It
 * covers refresh and failure handling, and what a tap on a video does when logged out, signed in
 * without entitlement, or granted. Each test builds its screen through videos() or the AppTest
 * helpers. The last test holds the entitlement reply until the activity is destroyed, to show that
 * a late answer starts nothing and throws nothing.
 */
package com.brivolix.netballworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brivolix.netballworld.activities.MainActivity;
import com.brivolix.netballworld.activities.VideoPlayerActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.Arrays;

public class VideosTest extends AppTest {

    /**
     * The activity of the current test, kept so later checks on toasts, views and started
     * activities can reach it.
     */
    private MainActivity main;

    /**
     * Returns the list only once its adapter is set, so callers can count and click rows at once.
     */
    private RecyclerView videos() {
        main = launchSection(R.id.home_menu_videos_button);
        RecyclerView list = main.findViewById(R.id.video_recycler);
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void videosShowTheFeaturedVideoThenARowPerSectionAndRefresh() throws Exception {
        serveSampleData();
        RecyclerView list = videos();

        // The first row is the featured video with its length; after it comes one row per section
        // title.
        assertEquals(Arrays.asList("Australia v Jamaica highlights | 10m 0s", "Highlights", "Interviews"), rows(list));
        RecyclerView highlights = row(list, 1).findViewById(R.id.video_horizontal_recycler);
        assertEquals(Arrays.asList("New Zealand v England highlights | 9m 0s"), rows(highlights));

        // Replacing this file changes the data the next reload sees. After the clock moves on, the
        // list drops from three rows to two, which shows it is rebuilt from the new data.
        serve("video/on_demand_2.json", "{\"sections\":[]}");
        idleFor(300000);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);

        // With this file gone the next load fails. The list must keep its last two rows while a
        // toast appears and the progress view is hidden.
        Files.delete(data.resolve("video/on_demand_1.json"));
        idleFor(300000);
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Videos not available", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.progress_container).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void tappingAVideoLoggedOutAsksToLogIn() throws Exception {
        serveSampleData();
        RecyclerView list = videos();
        row(list, 0).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Login Required"));
    }

    @Test
    public void aLoggedInFanWithoutSubscriptionIsToldSo() throws Exception {
        serveSampleData();
        signInAtStart(sessionServer());
        RecyclerView list = videos();

        RecyclerView interviews = row(list, 2).findViewById(R.id.video_horizontal_recycler);
        // The second video of the Interviews row, reached through that row's own horizontal list.
        row(interviews, 1).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("The user has no subscription", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGrantedEntitlementPlaysTheVideo() throws Exception {
        serveSampleData();
        signInAtStart(new GrantingSessionServer());
        RecyclerView list = videos();

        row(list, 0).performClick();
        // One-slot array, because the lambda cannot assign a local variable; it keeps the intent
        // found by the last poll.
        Intent[] player = new Intent[1];
        waitUntil(() -> (player[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(VideoPlayerActivity.class.getName(), player[0].getComponent().getClassName());
        // The same VIDEO_ID and K_SESSION extras that VideoPlayerTest gives the player activity.
        assertEquals("0_hl101", player[0].getStringExtra("VIDEO_ID"));
        assertEquals("ks-0_hl101", player[0].getStringExtra("K_SESSION"));
    }

    @Test
    public void anEntitlementAnsweredAfterTheScreenClosedOpensNothing() throws Exception {
        serveSampleData();
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch closed = new CountDownLatch(1);
        CountDownLatch answered = new CountDownLatch(1);
        signInAtStart(new GrantingSessionServer() {
            @Override
            protected String entitlement(String customer, String entryId) {
                // Requests with an empty entryId pass straight through, so only the tapped video's
                // entitlement is held back.
                if (entryId.isEmpty()) {
                    return super.entitlement(customer, entryId);
                }
                // The latches order the steps: asked marks that the request arrived, closed lets
                // the reply go after destroy, and answered marks that the reply is on its way.
                asked.countDown();
                hold(closed);
                answered.countDown();
                return super.entitlement(customer, entryId);
            }
        });
        ActivityController<MainActivity> controller = sectionController(R.id.home_menu_videos_button);
        main = controller.get();
        RecyclerView list = main.findViewById(R.id.video_recycler);
        waitUntil(() -> list.getAdapter() != null);

        assertNull(uncaughtDuring(() -> {
            row(list, 0).performClick();
            hold(asked);
            controller.pause().stop().destroy();
            closed.countDown();
            hold(answered);
            // Idling and then sleeping gives the late reply's callback time to run on both the
            // looper and the network thread before the checks.
            idleFor(100);
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
