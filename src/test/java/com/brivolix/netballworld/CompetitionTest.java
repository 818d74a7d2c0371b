/*
 * Checks the Fixtures section's Competition tab: each stage's rows, how Stage 1 orders and colours
 * a group, what Stage 2 shows when the ladder holds only its groups, and that a stage fragment
 * with no stage name gets no list. Tests copy the sample feeds, then overwrite 11108/ladder.json
 * where they need their own ladder.
 */
package com.brivolix.netballworld;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivolix.netballworld.activities.MainActivity;
import com.brivolix.netballworld.fragments.CompetitionStageFragment;
import com.brivolix.netballworld.fragments.CompetitionTabsFragment;
import com.brivolix.netballworld.fragments.FixturesFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class CompetitionTest extends AppTest {

    /**
     * Null at each test's start, as JUnit makes a new instance per test; stage() launches the app
     * once and reuses it.
     */
    private MainActivity main;

    /** Opens Fixtures, then its Competition tab, then each stage tab; returns the stage's list. */
    private RecyclerView stage(String name) {
        if (main == null) {
            main = launchSection(R.id.home_menu_fixtures_button);
            FixturesFragment fixtures = (FixturesFragment) main.getSupportFragmentManager().findFragmentByTag("Fixtures");
            ((TabLayout) fixtures.getView().findViewById(R.id.tabs)).getTabAt(1).select();
            idleFor(100);
        }
        FragmentManager fm = main.getSupportFragmentManager().findFragmentByTag("Fixtures").getChildFragmentManager();
        for (Fragment tabs : fm.getFragments()) {
            if (tabs instanceof CompetitionTabsFragment) {
                List<String> names = Arrays.asList("Stage 1", "Stage 2", "Play offs and Finals");
                ((TabLayout) tabs.getView().findViewById(R.id.tabs)).getTabAt(names.indexOf(name)).select();
                idleFor(100);
                for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
                    // The stage fragment is picked by its COMPETITION_STAGE argument rather than
                    // by place, as the tab's manager may hold fragments for other stages too.
                    if (f instanceof CompetitionStageFragment && name.equals(f.getArguments().getString("COMPETITION_STAGE"))) {
                        return f.getView().findViewById(R.id.competition_stage_recyler);
                    }
                }
            }
        }
        throw new AssertionError("no " + name);
    }

    private int colour(RecyclerView list, int position) {
        View cell = row(list, position).findViewById(R.id.competition_table_row_position);
        return ((ColorDrawable) cell.getBackground()).getColor();
    }

    private int colour(int id) {
        return ContextCompat.getColor(main, id);
    }

    @Test
    public void competitionShowsEachStage() throws Exception {
        serveSampleData();

        List<String> stage1 = rows(stage("Stage 1"));
        assertEquals(Arrays.asList("Stage 1", "Group A", "1 | Australia | 2 | 2 | 0 | 0 | 110.0 | 4", "2 | Jamaica | 2 | 1 | 0 | 1 | 90.91 | 2",
                "3 | Malawi | 2 | 0 | 0 | 2 | 75.0 | 0", "Group B"), stage1.subList(0, 6));
        assertEquals(9, stage1.size());

        List<String> stage2 = rows(stage("Stage 2"));
        // The first Stage 2 team row is "TBA" with "-" in every count, and group headers sit at 1,
        // 8 and 15 of the 20 rows.
        assertEquals(Arrays.asList("Stage 2", "Group F", "1 | TBA | - | - | - | - | - | -"), stage2.subList(0, 3));
        assertEquals(Arrays.asList("Group G", "Group E"), Arrays.asList(stage2.get(8), stage2.get(15)));
        assertEquals(20, stage2.size());

        // This stage lists matches, one row each such as "Australia | v | New Zealand", not a
        // ladder.
        assertEquals(Arrays.asList("Play offs and Finals", "Final", "Australia | v | New Zealand"), rows(stage("Play offs and Finals")));
    }

    @Test
    public void stage1SortsGroupsByPositionAndColoursTheirRows() throws Exception {
        serveSampleData();
        // Rows arrive out of order and without counts: Malawi (2) is listed before Australia (1),
        // group B is missing, and no wins or points are given.
        serve("11108/ladder.json", "{\"report\":{\"ladder\":["
                + "{\"squadId\":3,\"squadName\":\"Malawi\",\"group\":\"A\",\"position\":2},"
                + "{\"squadId\":1,\"squadName\":\"Australia\",\"group\":\"A\",\"position\":1},"
                + "{\"squadId\":8,\"squadName\":\"Fiji\",\"group\":\"C\",\"position\":1},"
                + "{\"squadId\":9,\"squadName\":\"Samoa\",\"group\":\"D\",\"position\":4}]}}");

        RecyclerView list = stage("Stage 1");

        assertEquals(Arrays.asList("Stage 1", "Group A", "1 | Australia | - | - | - | - | - | -", "2 | Malawi | - | - | - | - | - | -",
                "Group C", "1 | Fiji | - | - | - | - | - | -", "Group D", "4 | Samoa | - | - | - | - | - | -"), rows(list));
        // Australia, first in A, gets colorPrimaryLighter but Fiji, first in C, gets
        // colorSecondary, so the colour does not depend on position alone.
        assertEquals(colour(R.color.colorPrimaryLighter), colour(list, 2));
        assertEquals(colour(R.color.colorSecondary), colour(list, 5));
        assertEquals(colour(R.color.colorAccent), colour(list, 7));
    }

    @Test
    public void withoutStage1RowsTheFixedDataIsFetchedAndStage2ShowsItsGroups() throws Exception {
        serveSampleData();
        // This ladder holds only Stage 2 groups E and G, so Stage 1 has none of its rows in it.
        serve("11108/ladder.json", "{\"report\":{\"ladder\":["
                + "{\"squadId\":1,\"squadName\":\"Australia\",\"group\":\"E\",\"position\":1},"
                + "{\"squadId\":4,\"squadName\":\"New Zealand\",\"group\":\"G\",\"position\":1}]}}");

        RecyclerView stage1 = stage("Stage 1");
        // Stage 1's rows then come from another fetch, so the test polls until the nine sample
        // rows arrive instead of idling a fixed time.
        waitUntil(() -> stage1.getAdapter().getItemCount() >= 9);
        assertEquals(Arrays.asList("Stage 1", "Group A", "1 | Australia | 2 | 2 | 0 | 0 | 110.0 | 4"), rows(stage1).subList(0, 3));

        RecyclerView stage2 = stage("Stage 2");
        assertEquals(Arrays.asList("Stage 2", "Group E", "1 | Australia | - | - | - | - | - | -", "Group G", "1 | New Zealand | - | - | - | - | - | -"), rows(stage2));
        // Here first place in E takes colorAccent and first in G colorSecondary.
        assertEquals(colour(R.color.colorAccent), colour(stage2, 2));
        assertEquals(colour(R.color.colorSecondary), colour(stage2, 4));
    }

    @Test
    public void aStageTabWithoutAStageStaysEmpty() throws Exception {
        serveSampleData();
        main = launchSection(R.id.home_menu_fixtures_button);

        // A fragment built without arguments has no COMPETITION_STAGE, and a minute of looper time
        // later its list still has no adapter.
        main.onLoadDetailFragment(new CompetitionStageFragment(), "Stage");
        idleFor(60000);
        RecyclerView list = main.findViewById(R.id.competition_stage_recyler);
        assertEquals(null, list.getAdapter());
    }
}
