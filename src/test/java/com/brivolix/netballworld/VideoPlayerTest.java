/*
 * Drives VideoPlayerActivity through its lifecycle with Robolectric and reads the player view. It
 * checks that pause, resume and destroy reach the player, and that a customer id ends up in the
 * video address.
 */
package com.brivolix.netballworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.brivolix.netballworld.activities.VideoPlayerActivity;
import com.kaltura.playersdk.PlayerViewController;
import com.kaltura.playersdk.events.KPlayerState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class VideoPlayerTest extends AppTest {

    private Intent player(String customerId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("VIDEO_ID", "0_live104").putExtra("K_SESSION", "ks-0_live104");
        // Without a customer id, the CUSTOMER_ID extra is left out rather than put with a null
        // value.
        return customerId == null ? intent : intent.putExtra("CUSTOMER_ID", customerId);
    }

    @Test
    public void playerPausesResumesAndIsRemovedWithTheActivity() {
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class, player(null)).setup();
        PlayerViewController view = controller.get().findViewById(R.id.player);

        // With PlayerViewController as shown, READY comes only from resumePlayer once a
        // configuration is set, and PAUSED only from releaseAndSavePosition.
        assertEquals(KPlayerState.READY, view.getState());
        controller.pause();
        assertEquals(KPlayerState.PAUSED, view.getState());
        controller.resume();
        assertEquals(KPlayerState.READY, view.getState());
        controller.pause().stop().destroy();
        // A null configuration here means removePlayer ran, since resumePlayer had to find one set
        // to reach READY.
        assertNull(view.getConfig());
    }

    @Test
    public void aCustomerIdAddsTheStreamSession() {
        PlayerViewController view = Robolectric.buildActivity(VideoPlayerActivity.class, player("1000")).setup().get().findViewById(R.id.player);

        // getVideoURL puts ks first, then added settings in the order added, so autoPlay comes
        // before izsession.
        assertEquals("http://localhost:8733/p/2503451/uiconf_id/44012301/entry_id/0_live104?ks=ks-0_live104&autoPlay=false&izsession=1000",
                view.getConfig().getVideoURL());
    }
}
