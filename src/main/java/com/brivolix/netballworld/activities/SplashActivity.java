/*
 * Shows the splash layout, then downloads competition data through a fixed chain of HTTP GET
 * requests and caches each result through DataStorageUtil before opening HomeActivity. Each fetch
 * method queues one Volley request, and both its success and error listeners start the next fetch.
 * The order is ladder, fixtures, season stats, seedings, squad lists, live video feed, and then
 * stream login setup. The appSetupComplete flag is read once in onCreate and decides what a failed
 * request does: after a first setup has finished, the chain carries on; before that, it stops and
 * shows a toast. Cached data is cleared when the configured competition ID differs from the stored
 * one.
 */
package com.brivolix.netballworld.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brivolix.netballworld.R;
import com.brivolix.netballworld.models.Report;
import com.brivolix.netballworld.utils.DataStorageUtil;
import com.brivolix.netballworld.utils.VolleyRequest;
import com.brivolix.paymentsdk.PaymentSDK;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    private static final String TAG = "SplashActivity";

    private Context mContext;
    /**
     * Copy of the stored first-time-setup flag, taken in onCreate before any fetch starts;
     * initialiseStreamLogins later stores true, but this field keeps the value from launch.
     */
    private boolean appSetupComplete;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {

        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_splash );

        // Grab the application Context
        mContext = getApplicationContext();

        // Check the last used competition ID
        String currentID = mContext.getString( R.string.live_competition_id );
        // A null result means no competition ID has been stored yet, which sends control to the
        // save branch below.
        String lastID    = DataStorageUtil.getInstance( mContext ).getCurrentCompetitionID();

        if( lastID != null )
        {
            // Compares the ID from the string resources with the cached one, so cached sections
            // from a different competition are dropped before new ones are fetched.
            if( !( currentID.equals( lastID ) ) ) {
                // we have a different competition ID so clear all the stored data
                DataStorageUtil.getInstance( mContext ).clearStorage();
            }
        }
        else
        {
            // no competition ID in storage so save it off
            DataStorageUtil.getInstance( mContext ).saveCurrentCompetitionID( currentID );
        }

        // Read after the ID check above; it stays false until a run has reached
        // initialiseStreamLogins.
        appSetupComplete = DataStorageUtil.getInstance( mContext ).getFirstTimeSetup();

        // The no-argument Handler posts to the looper of the thread running onCreate, so after a
        // 1000 ms delay the first fetch is queued from the main thread and the splash layout stays
        // visible for at least that second.
        new Handler().postDelayed( new Runnable() {
            @Override
            public void run()
            {
                // Start fetching data
                getLadder();
            }
        }, 1000 );
    }

    /**
     * First step of the chain; it fetches the ladder for the live competition, and its listeners
     * hand off to getFixtures.
     */
    private void getLadder()
    {
        Uri.Builder builder = new Uri.Builder();
        // No scheme or authority is set on the builder, so the built URI's string is just this
        // concatenation, for example base URL + "/" + competition ID + "/" + ladder path.
        builder.encodedPath( mContext.getString( R.string.data_base_url ) +
                             "/" + mContext.getString( R.string.live_competition_id ) +
                             "/" + mContext.getString( R.string.data_ladder ) );

        String fetchUrl = builder.build().toString();
        Log.d( TAG, fetchUrl );

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                                                          ( Request.Method.GET, fetchUrl, null,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse( JSONObject response )
                    {
                        // Response
                        Log.d( TAG, response.toString() );
                        try
                        {
                            Gson   gson   = new Gson();
                            // getString returns the nested "report" object as JSON text, which
                            // Gson maps onto Report; if the key is missing, a JSONException is
                            // thrown, and after the catch below nothing is saved, but the chain
                            // still moves on.
                            Report report = gson.fromJson( response.getString( "report" ), Report.class );
                            // Only the ladder part is kept, serialised back to a JSON string for
                            // storage.
                            DataStorageUtil.getInstance( mContext ).saveLadderData( gson.toJson( report.getLadder() ) );
                        }
                        catch( JSONException e )
                        {
                            e.printStackTrace();
                        }

                        // Placed after the try/catch so a parse failure still continues the chain
                        // to the next fetch.
                        getFixtures();
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse( VolleyError error)
                    {
                        // Error
                        Log.d( TAG, error.toString() );
                        // On a network or HTTP error, a device that has finished setup before
                        // skips this section and keeps what is already cached; otherwise
                        // handleErrors stops the chain.
                        if( appSetupComplete )
                        {
                            getFixtures();
                        } else {
                            handleErrors();
                        }
                    }
                }

        );

        // Each attempt has a 5000 ms initial timeout and uses Volley's default retry count and
        // backoff multiplier, so with those defaults (one retry, multiplier 1) the retry waits up
        // to 10000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy( 5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT ) );
        // Queuing is asynchronous and the method returns at once; the next step runs only from one
        // of the listeners above.
        VolleyRequest.getInstance( mContext ).addToRequestQueue( jsonObjectRequest );
    }

    private void getFixtures()
    {
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath( mContext.getString( R.string.data_base_url ) +
                "/" + mContext.getString( R.string.live_competition_id ) +
                "/" + mContext.getString( R.string.data_fixture ) );

        String fetchUrl = builder.build().toString();
        Log.d( TAG, fetchUrl );

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                                                          ( Request.Method.GET, fetchUrl, null,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse( JSONObject response )
                    {
                        // Response
                        Log.d( TAG, response.toString() );
                        try
                        {
                            Gson gson = new Gson();
                            Report report = gson.fromJson( response.getString("report" ), Report.class );
                            // Only the match list is stored, not the rest of the fixture object.
                            // A report without a fixture section stores nothing.
                            if( report != null && report.getFixture() != null )
                            {
                                DataStorageUtil.getInstance( mContext ).saveFixtureData( gson.toJson( report.getFixture().getMatches() ) );
                            }
                        }
                        catch( JSONException | JsonSyntaxException e )
                        {
                            e.printStackTrace();
                        }

                        // Reached whether or not the fixture section could be parsed.
                        getSeasonStats();
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse( VolleyError error )
                    {
                        // Error
                        Log.d( TAG, error.toString() );
                        if( appSetupComplete )
                        {
                            getSeasonStats();
                        } else {
                            handleErrors();
                        }
                    }
                }

        );

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy( 5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT ) );
        VolleyRequest.getInstance( mContext ).addToRequestQueue( jsonObjectRequest );
    }

    private void getSeasonStats()
    {
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath( mContext.getString( R.string.data_base_url ) +
                "/" + mContext.getString( R.string.live_competition_id ) +
                "/" + mContext.getString( R.string.data_season_stats ) );

        String fetchUrl = builder.build().toString();
        Log.d( TAG, fetchUrl );

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                                                          ( Request.Method.GET, fetchUrl, null,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse( JSONObject response )
                    {
                        // Response
                        Log.d( TAG, response.toString() );
                        try
                        {
                            Gson gson = new Gson();
                            Report report = gson.fromJson( response.getString("report" ), Report.class );
                            // Team and player season statistics are stored as two separate JSON
                            // entries taken from the same report.
                            DataStorageUtil.getInstance( mContext ).saveTeamStatsData( gson.toJson( report.getSeasonStats().getTeams() ) );
                            DataStorageUtil.getInstance( mContext ).savePlayerStatsData( gson.toJson( report.getSeasonStats().getPlayers() ) );
                        }
                        catch( JSONException e )
                        {
                            e.printStackTrace();
                        }

                        // Moves on to the seedings even when the JSONException above was caught.
                        getSeedingsList();
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse( VolleyError error )
                    {
                        // Error
                        Log.d( TAG, error.toString() );
                        if( appSetupComplete )
                        {
                            getSeedingsList();
                        } else {
                            handleErrors();
                        }
                    }
                }
        );

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy( 5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT ) );
        VolleyRequest.getInstance( mContext ).addToRequestQueue( jsonObjectRequest );
    }

    private void getSeedingsList()
    {
        Uri.Builder builder = new Uri.Builder();
        // Unlike the other fetches, this URL has no competition ID segment, only the base URL and
        // the seedings path.
        builder.encodedPath( mContext.getString( R.string.data_base_url ) +
                             "/" + mContext.getString( R.string.data_seedings ) );

        String fetchUrl = builder.build().toString();
        Log.d( TAG, fetchUrl );

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                                                          ( Request.Method.GET, fetchUrl, null,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse( JSONObject response )
                    {
                        // Response
                        Log.d( TAG, response.toString() );
                        try
                        {
                            Gson gson = new Gson();
                            Report report = gson.fromJson( response.getString("report" ), Report.class );
                            // The seeding section is re-serialised and stored as a JSON string.
                            DataStorageUtil.getInstance( mContext ).saveSeedingsList(gson.toJson( report.getSeeding() ) );
                        }
                        catch( JSONException e )
                        {
                            e.printStackTrace();
                        }

                        getSquadLists();
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse( VolleyError error )
                    {
                        // Error
                        Log.d( TAG, error.toString() );
                        if( appSetupComplete )
                        {
                            getSquadLists();
                        } else {
                            handleErrors();
                        }
                    }
                }
        );

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy( 5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT ) );
        VolleyRequest.getInstance( mContext ).addToRequestQueue( jsonObjectRequest );
    }

    private void getSquadLists()
    {
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath( mContext.getString( R.string.data_base_url ) +
                "/" + mContext.getString( R.string.live_competition_id ) +
                "/" + mContext.getString( R.string.data_squads_list ) );

        String fetchUrl = builder.build().toString();
        Log.d( TAG, fetchUrl );

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                                                          ( Request.Method.GET, fetchUrl, null,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse( JSONObject response )
                    {
                        // Response
                        Log.d( TAG, response.toString() );
                        try
                        {
                            Gson gson = new Gson();
                            Report report = gson.fromJson( response.getString("report" ), Report.class );
                            // Only the player list from the squad section is stored.
                            DataStorageUtil.getInstance( mContext ).saveSquadListsData( gson.toJson( report.getSquadLists().getPlayers() ) );
                        }
                        catch( JSONException e )
                        {
                            e.printStackTrace();
                        }

                        getLiveVideoData();
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse( VolleyError error )
                    {
                        // Error
                        Log.d( TAG, error.toString() );
                        if( appSetupComplete )
                        {
                            getLiveVideoData();
                        } else {
                            handleErrors();
                        }
                    }
                }
        );

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy( 5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT ) );
        VolleyRequest.getInstance( mContext ).addToRequestQueue( jsonObjectRequest );
    }

    private void getLiveVideoData()
    {
        Uri.Builder builder = new Uri.Builder();
        // The whole feed URL comes from one string resource rather than being built from the base
        // URL.
        builder.encodedPath( mContext.getString( R.string.live_match_feed_url ) );

        String fetchUrl = builder.build().toString();
        Log.d( TAG, fetchUrl );

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                                                          ( Request.Method.GET, fetchUrl, null,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse( JSONObject response )
                    {
                        // Response
                        Log.d( TAG, response.toString() );
                        // The raw response JSON is stored as-is without parsing, so this listener
                        // has no try/catch.
                        DataStorageUtil.getInstance( mContext ).saveLiveVideos( response.toString() );
                        // Last network step; stream login setup follows either way.
                        initialiseStreamLogins();
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse( VolleyError error )
                    {
                        // Error
                        Log.d( TAG, error.toString() );
                        if( appSetupComplete )
                        {
                            initialiseStreamLogins();
                        } else {
                            handleErrors();
                        }
                    }
                }
        );

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy( 5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT ) );
        VolleyRequest.getInstance( mContext ).addToRequestQueue( jsonObjectRequest );
    }

    /**
     * Marks first-time setup as done, then starts the payment SDK and signs in with stored
     * credentials when both are present; each path ends in goToHomeActivity.
     */
    private void initialiseStreamLogins()
    {
        // set the first time setup complete flag
        DataStorageUtil.getInstance( mContext ).saveFirstTimeSetup( true );

        PaymentSDK paymentSDK = PaymentSDK.getInstance();
        // Initialises the payment SDK with its server URL from resources and a fixed English
        // language query before any login call.
        paymentSDK.initwithURL( mContext.getString( R.string.stream_payment_sdk_server_url ), "lang=en" );

        String username = DataStorageUtil.getInstance( mContext ).getUsername();
        String password = DataStorageUtil.getInstance( mContext ).getPassword();

        // Login is attempted only when both stored values are non-null; otherwise the home screen
        // opens straight away.
        if( username != null && password != null ) {
            paymentSDK.login( username, password, "POST", new PaymentSDK.LoginCallback() {
                @Override
                public void loginCallback( PaymentSDK.SAResult result, String resultDesc ) {
                    // The login result and description are not checked, so the home screen opens
                    // after a failed login as well as a successful one.
                    goToHomeActivity();
                }
            } );
        } else {
            goToHomeActivity();
        }
    }

    private void handleErrors()
    {
        // From the error listeners in this class it is only called when appSetupComplete is false,
        // so they reach the toast branch, and the user is left on the splash screen with no
        // further request queued.
        if( appSetupComplete )
        {
            // allow the user into the app if the first time setup has already been completed
            goToHomeActivity();
        }
        else
        {
            // This is the first time setup for the app so we must present a message to the user if the connection
            // fails
            Toast.makeText( mContext, "An error occurred during setup.\nPlease check your connection.", Toast.LENGTH_LONG ).show();
        }
    }

    /* method to go to the home activity */
    private void goToHomeActivity()
    {
        Intent intent = new Intent( this, HomeActivity.class );
        startActivity( intent );

        // Finishing removes the splash from the back stack, so Back on the home screen does not
        // return here and restart the fetch chain.
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that layouts inflated in this activity pass
        // through its inflation interceptors.
        super.attachBaseContext( ViewPumpContextWrapper.wrap( newBase ) );
    }
}
