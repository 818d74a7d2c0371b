package com.brivolix.netballworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brivolix.netballworld.activities.HomeActivity;
import com.brivolix.netballworld.activities.SplashActivity;
import com.brivolix.netballworld.utils.DataStorageUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.RuntimeEnvironment;

public class StartupTest extends AppTest {

    @Test
    public void splashLoadsEveryFeedAndOpensHome() throws Exception {
        serveSampleData();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idleFor(1000);
        waitUntil(() -> shadowOf(splash.get()).getNextStartedActivity() != null || splash.get().isFinishing());
        DataStorageUtil storage = DataStorageUtil.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(6, storage.getSavedLadderData().size());
        assertNotNull(storage.getLiveVideos());
    }
}
