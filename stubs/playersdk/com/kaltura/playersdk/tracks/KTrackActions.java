/*
 * Stand-in for the video player SDK (com.kaltura.playersdk), which no package registry serves.
 * It renders nothing: it keeps the configuration it is given and reports state and playhead to
 * its listeners, so that VideoPlayerActivity runs as on a device.
 */
package com.kaltura.playersdk.tracks;

import java.util.List;

public interface KTrackActions {

    List<TrackFormat> getAudioTrackList();

    List<TrackFormat> getVideoTrackList();

    List<TrackFormat> getTextTrackList();

    interface EventListener {
        void onTracksUpdate(KTrackActions action);
    }

    interface VideoTrackEventListener {
        void onVideoTrackChanged(int index);
    }

    interface AudioTrackEventListener {
        void onAudioTrackChanged(int index);
    }

    interface TextTrackEventListener {
        void onTextTrackChanged(int index);
    }
}
