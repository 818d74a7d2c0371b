package com.brivolix.netballworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.brivolix.netballworld.activities.MainActivity;
import com.brivolix.netballworld.activities.VideoPlayerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class VideosTest extends AppTest {

    private MainActivity main;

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

        assertEquals(Arrays.asList("Australia v Jamaica highlights | 10m 0s", "Highlights", "Interviews"), rows(list));
        RecyclerView highlights = row(list, 1).findViewById(R.id.video_horizontal_recycler);
        assertEquals(Arrays.asList("New Zealand v England highlights | 9m 0s"), rows(highlights));

        serve("video/on_demand_2.json", "{\"sections\":[]}");
        idleFor(300000);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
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
        Intent[] player = new Intent[1];
        waitUntil(() -> (player[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(VideoPlayerActivity.class.getName(), player[0].getComponent().getClassName());
        assertEquals("0_hl101", player[0].getStringExtra("VIDEO_ID"));
        assertEquals("ks-0_hl101", player[0].getStringExtra("K_SESSION"));
    }
}
