/*
 * Robolectric tests of the Teams section, reached from the home menu with the sample feeds served.
 * A tap on a team opens its detail with the squad, a tap on a player opens tournament stats chosen
 * by position code, and a tap on a stat opens a dialog with its description. Rows and texts are
 * read through AppTest helpers, and text drawn on a bitmap canvas is checked as well. The last
 * test shows StatDialogFragment's description lookup directly, including its fallback text.
 */
package com.brivolix.netballworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brivolix.netballworld.activities.MainActivity;
import com.brivolix.netballworld.fragments.StatDialogFragment;

import org.junit.Test;

import java.nio.file.Files;
import java.util.Arrays;

public class TeamsTest extends AppTest {

    @Test
    public void teamsListOpensTeamThenPlayerThenStat() throws Exception {
        serveSampleData();
        MainActivity main = launchSection(R.id.home_menu_teams_button);

        RecyclerView teams = main.findViewById(R.id.teams_recycler);
        // Row 0 is an empty header row; the others read "position | team" in ladder order.
        assertEquals(Arrays.asList("", "1 | Australia", "2 | Jamaica", "3 | Malawi", "4 | New Zealand", "5 | England", "6 | South Africa"), rows(teams));
        // Draws the list onto a 400×800 bitmap and joins every string the shadow canvas recorded.
        // The label "Team" must be the last text drawn, after all the row texts, even though the
        // header row's own text is empty.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888));
        teams.draw(canvas);
        StringBuilder drawn = new StringBuilder();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            drawn.append(shadowOf(canvas).getDrawnTextEvent(i).text).append(';');
        }
        assertTrue(drawn.toString(), drawn.toString().endsWith(";Team;"));

        row(teams, 1).performClick();
        idleFor(100);
        // The first seven texts are the team name and social handle, followed by its figures.
        assertEquals(Arrays.asList("Australia", "@AustraliaNetball", "2", "0", "110", "100", "110.0"),
                texts(main.findViewById(R.id.main_container)).subList(0, 7));
        main.findViewById(R.id.team_detail_social).performClick();
        // The handle without its "@" becomes the Twitter URL.
        assertEquals("https://twitter.com/AustraliaNetball", shadowOf(main).getNextStartedActivity().getDataString());
        RecyclerView squad = main.findViewById(R.id.team_detail_recycler);
        assertEquals(7, squad.getAdapter().getItemCount());
        assertEquals("AUS Player 1 | GS", rows(squad).get(0));

        row(squad, 0).performClick();
        idleFor(100);
        assertEquals(Arrays.asList("AUS Player 1", "GS"), texts(main.findViewById(R.id.main_container)).subList(0, 2));
        RecyclerView stats = main.findViewById(R.id.player_detail_recycler);
        // Empty rows split the sections, so row 5 holds the position's key stat and row 6 holds
        // shooting percentage.
        assertEquals(Arrays.asList("Tournament Stats", "", "Matches Played | 3", "Minutes Played | 180", "",
                "Goals | 78", "Shooting percentage | 81.2", "Goal Assist | 5", "Penalties | 12"), rows(stats));

        row(stats, 6).performClick();
        idleFor(100);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("fragment_stat_dialog");
        Dialog window = dialog.getDialog();
        assertEquals("Shooting percentage", ((TextView) window.findViewById(R.id.stat_dialog_title)).getText().toString());
        assertEquals(main.getString(R.string.stat_desc_shooting_percentage), ((TextView) window.findViewById(R.id.stat_dialog_text)).getText().toString());
        window.findViewById(R.id.stat_dialog_close).performClick();
        idleFor(100);
        assertFalse(window.isShowing());
    }

    @Test
    public void positionCodesPickTheTournamentStats() throws Exception {
        serveSampleData();
        // data is the sample-feed folder. replaceFirst zeroes the first goals/attempts pair and
        // keeps its whitespace through $1.
        String season = new String(Files.readAllBytes(data.resolve("11108/season_stats.json")));
        serve("11108/season_stats.json", season.replaceFirst("\"goals\": 77,(\\s*)\"goalAttempts\": 96", "\"goals\": 0,$1\"goalAttempts\": 0"));
        MainActivity main = launchSection(R.id.home_menu_teams_button);
        row(main.findViewById(R.id.teams_recycler), 1).performClick();
        idleFor(100);
        // Each row pairs a position with its key stat: shooters show goals, midcourt players show
        // feeds and defenders show gains. The zeroed pair gives GA "Goals | 0".
        String[][] expected = {
                {"GS", "Goals | 78"}, {"GA", "Goals | 0"}, {"WA", "Feeds | 20"}, {"C", "Feeds | 20"},
                {"WD", "Feeds | 20"}, {"GD", "Gains | 6"}, {"GK", "Gains | 6"}};
        for (int i = 0; i < expected.length; i++) {
            RecyclerView squad = main.findViewById(R.id.team_detail_recycler);
            row(squad, i).performClick();
            idleFor(100);
            RecyclerView stats = main.findViewById(R.id.player_detail_recycler);
            assertEquals(expected[i][0], 9, stats.getAdapter().getItemCount());
            assertEquals(expected[i][0], expected[i][1], rows(stats).get(5));
            // Only the two shooters have a shooting-percentage row. With 0 attempts, GA's
            // percentage shows as "0".
            if (i < 2) {
                assertEquals(i == 0 ? "Shooting percentage | 81.2" : "Shooting percentage | 0", rows(stats).get(6));
            }
            // Back returns to the squad list, so the next tap finds the team detail again.
            main.findViewById(R.id.toolbar_back).performClick();
            idleFor(100);
        }
    }

    @Test
    public void statDialogDescribesEachStatAndFallsBack() {
        // No feeds are served, because the dialog depends only on the stat name.
        MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        // Names are matched as written. "Shooting Percentage" with a capital P finds no
        // description and falls back to "Stat description not found", while "Shooting percentage"
        // in the first test found one.
        String[][] stats = {
                {"Matches Played", main.getString(R.string.stat_desc_matches_played)},
                {"Minutes Played", main.getString(R.string.stat_desc_minutes_played)},
                {"Goals", main.getString(R.string.stat_desc_goals)},
                {"Goal Assist", main.getString(R.string.stat_desc_goal_assist)},
                {"Penalties", main.getString(R.string.stat_desc_penalties)},
                {"Feeds", main.getString(R.string.stat_desc_feeds)},
                {"Gains", main.getString(R.string.stat_desc_gains)},
                {"Rebounds", main.getString(R.string.stat_desc_rebounds_defensive)},
                {"Intercepts", main.getString(R.string.stat_desc_intercepts)},
                {"Shooting Percentage", "Stat description not found"}};
        for (String[] stat : stats) {
            StatDialogFragment dialog = StatDialogFragment.newInstance(stat[0]);
            // Each dialog uses its stat name as tag and is dismissed before the next is shown.
            dialog.show(main.getSupportFragmentManager(), stat[0]);
            idleFor(100);
            assertEquals(stat[1], ((TextView) dialog.getDialog().findViewById(R.id.stat_dialog_text)).getText().toString());
            dialog.dismiss();
        }
    }
}
