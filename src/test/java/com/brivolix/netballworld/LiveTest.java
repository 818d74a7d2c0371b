/*
 * Checks the Live section: its tabs and match pages, and what tapping a live match's video does in
 * three cases. The cases are a visitor, a signed-in fan the session server gives no subscription,
 * and a fan it grants. liveMatches launches the section and stores the activity in main. It
 * collects the LiveMatchFragment pages from the child fragment manager of the fragment tagged
 * "Live".
 */
package com.brivolix.netballworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.brivolix.netballworld.activities.MainActivity;
import com.brivolix.netballworld.activities.VideoPlayerActivity;
import com.brivolix.netballworld.fragments.LiveMatchFragment;
import com.google.android.material.tabs.TabLayout;
import com.kaltura.playersdk.PlayerViewController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class LiveTest extends AppTest {

    private MainActivity main;

    private List<View> liveMatches() {
        main = launchSection(R.id.home_menu_live_button);
        // The match pages are children of the Live fragment, so the activity's own fragment
        // manager would not list them.
        return views(main.getSupportFragmentManager().findFragmentByTag("Live").getChildFragmentManager(), LiveMatchFragment.class);
    }

    @Test
    public void liveTabShowsEachLiveMatchAndAsksToLogInForItsVideo() throws Exception {
        serveSampleData();
        List<View> pages = liveMatches();

        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals("Match 1", tabs.getTabAt(0).getText());
        assertEquals("Match 2", tabs.getTabAt(1).getText());
        // The first page's lower texts fill in later than its title, so the test waits for "Live
        // Scores" before it compares.
        waitUntil(() -> texts(pages.get(0)).contains("Live Scores"));
        assertEquals(Arrays.asList("New Zealand vs South Africa", "LIVE", "Lineups", "Live Scores"), texts(pages.get(0)).subList(0, 4));
        // The second match has not started, so its page shows a start time where the first shows
        // LIVE.
        assertEquals(Arrays.asList("Jamaica vs Malawi", "14:00"), texts(pages.get(1)).subList(0, 2));

        // With no one signed in, the tap opens a Login Required dialog, and its positive button
        // opens LoginFragment.
        pages.get(0).findViewById(R.id.live_match_video_container).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Login Required"));
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("LoginFragment"));
    }

    @Test
    public void aLoggedInFanWithoutSubscriptionIsToldSo() throws Exception {
        serveSampleData();
        // The default session server signs the fan in before launch but grants no subscription, so
        // the tap ends in a toast and no player is started.
        signInAtStart(sessionServer());
        List<View> pages = liveMatches();

        pages.get(0).findViewById(R.id.live_match_video_container).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("The user has no subscription", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aGrantedEntitlementPlaysTheVideo() throws Exception {
        serveSampleData();
        // GrantingSessionServer answers with Status -1 and a KSession of "ks-" plus the entry id,
        // so the player should get ks-0_live104.
        signInAtStart(new GrantingSessionServer());
        List<View> pages = liveMatches();

        pages.get(0).findViewById(R.id.live_match_video_container).performClick();
        // A one-element array lets the polling lambda keep the intent it finds.
        Intent[] player = new Intent[1];
        waitUntil(() -> (player[0] = shadowOf(main).getNextStartedActivity()) != null);

        assertEquals(VideoPlayerActivity.class.getName(), player[0].getComponent().getClassName());
        assertEquals("0_live104", player[0].getStringExtra("VIDEO_ID"));
        assertEquals("ks-0_live104", player[0].getStringExtra("K_SESSION"));
        PlayerViewController view = Robolectric.buildActivity(VideoPlayerActivity.class, player[0]).setup().get().findViewById(R.id.player);
        // The player's video URL is built from the entry id and the granted KS, with autoPlay set
        // to false.
        assertEquals("http://localhost:8733/p/2503451/uiconf_id/44012301/entry_id/0_live104?ks=ks-0_live104&autoPlay=false",
                view.getConfig().getVideoURL());
    }
}
