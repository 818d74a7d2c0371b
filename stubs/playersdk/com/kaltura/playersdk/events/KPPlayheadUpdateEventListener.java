/*
 * Stand-in for the video player SDK (com.kaltura.playersdk), which no package registry serves.
 * It renders nothing: it keeps the configuration it is given and reports state and playhead to
 * its listeners, so that VideoPlayerActivity runs as on a device.
 */
package com.kaltura.playersdk.events;

import com.kaltura.playersdk.PlayerViewController;


public interface KPPlayheadUpdateEventListener {

    void onKPlayerPlayheadUpdate(PlayerViewController playerViewController, long currentTimeMs);
}
