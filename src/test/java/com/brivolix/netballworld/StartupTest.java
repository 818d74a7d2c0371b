/*
 * Robolectric tests of SplashActivity's startup. On a first run it fetches every feed into
 * DataStorageUtil, logs in with stored credentials if any, then starts HomeActivity and finishes.
 * If the feeds fail on a first run, it shows a toast and stays. A later run with stored data goes
 * home anyway. A stored competition id other than the current one clears the stored data before
 * anything else.
 */
package com.brivolix.netballworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.brivolix.netballworld.activities.HomeActivity;
import com.brivolix.netballworld.activities.SplashActivity;
import com.brivolix.netballworld.utils.DataStorageUtil;
import com.brivolix.paymentsdk.PaymentSDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StartupTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * setup drives the splash through create, start and resume, and the one-second idle lets its
     * delayed steps run.
     */
    private SplashActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(1000);
        return splash;
    }

    /**
     * The one-element array lets the lambda keep the intent, which getNextStartedActivity hands
     * out only once.
     */
    private Intent waitForHome(SplashActivity splash) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return next[0];
    }

    @Test
    public void splashStoresEveryFeedLogsInAndOpensHome() throws Exception {
        serveSampleData();
        startSessionServer(sessionServer());
        DataStorageUtil storage = DataStorageUtil.getInstance(context);
        // Stored credentials make the splash log in to the stub session server during startup.
        storage.saveUserDetails(ACCOUNT_EMAIL, ACCOUNT_PASSWORD);

        waitForHome(launch());

        // These counts come from the sample feeds; for example, 42 squad entries matches six teams
        // of seven players each.
        assertEquals(6, storage.getSavedLadderData().size());
        assertEquals(7, storage.getFixtureData().size());
        assertEquals(6, storage.getTeamStatsData().size());
        assertEquals(42, storage.getPlayerStatsData().size());
        assertEquals(6, storage.getSeedingsList().size());
        assertEquals(42, storage.getSquadListsData().size());
        assertEquals(2, storage.getLiveVideos().getSections().get(0).getItemData().size());
        // The current competition id is saved, and the first-run flag is set only after every feed
        // was stored.
        assertEquals("11108", storage.getCurrentCompetitionID());
        assertTrue(storage.getFirstTimeSetup());
        assertTrue(PaymentSDK.getInstance().isLoggedIn());
    }

    @Test
    public void firstRunWithTheFeedsDownShowsTheSetupErrorAndStays() {
        // No feeds are served, so every fetch fails on this first run.
        SplashActivity splash = launch();
        waitUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("An error occurred during setup.\nPlease check your connection.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        assertFalse(DataStorageUtil.getInstance(context).getFirstTimeSetup());
    }

    @Test
    public void laterRunWithTheFeedsDownGoesHomeOnStoredData() {
        DataStorageUtil storage = DataStorageUtil.getInstance(context);
        // The first-run flag plus a stored ladder let the splash go home on stored data, without a
        // toast. No credentials are stored, so there is no login.
        storage.saveFirstTimeSetup(true);
        storage.saveLadderData("[{\"squadId\":1,\"squadName\":\"Australia\"}]");

        waitForHome(launch());

        assertEquals("Australia", storage.getSavedLadderData().get(0).getSquadName());
        assertNull(ShadowToast.getLatestToast());
        assertFalse(PaymentSDK.getInstance().isLoggedIn());
    }

    @Test
    public void aChangedCompetitionIdClearsStoredData() {
        DataStorageUtil storage = DataStorageUtil.getInstance(context);
        // "10393" differs from the current id "11108", so launching clears the ladder and the id
        // and resets the first-run flag.
        storage.saveCurrentCompetitionID("10393");
        storage.saveFirstTimeSetup(true);
        storage.saveLadderData("[]");

        launch();

        assertNull(storage.getSavedLadderData());
        assertNull(storage.getCurrentCompetitionID());
        assertFalse(storage.getFirstTimeSetup());
    }

    @Test
    public void theSameCompetitionIdKeepsStoredData() {
        DataStorageUtil storage = DataStorageUtil.getInstance(context);
        // A matching id leaves the stored ladder in place.
        storage.saveCurrentCompetitionID("11108");
        storage.saveLadderData("[]");

        launch();

        assertNotNull(storage.getSavedLadderData());
    }
}
