/*
 * Stand-in for the video player SDK (com.kaltura.playersdk), which no package registry serves.
 * It renders nothing: it keeps the configuration it is given and reports state and playhead to
 * its listeners, so that VideoPlayerActivity runs as on a device.
 */
package com.kaltura.playersdk.events;

public enum KPlayerState {
    UNKNOWN, LOADED, READY, PLAYING, PAUSED, ENDED
}
