/*
 * Checks the home screen. It checks one tab and card per live match, the per-minute score refresh,
 * the menu buttons that start MainActivity with a section name, the double-back exit, and a card
 * that has no match. Each test serves the sample data and builds HomeActivity from the intent that
 * launchToHome returns. Card contents are read through views() over the HomeMatchFragment pages.
 */
package com.brivolix.netballworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brivolix.netballworld.activities.HomeActivity;
import com.brivolix.netballworld.activities.MainActivity;
import com.brivolix.netballworld.fragments.HomeMatchFragment;
import com.brivolix.netballworld.utils.DataStorageUtil;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class HomeTest extends AppTest {

    @Test
    public void homeShowsACardPerLiveMatchAndRefreshesItsScore() throws Exception {
        serveSampleData();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launchToHome()).setup().get();

        TabLayout tabs = home.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Match 1", tabs.getTabAt(0).getText());
        assertEquals("Match 2", tabs.getTabAt(1).getText());
        // A card lists home team, score or start time, away team, group, day and venue. The first
        // match is under way, so it shows a score; the second shows its start time.
        List<View> cards = views(home.getSupportFragmentManager(), HomeMatchFragment.class);
        assertEquals(Arrays.asList("New Zealand", "30 - 28", "South Africa", "B", "14 Jul", "Arena One"), texts(cards.get(0)));
        assertEquals(Arrays.asList("Jamaica", "14:00", "Malawi", "A", "14 Jul", "Arena One"), texts(cards.get(1)));

        String fixtures = new String(Files.readAllBytes(data.resolve("11108/fixture.json")));
        // The first card's home score in the served fixtures rises from 30 to 31. The cards list
        // was captured earlier, so the same card view must update to 31 - 28 after a minute.
        serve("11108/fixture.json", fixtures.replace("\"homeSquadScore\": 30", "\"homeSquadScore\": 31"));
        idleFor(60000);
        waitUntil(() -> texts(cards.get(0)).contains("31 - 28"));
    }

    @Test
    public void menuButtonsOpenTheirSections() throws Exception {
        serveSampleData();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launchToHome()).setup().get();
        // buttons and sections are parallel arrays: the button at index i must start MainActivity
        // with MENU_OPTION set to sections[i].
        int[] buttons = {R.id.home_menu_teams_button, R.id.home_menu_videos_button, R.id.home_menu_fixtures_button,
                R.id.home_menu_live_button, R.id.home_menu_more_button_container};
        String[] sections = {"Teams", "Videos", "Fixtures", "Live", "More"};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass of the loop reads
            // the intent that its own click started.
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(sections[i], intent.getStringExtra("MENU_OPTION"));
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        serveSampleData();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launchToHome()).setup().get();

        // The first back press shows a toast and keeps the activity open. The second comes with no
        // clock advance in between, so it counts as within two seconds and finishes the activity.
        home.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aCardWithoutAMatchKeepsRefreshingTheFixtures() throws Exception {
        serveSampleData();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launchToHome()).setup().get();
        HomeMatchFragment card = new HomeMatchFragment();
        // Empty arguments give the card no match to show. Serving an empty fixture list afterwards
        // lets the test see whether the card still refreshes.
        card.setArguments(new Bundle());
        home.getSupportFragmentManager().beginTransaction().add(card, "card").commitNow();
        serve("11108/fixture.json", "{\"report\":{\"fixture\":{\"matches\":[]}}}");

        idleFor(60000);
        // The sample fixtures had matches, so stored fixture data becomes empty only once a
        // refresh has fetched the empty list.
        waitUntil(() -> DataStorageUtil.getInstance(home).getFixtureData().isEmpty());
    }
}
