/*
 * Drives the Fixtures section and the match centre it opens, using sample data served through
 * AppTest, and compares what the lists show against expected row strings. A test first serves the
 * data and may replace one served file. It then launches the section, taps or scrolls, and lets
 * looper time pass so that the per-minute refreshes fire. openMatch taps a fixture row and waits
 * until the fragment tagged MatchCentreFragment exists. The main field holds the activity from the
 * last launch, so list works only after a launch.
 */
package com.brivolix.netballworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivolix.netballworld.activities.MainActivity;
import com.brivolix.netballworld.fragments.MatchCentreFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class FixturesTest extends AppTest {

    /**
     * Set by each test or by openMatch; list and the fragment lookups all read from this activity.
     */
    private MainActivity main;

    /** Opens the Fixtures section and taps the match in row {@code position}. */
    private MatchCentreFragment openMatch(int position) throws Exception {
        main = launchSection(R.id.home_menu_fixtures_button);
        row(main.findViewById(R.id.fixtures_recyler), position).performClick();
        // The match centre appears some time after the tap, so the test polls for its tag and then
        // idles briefly so the fragment's views can settle.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("MatchCentreFragment") != null);
        idleFor(100);
        return (MatchCentreFragment) main.getSupportFragmentManager().findFragmentByTag("MatchCentreFragment");
    }

    private RecyclerView list(int id) {
        return main.findViewById(id);
    }

    @Test
    public void fixturesListOrdersStagesDaysResultsSplitAndFixtures() throws Exception {
        serveSampleData();
        main = launchSection(R.id.home_menu_fixtures_button);

        // Rows run as stage header, day header, then each match as group, an optional LIVE marker,
        // the teams, and either the score or the start time. Within one day, matches with a score
        // sit above the empty row and matches showing only a start time sit below it.
        assertEquals(Arrays.asList(
                "Stage 1", "Saturday 13 July",
                "A | Australia | 62 - 48 | Jamaica",
                "B | New Zealand | 55 - 51 | England",
                "Sunday 14 July",
                "A | Australia | 70 - 35 | Malawi",
                "B | LIVE | New Zealand | 30 - 28 | South Africa",
                "",
                "A | LIVE | Jamaica | 14:00 | Malawi",
                "Monday 15 July",
                "B | England | 10:00 | South Africa",
                "Play offs and Finals", "Sunday 21 July",
                "Final | Australia | 14:00 | New Zealand"), rows(list(R.id.fixtures_recyler)));
    }

    @Test
    public void withoutResultsThereIsNoSplitAndANewMonthOrYearStartsANewDay() throws Exception {
        serveSampleData();
        // None of these four matches has a score, so no split row appears. Matches that fall in a
        // different month or year each start their own day header.
        serve("11108/fixture.json", "{\"report\":{\"fixture\":{\"matches\":["
                + "{\"matchId\":1,\"matchStatus\":\"scheduled\",\"stage\":\"Stage 1\",\"group\":\"A\",\"homeSquadName\":\"Fiji\",\"awaySquadName\":\"Samoa\",\"localStartTime\":\"2019-06-30T10:00:00+0000\"},"
                + "{\"matchId\":2,\"matchStatus\":\"prematch\",\"stage\":\"Stage 1\",\"group\":\"B\",\"homeSquadName\":\"Tonga\",\"awaySquadName\":\"Wales\",\"localStartTime\":\"2019-07-02T12:00:00+0000\"},"
                + "{\"matchId\":3,\"matchStatus\":\"scheduled\",\"stage\":\"Stage 1\",\"group\":\"A\",\"homeSquadName\":\"Fiji\",\"awaySquadName\":\"Wales\",\"localStartTime\":\"2019-12-30T10:00:00+0000\"},"
                + "{\"matchId\":4,\"matchStatus\":\"scheduled\",\"stage\":\"Stage 1\",\"group\":\"B\",\"homeSquadName\":\"Tonga\",\"awaySquadName\":\"Samoa\",\"localStartTime\":\"2020-01-02T12:00:00+0000\"}]}}}");
        main = launchSection(R.id.home_menu_fixtures_button);

        assertEquals(Arrays.asList("Stage 1", "Sunday 30 June", "A | Fiji | 10:00 | Samoa", "Tuesday 02 July", "B | Tonga | 12:00 | Wales",
                "Monday 30 December", "A | Fiji | 10:00 | Wales", "Thursday 02 January", "B | Tonga | 12:00 | Samoa"),
                rows(list(R.id.fixtures_recyler)));
    }

    @Test
    public void theMinuteRefreshKeepsTheRowsTheUserScrolledTo() throws Exception {
        serveSampleData();
        main = launchSection(R.id.home_menu_fixtures_button);
        RecyclerView fixtures = list(R.id.fixtures_recyler);
        LinearLayoutManager layout = (LinearLayoutManager) fixtures.getLayoutManager();

        // A scroll far past the end lands on the last rows, and a minute later the refresh must
        // not move the first visible position.
        fixtures.scrollBy(0, 10000);
        idleFor(100);
        int bottom = layout.findFirstVisibleItemPosition();
        idleFor(60000);
        assertEquals(bottom, layout.findFirstVisibleItemPosition());

        // Back at the top, position 0 must also survive the next refresh.
        fixtures.scrollBy(0, -10000);
        idleFor(60000);
        assertEquals(0, layout.findFirstVisibleItemPosition());
    }

    @Test
    public void aMatchWithoutStatsSaysTheMatchCentreIsNotAvailable() throws Exception {
        serveSampleData();
        // With the stats file for the match behind row 10 deleted, tapping that row shows a toast
        // and does not open a match centre.
        Files.delete(data.resolve("11108/match_106.json"));
        main = launchSection(R.id.home_menu_fixtures_button);

        row(list(R.id.fixtures_recyler), 10).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Match centre not available", ShadowToast.getTextOfLatestToast());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("MatchCentreFragment"));
    }

    @Test
    public void matchCentreShowsTheMatchAndRefreshesEveryMinute() throws Exception {
        serveSampleData();
        // Row 6 is the live New Zealand match, the one the sample stats file match_104.json
        // describes.
        MatchCentreFragment centre = openMatch(6);

        assertEquals(Arrays.asList("New Zealand", "30 - 28", "South Africa", "Stage 1", "14 Jul", "Arena One",
                "UMPIRES: Umpire One, Umpire Two ", "Lineups", "Live Scores"), texts(centre.getView()).subList(0, 9));
        TabLayout tabs = centre.getView().findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        // The second tab is chosen before the refresh, so the test can check that the refresh
        // keeps the selected page and the selected tab.
        tabs.getTabAt(1).select();

        String stats = new String(Files.readAllBytes(data.resolve("11108/match_104.json")));
        // The home score in the served stats rises from 30 to 33, and after the next minute the
        // centre must show 33 - 28.
        serve("11108/match_104.json", stats.replace("\"homeSquadScore\": 30", "\"homeSquadScore\": 33"));
        idleFor(60000);
        waitUntil(() -> texts(centre.getView()).contains("33 - 28"));
        assertEquals(1, ((ViewPager) centre.getView().findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(1, tabs.getSelectedTabPosition());

        // The next refresh is on its way as the user goes back; its answer finds the screen gone.
        idleFor(60000);
        centre.getView().findViewById(R.id.toolbar_back).performClick();
        idleFor(100);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("MatchCentreFragment"));
        // The real-time sleep gives the request that is already under way time to finish. The idle
        // after it then delivers the answer to a screen that has been closed, and the test passes
        // as long as nothing throws.
        Thread.sleep(500);
        idleFor(100);
    }

    @Test
    public void aMatchCentreWithoutStatsClosesAgain() throws Exception {
        serveSampleData();
        main = launchSection(R.id.home_menu_fixtures_button);

        // A MatchCentreFragment added with no match stats must remove itself, so after a short
        // idle its tag is gone.
        main.onLoadDetailFragment(new MatchCentreFragment(), "MatchCentreFragment");
        idleFor(100);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("MatchCentreFragment"));
    }

    @Test
    public void lineupsListHomeThenAwayAndOpenMatchStats() throws Exception {
        serveSampleData();
        String stats = new String(Files.readAllBytes(data.resolve("11108/match_104.json")));
        // replaceFirst changes only the first WA player to Sub, so the lineup's handling of a
        // substitute can be checked at row 3.
        serve("11108/match_104.json", stats.replaceFirst("\"matchPosition\": \"WA\"", "\"matchPosition\": \"Sub\""));
        openMatch(6);

        List<String> lineup = rows(list(R.id.lineup_recycler));
        // There are 16 rows: a team header at index 0 and at index 8, each followed by seven
        // players.
        assertEquals(16, lineup.size());
        assertEquals("New Zealand", lineup.get(0));
        assertEquals("NZL Player 1 | GS", lineup.get(1));
        assertEquals("South Africa", lineup.get(8));
        assertEquals("RSA Player 7 | GK", lineup.get(15));

        // Tapping a player opens that player's detail, whose list starts with a heading and an
        // empty row before the stats.
        row(list(R.id.lineup_recycler), 1).performClick();
        idleFor(100);
        assertEquals(Arrays.asList("Match Stats", "", "Goals | 20", "Shooting percentage | 80", "Goal Assist | 2", "Penalties | 4"),
                rows(list(R.id.player_detail_recycler)));
        main.findViewById(R.id.toolbar_back).performClick();
        idleFor(100);

        // Row 3 is the player made a substitute; the detail shows the name and "Sub", and its
        // stats list has no rows.
        row(list(R.id.lineup_recycler), 3).performClick();
        idleFor(100);
        assertEquals(Arrays.asList("NZL Player 3", "Sub"), texts(main.findViewById(R.id.main_container)).subList(0, 2));
        assertEquals(0, list(R.id.player_detail_recycler).getAdapter().getItemCount());
    }

    @Test
    public void aMatchWithoutPlayerStatsShowsAnEmptyLineup() throws Exception {
        serveSampleData();
        // Row 8 is the Jamaica against Malawi match, which has no player stats, so the lineup
        // shows a single "Empty" row.
        openMatch(8);

        assertEquals(Arrays.asList("Empty"), rows(list(R.id.lineup_recycler)));
    }

    @Test
    public void liveScoresShowThatDaysResultsAndFixtures() throws Exception {
        serveSampleData();
        // Only the other matches of the open match's day are listed. The open match itself is left
        // out, and no empty split row appears.
        openMatch(6);

        assertEquals(Arrays.asList("Stage 1", "Sunday 14 July",
                "A | Australia | 70 - 35 | Malawi",
                "A | LIVE | Jamaica | 14:00 | Malawi"), rows(list(R.id.live_scores_recycler)));
    }
}
