/*
 * Robolectric tests of MainActivity's five section fragments and the feeds behind them. Sections
 * are switched through the bottom navigation, and the fragments are checked by tag. A detail
 * screen must stack over its section and go away on back. The feeds must be fetched again after
 * one minute of scheduler time, and a recreated activity must restore its sections without
 * duplicating them. The feed tests replace the served JSON after launch and then wait for
 * DataStorageUtil to reflect it.
 */
package com.brivolix.netballworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivolix.netballworld.activities.MainActivity;
import com.brivolix.netballworld.fragments.BaseFragment;
import com.brivolix.netballworld.utils.DataStorageUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class SectionsTest extends AppTest {

    /**
     * For each of the five tags, asserts that the fragment is added and visible exactly when it is
     * the shown one. The tag is the failure message, and a tag with no fragment throws
     * NullPointerException.
     */
    private static void assertShown(FragmentManager fm, String shown) {
        for (String tag : new String[]{"Teams", "Videos", "Live", "Fixtures", "More"}) {
            Fragment f = fm.findFragmentByTag(tag);
            assertEquals(tag, tag.equals(shown), f.isAdded() && !f.isHidden());
        }
    }

    @Test
    public void bottomNavigationSwitchesSectionsKeepingThemAndDetailsStackOnTop() throws Exception {
        serveSampleData();
        MainActivity main = launchSection(R.id.home_menu_fixtures_button);
        FragmentManager fm = main.getSupportFragmentManager();
        assertShown(fm, "Fixtures");
        // Kept to check later that switching back reuses the same fragment view instead of
        // building a new one.
        View fixturesView = fm.findFragmentByTag("Fixtures").getView();

        main.findViewById(R.id.navigation_teams).performClick();
        idleFor(100);
        assertShown(fm, "Teams");
        main.findViewById(R.id.navigation_fixtures).performClick();
        idleFor(100);
        assertShown(fm, "Fixtures");
        assertSame(fixturesView, fm.findFragmentByTag("Fixtures").getView());

        main.findViewById(R.id.navigation_teams).performClick();
        idleFor(100);
        RecyclerView teams = main.findViewById(R.id.teams_recycler);
        // Row 0 is the header, so row 1 is the first team.
        row(teams, 1).performClick();
        idleFor(100);
        assertTrue(fm.findFragmentByTag("TeamDetailFragment").isVisible());
        // The detail screen replaces Teams rather than hiding it; back removes the detail and
        // restores Teams as the shown section.
        assertFalse(fm.findFragmentByTag("Teams").isAdded());
        main.findViewById(R.id.toolbar_back).performClick();
        idleFor(100);
        assertEquals(null, fm.findFragmentByTag("TeamDetailFragment"));
        assertShown(fm, "Teams");
    }

    @Test
    public void feedsArePolledEveryMinute() throws Exception {
        serveSampleData();
        launchSection(R.id.home_menu_teams_button);
        DataStorageUtil storage = DataStorageUtil.getInstance(RuntimeEnvironment.getApplication());
        // These bodies replace the sample feeds only after launch, so only a later poll can store
        // them.
        serve("11108/ladder.json", "{\"report\":{\"ladder\":[{\"squadId\":9,\"squadName\":\"Fiji\"}]}}");
        serve("11108/fixture.json", "{\"report\":{\"fixture\":{\"matches\":[]}}}");
        serve("11108/season_stats.json", "{\"report\":{\"seasonStats\":{\"teams\":[],\"players\":[]}}}");
        serve("video/live.json", "{\"sections\":[]}");

        // Advances the scheduler clock by one minute to fire the poll. The fetches finish on other
        // threads, so the test then polls storage.
        idleFor(60000);
        waitUntil(() -> storage.getSavedLadderData().size() == 1 && storage.getFixtureData().isEmpty()
                && storage.getTeamStatsData().isEmpty() && storage.getLiveVideos().getSections().isEmpty());
        assertEquals("Fiji", storage.getSavedLadderData().get(0).getSquadName());
    }

    @Test
    public void reportsWithoutTheirSectionOrNotJsonLeaveTheStoredDataAsItWas() throws Exception {
        serveSampleData();
        launchSection(R.id.home_menu_teams_button);
        DataStorageUtil storage = DataStorageUtil.getInstance(RuntimeEnvironment.getApplication());
        // The fixture report lacks its section and the season-stats report is a string, while the
        // empty ladder is valid.
        serve("11108/fixture.json", "{\"report\":{}}");
        serve("11108/season_stats.json", "{\"report\":\"not a report\"}");
        serve("11108/ladder.json", "{\"report\":{\"ladder\":[]}}");

        idleFor(60000);
        // The cleared ladder shows the poll ran. The short real-time sleep and idle give the other
        // two responses time to be handled before the counts are checked.
        waitUntil(() -> storage.getSavedLadderData().isEmpty());
        Thread.sleep(500);
        idleFor(100);
        // Both counts are still the sample data's 7 fixtures and 6 teams, so the malformed reports
        // changed nothing.
        assertEquals(7, storage.getFixtureData().size());
        assertEquals(6, storage.getTeamStatsData().size());
    }

    @Test
    public void aRecreatedScreenKeepsOneOfEachSectionAndTheOneShown() throws Exception {
        serveSampleData();
        ActivityController<MainActivity> controller = sectionController(R.id.home_menu_teams_button);
        controller.get().findViewById(R.id.navigation_fixtures).performClick();
        idleFor(100);

        controller.recreate();
        idleFor(100);
        MainActivity main = controller.get();
        FragmentManager fm = main.getSupportFragmentManager();
        // Exactly five BaseFragments after recreation shows the restored sections were reused, not
        // added again beside new ones.
        assertEquals(5, fm.getFragments().stream().filter(f -> f instanceof BaseFragment).count());
        assertShown(fm, "Fixtures");
        main.findViewById(R.id.navigation_more).performClick();
        idleFor(100);
        assertShown(fm, "More");
    }
}
