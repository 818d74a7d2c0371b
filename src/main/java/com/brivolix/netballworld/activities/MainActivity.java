/*
 * Main screen with five sections held in one container. The sections are switched by hiding and
 * showing them, not by replacing them, so each keeps its view state. The starting section comes
 * from the MENU_OPTION extra, or after a configuration change from whichever restored fragment is
 * visible. Detail screens are pushed with replace onto the back stack, and any bottom-navigation
 * choice pops them all first. While the activity lives, a handler task sends four GET requests
 * through a shared Volley queue right away and then every 60 s. The results are stored in
 * DataStorageUtil for other screens to read.
 */
package com.brivolix.netballworld.activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brivolix.netballworld.R;
import com.brivolix.netballworld.fragments.BaseFragment;
import com.brivolix.netballworld.fragments.FixturesFragment;
import com.brivolix.netballworld.fragments.LiveFragment;
import com.brivolix.netballworld.fragments.MoreFragment;
import com.brivolix.netballworld.fragments.TeamsFragment;
import com.brivolix.netballworld.fragments.VideosFragment;
import com.brivolix.netballworld.models.Report;
import com.brivolix.netballworld.utils.DataStorageUtil;
import com.brivolix.netballworld.utils.VolleyRequest;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements BaseFragment.FragmentCallbackListener {

    private static final String TAG = "MainActivity";
    /**
     * Used when the intent carries no extras.
     */
    private String menuOption = "Teams";
    private Context mContext;
    private long backPressedTime;
    private Toast backToast;
    private BottomNavigationView bottomNavigationView;
    /**
     * These five instances are used on first creation. After a configuration change they are
     * swapped for the fragments the manager restored.
     */
    TeamsFragment teamsFragment = new TeamsFragment();
    VideosFragment videosFragment = new VideosFragment();
    LiveFragment liveFragment = new LiveFragment();
    FixturesFragment fixturesFragment = new FixturesFragment();
    MoreFragment moreFragment = new MoreFragment();
    final FragmentManager fm = getSupportFragmentManager();
    /**
     * Tracks the visible section, because every navigation switch hides it before showing the
     * target. It starts as Teams, the one fragment added without hide.
     */
    Fragment active = teamsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mContext = getApplicationContext();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The key matches the one HomeActivity.goToMainActivity writes.
            menuOption = bundle.getString("MENU_OPTION");
        }


        BottomNavigationView navView = findViewById(R.id.bottom_navigation);
        // The listener is set before setSelectedItemId runs below, so selecting the starting item
        // also runs the hide/show transaction for it.
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);


        // On first creation the five sections are added with tags. The tags let the restore branch
        // find them again. Four are hidden, so only Teams is visible.
        if (savedInstanceState == null) {
            fm.beginTransaction().add(R.id.main_container, videosFragment, "Videos").hide(videosFragment).commit();
            fm.beginTransaction().add(R.id.main_container, liveFragment, "Live").hide(liveFragment).commit();
            fm.beginTransaction().add(R.id.main_container, fixturesFragment, "Fixtures").hide(fixturesFragment).commit();
            fm.beginTransaction().add(R.id.main_container, moreFragment, "More").hide(moreFragment).commit();
            fm.beginTransaction().add(R.id.main_container, teamsFragment, "Teams").commit();
        } else {
            // After a configuration change the fragment manager has restored the five sections.
            // Those are used, and the one that was shown is chosen again below.
            videosFragment = (VideosFragment) fm.findFragmentByTag("Videos");
            liveFragment = (LiveFragment) fm.findFragmentByTag("Live");
            fixturesFragment = (FixturesFragment) fm.findFragmentByTag("Fixtures");
            moreFragment = (MoreFragment) fm.findFragmentByTag("More");
            teamsFragment = (TeamsFragment) fm.findFragmentByTag("Teams");
            // Picks the fragment that is not hidden. If more than one were visible, the last one
            // in this array would win.
            for (Fragment section : new Fragment[]{videosFragment, liveFragment, fixturesFragment, moreFragment, teamsFragment}) {
                if (!section.isHidden()) {
                    active = section;
                    menuOption = section.getTag();
                }
            }
        }
        // Must be assigned before the switch below, because the listener it triggers uses
        // bottomNavigationView.
        bottomNavigationView = findViewById(R.id.bottom_navigation);

        // Turns the section name into a navigation item. Selecting the item fires the listener,
        // which hides active and shows the target. For example, "Live" selects navigation_live,
        // which hides Teams, shows liveFragment and makes it active. Unknown names fall back to
        // Teams.
        switch (menuOption) {
            case "Teams":
                navView.setSelectedItemId(R.id.navigation_teams);
                break;
            case "Videos":
                navView.setSelectedItemId(R.id.navigation_videos);
                break;
            case "Live":
                navView.setSelectedItemId(R.id.navigation_live);
                break;
            case "Fixtures":
                navView.setSelectedItemId(R.id.navigation_fixtures);
                break;
            case "More":
                navView.setSelectedItemId(R.id.navigation_more);
                break;
            default:
                navView.setSelectedItemId(R.id.navigation_teams);
                break;
        }

        // The first fetch round runs at once, and the task then reschedules itself.
        startLoadingLiveData();
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Makes menu group 0 checkable with exclusive checking, so only one item shows as
            // selected.
            bottomNavigationView.getMenu().setGroupCheckable(0, true, true);
            // Pops every back-stack entry, including the first, so detail screens pushed by
            // onLoadDetailFragment are removed before the sections are switched.
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            switch (item.getItemId()) {
                case R.id.navigation_teams:
                    fm.beginTransaction().hide(active).show(teamsFragment).commit();
                    active = teamsFragment;
                    return true;
                case R.id.navigation_videos:
                    fm.beginTransaction().hide(active).show(videosFragment).commit();
                    active = videosFragment;
                    return true;
                case R.id.navigation_live:
                    fm.beginTransaction().hide(active).show(liveFragment).commit();
                    active = liveFragment;
                    return true;
                case R.id.navigation_fixtures:
                    fm.beginTransaction().hide(active).show(fixturesFragment).commit();
                    active = fixturesFragment;
                    return true;
                case R.id.navigation_more:
                    fm.beginTransaction().hide(active).show(moreFragment).commit();
                    active = moreFragment;
                    return true;
            }
            // Unknown item ids return false, so that item is not shown as selected.
            return false;
        }
    };


    /**
     * Sends a GET to data_base_url/live_competition_id/data_fixture with a 5 s initial timeout.
     * The "report" field is parsed into Report, and its fixture matches are stored as JSON, which
     * HomeActivity reads through getFixtureData. On a JSONException, a malformed report or a
     * network error nothing is saved, so the previous data stays.
     */
    private void getFixtures() {
        Uri.Builder builder = new Uri.Builder();
        // The path is built from three resource strings joined with "/" and set as already
        // encoded, so it is not escaped again.
        builder.encodedPath(mContext.getString(R.string.data_base_url) + "/" + mContext.getString(R.string.live_competition_id) + "/" + mContext.getString(R.string.data_fixture));

        String targetUrl = builder.build().toString();
        Log.d(TAG, targetUrl);

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, targetUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.d(TAG, response.toString());
                try {
                    Gson gson = new Gson();
                    // getString throws JSONException when the response has no "report" field.
                    Report report = gson.fromJson(response.getString("report"),Report.class);
                    // A report without a fixture section leaves the stored data as it was.
                    if (report != null && report.getFixture() != null) {
                        DataStorageUtil.getInstance(mContext).saveFixtureData(gson.toJson(report.getFixture().getMatches()));
                    }
                } catch (JSONException | JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, error.toString());
            }
        });
        // set the retry policy for this request
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request goes on the app-wide singleton queue. Volley delivers the response and error
        // callbacks on the main thread.
        VolleyRequest.getInstance(mContext).addToRequestQueue(jsonRequest);
    }

    /**
     * Same request pattern as getFixtures, using the data_ladder path. The report's ladder is
     * stored as JSON through saveLadderData. JSON or parse errors are printed and leave the stored
     * ladder unchanged.
     */
    private void getLadder() {
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(mContext.getString(R.string.data_base_url) + "/" + mContext.getString(R.string.live_competition_id) + "/" + mContext.getString(R.string.data_ladder));

        String targetUrl = builder.build().toString();
        Log.d(TAG, targetUrl);

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, targetUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.d(TAG, response.toString());
                try {
                    Gson gson = new Gson();
                    Report report = gson.fromJson(response.getString("report"),Report.class);
                    DataStorageUtil.getInstance(mContext).saveLadderData(gson.toJson(report.getLadder()));
                } catch (JSONException | JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, error.toString());
            }
        });
        // set the retry policy for this request
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyRequest.getInstance(mContext).addToRequestQueue(jsonRequest);
    }

    /**
     * Same request pattern with the data_season_stats path. Team and player stats are stored as
     * two separate JSON strings, and both are skipped when the report has no season-stats section.
     */
    private void getSeasonStats() {
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(mContext.getString(R.string.data_base_url) + "/" + mContext.getString(R.string.live_competition_id) + "/" + mContext.getString(R.string.data_season_stats));

        String targetUrl = builder.build().toString();
        Log.d(TAG, targetUrl);

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, targetUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.d(TAG, response.toString());
                try {
                    Gson gson = new Gson();
                    Report report = gson.fromJson(response.getString("report"),Report.class);
                    if (report != null && report.getSeasonStats() != null) {
                        DataStorageUtil.getInstance(mContext).saveTeamStatsData(gson.toJson(report.getSeasonStats().getTeams()));
                        DataStorageUtil.getInstance(mContext).savePlayerStatsData(gson.toJson(report.getSeasonStats().getPlayers()));
                    }
                } catch (JSONException | JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, error.toString());
            }
        });
        // set the retry policy for this request
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyRequest.getInstance(mContext).addToRequestQueue(jsonRequest);
    }

    /**
     * Fetches the live match feed from its own configured URL and stores the whole response as a
     * raw string without parsing. HomeActivity later reads it back as a VideoFeed through
     * getLiveVideos.
     */
    private void getLiveVideoData() {

        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(mContext.getString(R.string.live_match_feed_url));

        String targetUrl = builder.build().toString();
        Log.d(TAG, targetUrl);

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, targetUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, response.toString());
                DataStorageUtil.getInstance(mContext).saveLiveVideos(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, error.toString());
            }
        });
        // set the retry policy for this request
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyRequest.getInstance(mContext).addToRequestQueue(jsonRequest);
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Replacing in main_container removes the fragments added there, the section fragments
     * included. The back-stack entry, named and tagged by option, brings them back when it is
     * popped by back or by a bottom-navigation choice.
     */
    @Override
    public void onLoadDetailFragment(Fragment fragment, String option) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.main_container, fragment, option);
        fragmentTransaction.addToBackStack(option);
        fragmentTransaction.commit();
    }


    @Override
    public void onFragmentBackPressed() {
        // Lets a fragment trigger the activity's back handling. That pops a detail entry if there
        // is one, and otherwise finishes the activity.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Plain back handling, without the double-press check HomeActivity uses.
        super.onBackPressed();
    }


    /**
     * Created during construction on the main thread, so posted tasks run on the main looper. That
     * is where the fetch methods queue their requests.
     */
    Handler mHandler = new Handler();
    /**
     * Delay between fetch rounds in milliseconds, which is 60 s.
     */
    private static final int INTERVAL = 60000;

    /**
     * Each run sends all four requests and then posts itself again. The requests are asynchronous,
     * so the next round is timed from when this round was sent, not from when the responses
     * arrive.
     */
    Runnable mHandlerTask = new Runnable() {
        @Override
        public void run() {
            getFixtures();
            getLadder();
            getSeasonStats();
            getLiveVideoData();
            mHandler.postDelayed(mHandlerTask, INTERVAL);
        }
    };

    void startLoadingLiveData() {
        // Calling run directly makes the first round happen immediately instead of after the first
        // 60 s delay.
        mHandlerTask.run();
    }

    void stopLoadingLiveData() {
        // Removes the pending repost, so no further rounds are scheduled.
        mHandler.removeCallbacks(mHandlerTask);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the polling loop so it does not keep firing, and keeping this activity reachable,
        // after the activity is destroyed.
        stopLoadingLiveData();
    }
}
