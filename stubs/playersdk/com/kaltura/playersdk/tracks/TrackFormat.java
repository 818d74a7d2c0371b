/*
 * Stand-in for the video player SDK (com.kaltura.playersdk), which no package registry serves.
 * It renders nothing: it keeps the configuration it is given and reports state and playhead to
 * its listeners, so that VideoPlayerActivity runs as on a device.
 */
package com.kaltura.playersdk.tracks;

/**
 * One audio, video or text track. The stand-in plays nothing, so it lists none.
 */
public class TrackFormat {
}
