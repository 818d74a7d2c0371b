/*
 * Shows one match from the MatchStats passed in the MATCH_STATS argument. It fills the team names,
 * stage, date, score or start time, venue, officials and flags, then builds a two-tab pager of
 * child fragments that receive the same stats. While the screen is resumed, a Handler task fetches
 * the match's latest stats once a minute with Volley. The task reads the report with Gson and runs
 * updateScreenValues again on the same views. onPause removes the pending task and onResume starts
 * it with an immediate fetch. When the stats argument is missing, the screen pops itself instead.
 */
package com.brivolix.netballworld.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.brivolix.netballworld.R;
import com.brivolix.netballworld.adapters.ChildTabsPagerAdapter;
import com.brivolix.netballworld.models.MatchStats;
import com.brivolix.netballworld.models.Report;
import com.brivolix.netballworld.utils.CustomTabLayout;
import com.brivolix.netballworld.utils.Utils;
import com.brivolix.netballworld.utils.VolleyRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchCentreFragment extends BaseFragment {

    private static final String TAG = "MatchCentreFragment";

    private View view;
    private Context mContext;

    private AppCompatImageView homeFlagImageView;
    private AppCompatImageView awayFlagImageView;

    private AppCompatTextView homeTeamTextView;
    private AppCompatTextView awayTeamTextView;
    private AppCompatTextView eventTextView;
    private AppCompatTextView dateTextView;
    private AppCompatTextView scoreTextView;
    private AppCompatTextView timeTextView;
    private AppCompatTextView arenaTextView;
    private AppCompatTextView officialsTextView;

    /**
     * Stats currently shown; taken from the MATCH_STATS argument and used by every periodic fetch
     * for its match id.
     */
    private MatchStats matchStats;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_match_centre, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mContext = getContext();

        Bundle args = this.getArguments();
        if (args != null) {
            matchStats = (MatchStats) args.getSerializable("MATCH_STATS");
        }

        // With no stats there is nothing to show, so the screen pops itself and returns before any
        // view lookup. onResume then sees null and starts no refresh.
        if(matchStats == null){
            // Something went wrong here
            getFragmentManager().popBackStack();
            return;
        }

        // Set the back button click listener
        AppCompatImageButton toolbarBackButton = view.findViewById(R.id.toolbar_back);
        toolbarBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Initialise UI resources
        homeTeamTextView = view.findViewById(R.id.match_centre_home_team);
        awayTeamTextView = view.findViewById(R.id.match_centre_away_team);
        eventTextView = view.findViewById(R.id.match_centre_event);
        dateTextView = view.findViewById(R.id.match_centre_date);
        scoreTextView = view.findViewById(R.id.match_centre_score);
        arenaTextView = view.findViewById(R.id.match_centre_arena);
        homeFlagImageView = view.findViewById(R.id.match_centre_home_flag);
        awayFlagImageView = view.findViewById(R.id.match_centre_away_flag);
        officialsTextView = view.findViewById(R.id.match_centre_officials);
        timeTextView = view.findViewById(R.id.match_centre_time);

        updateScreenValues(matchStats);
    }

    /**
     * Fills every header view and rebuilds the child tabs from the given stats. It runs once at
     * start and again after each successful fetch, so it must cope with being called repeatedly on
     * the same views.
     */
    private void updateScreenValues (MatchStats matchStats){

        // Initialise text UI resources
        homeTeamTextView.setText(matchStats.getMatchInfo().getHomeSquadName());
        awayTeamTextView.setText(matchStats.getMatchInfo().getAwaySquadName());
        eventTextView.setText(matchStats.getMatchInfo().getStage());
        dateTextView.setText(Utils.formatEventDate(matchStats.getMatchInfo().getLocalStartTime()));
        scoreTextView.setText(matchStats.getMatchInfo().getHomeSquadScore() + " - " + matchStats.getMatchInfo().getAwaySquadScore());
        arenaTextView.setText(matchStats.getMatchInfo().getVenueName());

        String matchState = matchStats.getMatchInfo().getMatchStatus();

        // The match status decides whether the time or the score is shown. Scheduled or prematch
        // shows the formatted start time and hides the score. Playing, postmatch or complete shows
        // the score and hides the time. Any other status leaves both visibilities as they were.
        switch(matchState){
            case "scheduled":
            case "prematch":
                timeTextView.setText(Utils.formatEventTime(matchStats.getMatchInfo().getLocalStartTime()));
                timeTextView.setVisibility(View.VISIBLE);
                scoreTextView.setVisibility(View.INVISIBLE);
                break;

            case "playing":
            case "postmatch":
            case "complete":
                scoreTextView.setText(matchStats.getMatchInfo().getHomeSquadScore() + " - " + matchStats.getMatchInfo().getAwaySquadScore());
                timeTextView.setVisibility(View.INVISIBLE);
                scoreTextView.setVisibility(View.VISIBLE);
                break;
        }

        // Names are joined with a comma between neighbours but none after the last, e.g. three
        // officials A, B, C give "A, B, C". An empty list gives the label with no names.
        if(matchStats.getOfficials() != null){
            String officials = "";
            for(int i = 0; i < matchStats.getOfficials().size(); i++){
                officials += matchStats.getOfficials().get(i).getDisplayName();
                if(i < matchStats.getOfficials().size() - 1){
                    officials += ", ";
                }
            }

            String officialsTemplate = "<font color=#ffd600>UMPIRES: </font>" +
                    "<font color=#ffffff>" + officials + "</font> ";

            officialsTextView.setText(Html.fromHtml(officialsTemplate));
        } else {
            // GONE drops the officials line from the layout instead of leaving a blank gap.
            officialsTextView.setVisibility(View.GONE);
        }

        // Load country flags
        String resName = "flag_" + matchStats.getMatchInfo().getHomeSquadId();
        int resID = mContext.getResources().getIdentifier(resName , "drawable", mContext.getPackageName());
        Glide.with(mContext)
                .load(resID)
                .into(homeFlagImageView);

        resName = "flag_" + matchStats.getMatchInfo().getAwaySquadId();
        resID = mContext.getResources().getIdentifier(resName , "drawable", mContext.getPackageName());
        Glide.with(mContext)
                .load(resID)
                .into(awayFlagImageView);

        // Prepare the pager of child tabs
        Bundle bundle = new Bundle();
        // Each child tab gets the stats under the same MATCH_STATS key that this fragment reads,
        // and a fresh adapter is built on every call.
        bundle.putSerializable("MATCH_STATS", matchStats);
        String[] childTabs = {"Lineups", "Live Scores"} ;
        ChildTabsPagerAdapter adapter = new ChildTabsPagerAdapter(getChildFragmentManager(), childTabs, bundle);

        setTabLayout(childTabs, adapter);

    }

    /**
     * Binds the tab strip to the view pager for the given adapter. Old listeners and tabs are
     * cleared first because this runs on every refresh; without that, each pass would add one more
     * tab-selected listener.
     */
    private void setTabLayout(String[] tabs, FragmentStatePagerAdapter adapter){

        final CustomTabLayout tabLayout = view.findViewById(R.id.tabs);

        // Remove any existing tabs and listeners and add one tab per title
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.removeAllTabs();
        for(int i = 0; i < tabs.length; i++){
            tabLayout.addTab(tabLayout.newTab());
        }

        // Set up the view pager. A refresh keeps the tab the user is on, and replaces the
        // listeners of the last pass instead of adding to them.
        final ViewPager viewPager = view.findViewById(R.id.viewpager);
        // The position is read before setAdapter, which starts the new adapter at the first page.
        // It is restored afterwards without smooth scrolling, so a user on Live Scores (index 1)
        // stays there after a refresh with no visible slide.
        int currentTab = viewPager.getCurrentItem();
        viewPager.setAdapter(adapter);
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(currentTab, false);

        // Fixed mode gives each tab an equal share of the strip's width instead of scrolling.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addOnTabSelectedListener(
                new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // Keeps the pager in step with taps on the strip; the page change listener
                        // added above covers the other direction, with swipes updating the
                        // selected tab.
                        viewPager.setCurrentItem(tab.getPosition());
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
    }

    // Fetch the latest stats for a particular match
    private void getMatchDetails(MatchStats matchStats){

        // The stats URL is the base URL, competition id and per-match path from string resources,
        // joined by slashes. The ##matchId## placeholder is replaced by the match id, so id 1234
        // puts 1234 in its place. Because encodedPath is used, the result is not escaped further.
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(mContext.getString(R.string.data_base_url) + "/" +
                mContext.getString(R.string.live_competition_id) + "/" +
                mContext.getString(R.string.data_stats_by_match).replace("##matchId##", String.valueOf(matchStats.getMatchInfo().getMatchId()))
        );

        String requestString = builder.build().toString();
        Log.d(TAG, requestString);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                requestString,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        try {
                            // The report value is read as a string and handed to Gson to build a
                            // Report. A missing key throws JSONException, which is printed and
                            // leaves the screen as it was.
                            Report report = new Gson().fromJson(response.getString("report"), Report.class);

                            // Update screen values from the match stats in the report, unless the
                            // user has left the screen while the request was on its way
                            if (getView() != null) {
                                updateScreenValues(report.getMatchStats());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures are only logged; while the screen stays resumed, the next
                        // scheduled run tries again a minute later.
                        Log.d(TAG, error.toString());
                    }
                }
        );

        // Each attempt times out after 5000 ms, with Volley's default retry count and backoff
        // multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Add the request to the RequestQueue.
        VolleyRequest.getInstance(mContext).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Delay in milliseconds between one fetch being started and the next being posted.
     */
    private static final int INTERVAL = 60000; // 1 minute
    /**
     * Created without a Looper argument, so it posts to the Looper of the thread that constructs
     * the fragment.
     */
    Handler mHandler = new Handler();

    /**
     * Fetches, then posts itself again after INTERVAL, forming a chain that continues until
     * stopRefreshingData removes the pending post.
     */
    Runnable mHandlerTask = new Runnable()
    {
        @Override
        public void run() {
            getMatchDetails(matchStats);
            mHandler.postDelayed(mHandlerTask, INTERVAL);
        }
    };

    void startRefreshingData()
    {
        // Runs the task directly, so the first fetch happens at once and later ones follow a
        // minute apart.
        mHandlerTask.run();
    }

    void stopRefreshingData()
    {
        // Removes only the pending post; a request already sent still completes, which is why the
        // response handler checks getView.
        mHandler.removeCallbacks(mHandlerTask);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        // Pairing this stop with the start in onResume keeps a single chain running; starting
        // twice without a stop would run two chains side by side.
        stopRefreshingData();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // Without stats the screen is on its way out and has nothing to refresh.
        if (matchStats != null) {
            startRefreshingData();
        }
    }

}
