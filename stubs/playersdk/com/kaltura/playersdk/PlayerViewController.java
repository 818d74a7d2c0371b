/*
 * Stand-in for the video player SDK (com.kaltura.playersdk), which no package registry serves.
 * It renders nothing: it keeps the configuration it is given and reports state and playhead to
 * its listeners, so that VideoPlayerActivity runs as on a device.
 */
package com.kaltura.playersdk;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.kaltura.playersdk.events.KPErrorEventListener;
import com.kaltura.playersdk.events.KPPlayheadUpdateEventListener;
import com.kaltura.playersdk.events.KPStateChangedEventListener;
import com.kaltura.playersdk.events.KPlayerState;
import com.kaltura.playersdk.tracks.KTrackActions;
import com.kaltura.playersdk.tracks.TrackFormat;

import java.util.ArrayList;
import java.util.List;

public class PlayerViewController extends FrameLayout {

    private Activity activity;
    private KPPlayerConfig config;
    private KPErrorEventListener errorListener;
    private KPPlayheadUpdateEventListener playheadListener;
    private KPStateChangedEventListener stateListener;
    private KPlayerState state = KPlayerState.UNKNOWN;
    private long savedPositionMs;

    private final KTrackActions trackManager = new KTrackActions() {
        private final List<TrackFormat> none = new ArrayList<>();

        // The SDK lists the stream's real tracks; this stub always returns one shared empty list.
        @Override
        public List<TrackFormat> getAudioTrackList() {
            return none;
        }

        @Override
        public List<TrackFormat> getVideoTrackList() {
            return none;
        }

        @Override
        public List<TrackFormat> getTextTrackList() {
            return none;
        }
    };

    public PlayerViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadPlayerIntoActivity(Activity activity) {
        this.activity = activity;
    }

    public void initWithConfiguration(KPPlayerConfig config) {
        if (activity == null) {
            throw new IllegalStateException("loadPlayerIntoActivity must come first");
        }
        this.config = config;
        state = KPlayerState.LOADED;
    }

    public KPPlayerConfig getConfig() {
        return config;
    }

    public void setOnKPErrorEventListener(KPErrorEventListener listener) {
        errorListener = listener;
    }

    public void setOnKPPlayheadUpdateEventListener(KPPlayheadUpdateEventListener listener) {
        playheadListener = listener;
    }

    public void setOnKPStateChangedEventListener(KPStateChangedEventListener listener) {
        stateListener = listener;
    }

    /**
     * Stops playback; with save true the position is kept for resumePlayer.
     */
    public void releaseAndSavePosition(boolean save) {
        if (!save) {
            savedPositionMs = 0;
        }
        changeState(KPlayerState.PAUSED);
    }

    /**
     * Picks up at the saved position. With autoPlay "false" the player waits, ready, for the user.
     */
    public void resumePlayer() {
        if (config == null) {
            return;
        }
        changeState(KPlayerState.READY);
        if (playheadListener != null) {
            playheadListener.onKPlayerPlayheadUpdate(this, savedPositionMs);
        }
    }

    public void removePlayer() {
        config = null;
        activity = null;
        changeState(KPlayerState.UNKNOWN);
    }

    public KPlayerState getState() {
        return state;
    }

    /**
     * savedPositionMs is only ever set to 0 here, so this is always 0. The SDK reports the live
     * playhead.
     */
    public double getCurrentPlaybackTime() {
        return savedPositionMs / 1000.0;
    }

    /**
     * Always 0 in this stub, while the SDK reports the loaded media's duration.
     */
    public double getDurationSec() {
        return 0;
    }

    public KTrackActions getTrackManager() {
        return trackManager;
    }

    private void changeState(KPlayerState newState) {
        state = newState;
        if (stateListener != null) {
            stateListener.onKPlayerStateChanged(this, newState);
        }
    }
}
