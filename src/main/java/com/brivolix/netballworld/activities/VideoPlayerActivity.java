/*
 * Plays one streamed video full screen with the Kaltura player SDK, using the entry ID, session
 * token and optional customer ID passed in the launching Intent. onCreate reads the server,
 * partner and UI configuration from string resources and builds the player once through getPlayer.
 * The lifecycle overrides release the player and save its position on pause, resume it on resume
 * and remove it on destroy. The player and track callbacks only log state, errors, playhead
 * progress and the available tracks.
 */
package com.brivolix.netballworld.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.kaltura.playersdk.KPPlayerConfig;
import com.kaltura.playersdk.PlayerViewController;
import com.kaltura.playersdk.events.KPErrorEventListener;
import com.kaltura.playersdk.events.KPPlayheadUpdateEventListener;
import com.kaltura.playersdk.events.KPStateChangedEventListener;
import com.kaltura.playersdk.events.KPlayerState;
import com.kaltura.playersdk.tracks.KTrackActions;
import com.kaltura.playersdk.tracks.TrackFormat;
import com.kaltura.playersdk.types.KPError;
import com.kaltura.playersdk.utils.LogUtils;
import com.brivolix.netballworld.R;

public class VideoPlayerActivity  extends AppCompatActivity implements KTrackActions.VideoTrackEventListener,
																	   KTrackActions.AudioTrackEventListener,
																	   KTrackActions.TextTrackEventListener,
																	   KTrackActions.EventListener,
																	   KPErrorEventListener,
																	   KPPlayheadUpdateEventListener,
																	   KPStateChangedEventListener
{

	private static final String TAG = "VideoPlayerActivity";

	private PlayerViewController mPlayer;

	private String serverUrl;
	private String partnerId;
	private String uiConf;
	/**
	 * Set true at the end of onCreate and reset in the first onResume; no other code shown here
	 * reads it.
	 */
	private boolean onCreate  = false;
	private String entryId;

	private Context mContext;

	@Override
	@Nullable
	public View onCreateView( String name, Context context, AttributeSet attrs )
	{
		// Sets the full-screen window flag each time this inflation callback runs, so the status
		// bar stays hidden.
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
							  WindowManager.LayoutParams.FLAG_FULLSCREEN );

		return super.onCreateView( name, context, attrs );
	}

    @Override
    protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_video_player);

		mContext = getApplicationContext();
		serverUrl = mContext.getString( R.string.stream_server_url );
		partnerId = mContext.getString( R.string.stream_partner_id );
		uiConf    = mContext.getString( R.string.stream_ui_conf );

        Intent intent = getIntent();
        // Extras read here: "K_SESSION" is the session token, "VIDEO_ID" the entry to play and
        // "CUSTOMER_ID" an optional ID; any of them is null when the Intent does not carry it.
        String k_session = intent.getStringExtra( "K_SESSION" );
        Log.d( TAG, "GOT K SESSION: " + k_session );

		/////////////////////////////////////////////////////////////////////////
		/// entryId - id of the media content inside your KMC account.
		/////////////////////////////////////////////////////////////////////////
		entryId = intent.getStringExtra("VIDEO_ID");

        String customerId = intent.getStringExtra( "CUSTOMER_ID" );
        onCreate = true;

		getPlayer( k_session, entryId, customerId );
	}

	private PlayerViewController getPlayer( String k_session, String videoId, String customerId )
	{
		// Lazy setup: only the first call configures the player, and any later call returns the
		// existing controller and ignores its arguments.
		if ( mPlayer == null )
		{

			/////////////////////////////////////////////////////////////////////////
			/// set PlayerViewController with the PlayerView defined in the activity layout
			/////////////////////////////////////////////////////////////////////////
			mPlayer = findViewById( R.id.player );

			// The controller is bound to this activity before it is configured and initialised
			// below.
			mPlayer.loadPlayerIntoActivity( this );

			KPPlayerConfig config = new KPPlayerConfig( serverUrl, uiConf, partnerId );
			config.setEntryId( videoId );

			// set true if you wish that the player will auto play after start buffering the video
			config.addConfig( "autoPlay", "false" );
			// Configure ks
			config.setKS( k_session );

			// Stream Sessions services playback
			if( customerId != null ) {
				// The extra "izsession" setting is added only when a customer ID was passed.
				config.addConfig( "izsession", customerId );
			}

			// Listeners are registered after initialisation, so this activity receives the error,
			// playhead and state callbacks below.
			mPlayer.initWithConfiguration( config );
			mPlayer.setOnKPErrorEventListener( this );
			mPlayer.setOnKPPlayheadUpdateEventListener( this );
			mPlayer.setOnKPStateChangedEventListener( this );

		}

		return mPlayer;
	}

	@Override
	public void finish()
	{
		super.finish();
	}

	@Override
	protected void onPause()
	{
		if ( mPlayer != null )
		{
			// Releases the player and saves the playback position so that resumePlayer in onResume
			// can continue from it.
			mPlayer.releaseAndSavePosition( true );
		}

		super.onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onResume()
	{
		if ( onCreate )
		{
			onCreate = false;
		}

		if ( mPlayer != null )
		{
			// Null only if onCreate did not reach getPlayer.
			mPlayer.resumePlayer();
		}

		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		if ( mPlayer != null )
		{
			// Removes the player before the activity's own teardown in super.onDestroy.
			mPlayer.removePlayer();
		}

		super.onDestroy();
	}

	/////////////////////////////////////////////////////////////////////////
	/// KPlayer Callbacks
	/////////////////////////////////////////////////////////////////////////

	@Override
	public void onKPlayerStateChanged( PlayerViewController playerViewController, KPlayerState state )
	{
		LogUtils.LOGD( TAG, "onKPlayerStateChanged: state = " + state.name() );

		if ( ( state == KPlayerState.PAUSED ) && ( playerViewController.getCurrentPlaybackTime() > 0 ) ) {
			// can resume playback
		}
	    else if ( ( state == KPlayerState.PLAYING ) || ( state == KPlayerState.ENDED ) ) {
			// playing or finished
		}
	}

	@Override
	public void onKPlayerError( PlayerViewController playerViewController, KPError kPError )
	{
		// playback failed
		LogUtils.LOGD( TAG, "onKPlayerError Error Received:" + kPError.getErrorMsg() );
	}

	@Override
	public void onKPlayerPlayheadUpdate( PlayerViewController playerViewController, long sec )
	{
		int totalDurationSec = 0;
		int currentProgressSec = 0;
		int currentProgressPercent = 0;

		// get current progress
		currentProgressSec = (int) ( sec / 1000 );
		totalDurationSec = (int) playerViewController.getDurationSec();

		// Guards the division against a zero duration, which the player can report before the
		// media length is known.
		if ( totalDurationSec > 0 )
		{
			// Example: at 90000 ms with a 360 s duration, 90 / 360 * 100 gives 25 percent.
			currentProgressPercent = (int) ( ( (double) currentProgressSec / totalDurationSec ) * 100d );
		}
		else
		{
			currentProgressPercent = 0;
		}

		LogUtils.LOGD( TAG, "onKPlayerPlayheadUpdate " + currentProgressSec + "/" + totalDurationSec +
							" => " + currentProgressPercent + "%" );
	}

	/////////////////////////////////////////////////////////////////////////
	///
	/// Tracks Callbacks
	///
	/////////////////////////////////////////////////////////////////////////

	@Override
	public void onTracksUpdate( KTrackActions action )
	{
		// Logs every audio, video and text track format, with separators between the groups, each
		// time the track lists change.
		if ( mPlayer != null )
		{
			LogUtils.LOGE( TAG, "----------------" );
			for ( TrackFormat format : mPlayer.getTrackManager().getAudioTrackList() )
			{
				LogUtils.LOGD( TAG, format.toString() );
			}

			LogUtils.LOGE( TAG, "----------------" );
			for ( TrackFormat format : mPlayer.getTrackManager().getVideoTrackList() )
			{
				LogUtils.LOGE( TAG, format.toString() );
			}

			LogUtils.LOGE( TAG, "----------------" );
			for ( TrackFormat format : mPlayer.getTrackManager().getTextTrackList() )
			{
				LogUtils.LOGD( TAG, format.toString() );
			}

			LogUtils.LOGE( TAG, "----------------" );
		}
	}

	@Override
	public void onVideoTrackChanged( int index )
	{
		LogUtils.LOGD( TAG, "** onVideoTrackChanged ** " + index );

	}

	@Override
	public void onTextTrackChanged ( int index )
	{

		LogUtils.LOGD( TAG, "** onTextTrackChanged ** " + index );

	}

	@Override
	public void onAudioTrackChanged( int index )
	{
		LogUtils.LOGD( TAG, "** onAudioTrackChanged ** " + index );

	}
}
