/*
 * Shows one match card with the teams, group, date, time or score, venue and both flags, for a
 * Match passed in the arguments under "HOME_MATCH". While the fragment is resumed, a handler task
 * fetches the full fixture feed every minute. Each reply is saved through DataStorageUtil, in the
 * same store the fixtures list reads. The card then takes the stored entry with the same match id
 * and redraws, so live scores and status stay current.
 */
package com.brivolix.netballworld.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brivolix.netballworld.R;
import com.brivolix.netballworld.models.Match;
import com.brivolix.netballworld.models.Report;
import com.brivolix.netballworld.models.video.VideoItem;
import com.brivolix.netballworld.utils.DataStorageUtil;
import com.brivolix.netballworld.utils.Utils;
import com.brivolix.netballworld.utils.VolleyRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeMatchFragment extends Fragment {
    private View view;
    private Context mContext;
    /**
     * Set from the arguments, then replaced on each refresh by the newer entry with the same match
     * id.
     */
    private Match match;

    private AppCompatTextView homeTeamTextView;
    private AppCompatTextView awayTeamTextView;
    private AppCompatTextView eventTextView;
    private AppCompatTextView dateTextView;
    private AppCompatTextView timeTextView;
    private AppCompatTextView arenaTextView;
    private AppCompatTextView scoreTextView;
    private AppCompatTextView officialsTextView;
    private AppCompatImageView homeFlagImageView;
    private AppCompatImageView awayFlagImageView;

    private VideoItem videoItem;

    private static final String TAG = "HomeMatchFragment";
    private static final int INTERVAL = 60000;
    Handler mHandler = new Handler();

    /**
     * Each run starts a fixture request and posts itself again one minute later, until
     * stopRefreshingData removes the pending post.
     */
    Runnable mHandlerTask = new Runnable() {
        @Override
        public void run() {
            getFixtures();
            mHandler.postDelayed(mHandlerTask, INTERVAL);
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_home_match, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mContext = getContext();
        Bundle bundle = getArguments();
        // If arguments exist but hold no match, this returns before any views are bound, and the
        // refresh reply later stops at its own null check.
        if(bundle != null) {
            match = (Match) bundle.getSerializable("HOME_MATCH");
            if(match == null) {
                return;
            }
        }

        homeTeamTextView = view.findViewById(R.id.home_live_match_home_team);
        awayTeamTextView = view.findViewById(R.id.home_live_match_away_team);
        eventTextView = view.findViewById(R.id.home_live_match_event);
        dateTextView = view.findViewById(R.id.home_live_match_date);
        timeTextView = view.findViewById(R.id.home_live_match_time);
        arenaTextView = view.findViewById(R.id.home_live_match_arena);
        scoreTextView = view.findViewById(R.id.home_live_match_score);
        officialsTextView = view.findViewById(R.id.home_live_match_officials);
        // The officials row stays hidden on every draw; no other code shown makes it visible.
        officialsTextView.setVisibility(View.GONE);

        homeFlagImageView = view.findViewById(R.id.home_live_match_home_flag);
        awayFlagImageView = view.findViewById(R.id.home_live_match_away_flag);

        updateScreen(match);
    }

    /**
     * The text fields are set first, then the status decides whether time or score is shown.
     * INVISIBLE keeps the hidden view's space, so the card's layout does not shift as a match
     * moves from scheduled to playing.
     */
    private void updateScreen(Match match) {
        homeTeamTextView.setText(match.getHomeSquadName());
        awayTeamTextView.setText(match.getAwaySquadName());
        eventTextView.setText(match.getGroup());
        dateTextView.setText(Utils.formatEventDate(match.getLocalStartTime()));
        timeTextView.setText(Utils.formatEventTime(match.getLocalStartTime()));
        arenaTextView.setText(match.getVenueName());

        switch (match.getMatchStatus()) {
            case "playing" :
            case "postmatch" :
            case "complete" :
                // Example: home 52 and away 48 gives "52 - 48".
                scoreTextView.setText(match.getHomeSquadScore() + " - " + match.getAwaySquadScore());
                timeTextView.setVisibility(View.INVISIBLE);
                scoreTextView.setVisibility(View.VISIBLE);
                break;

            case "scheduled" :
            case "prematch" :
                timeTextView.setText(Utils.formatEventTime(match.getLocalStartTime()));
                timeTextView.setVisibility(View.VISIBLE);
                scoreTextView.setVisibility(View.INVISIBLE);
                break;

            default :
                break;
        }

        // Flags are drawables looked up by the name "flag_" plus the squad id, e.g. squad 806
        // gives flag_806. getIdentifier returns 0 when no drawable has that name.
        String homeIdentifier = "flag_" + match.getHomeSquadId();
        int homeResourceId = mContext.getResources().getIdentifier(homeIdentifier, "drawable", mContext.getPackageName());
        Glide.with(mContext).load(homeResourceId).into(homeFlagImageView);

        String awayIdentifier = "flag_" + match.getAwaySquadId();
        int awayResourceId = mContext.getResources().getIdentifier(awayIdentifier, "drawable", mContext.getPackageName());
        Glide.with(mContext).load(awayResourceId).into(awayFlagImageView);
    }

    /**
     * Runs the task at once, which fetches fixtures and schedules the next run.
     */
    void startRefreshingData(){
        mHandlerTask.run();
    }

    void stopRefreshingData(){
        mHandler.removeCallbacks(mHandlerTask);
    }

    /**
     * Pausing removes the pending post and resuming starts a new one, so only one refresh loop
     * runs while the card is visible.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        stopRefreshingData();
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.d(TAG, "onResume");
        startRefreshingData();
    }

    /**
     * Builds the fixture URL from string resources and sends a GET through the shared Volley
     * queue, with a 5000 ms timeout and Volley's default retry and backoff.
     */
    private void getFixtures() {
        Uri.Builder uri = new Uri.Builder();
        uri.encodedPath(mContext.getString(R.string.data_base_url) + "/" + mContext.getString(R.string.live_competition_id) + "/" + mContext.getString(R.string.data_fixture));
        String url = uri.build().toString();
        Log.d(TAG, url);

        JsonObjectRequest getFixturesRequest = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());

                        try {

                            Gson gson = new Gson();
                            Report report = gson.fromJson(response.getString("report"), Report.class);
                            // A report without a fixture section changes nothing.
                            if (report == null || report.getFixture() == null) {
                                return;
                            }

                            // The matches are written back as JSON and then read back as a list,
                            // so the card uses the same parsed data the fixtures list will show.
                            DataStorageUtil
                                    .getInstance(mContext)
                                    .saveFixtureData(gson.toJson(report.getFixture().getMatches()));

                            List<Match> matches = DataStorageUtil
                                    .getInstance(mContext)
                                    .getFixtureData();
                            // A fragment without a match has no card to redraw.
                            if (HomeMatchFragment.this.match == null) {
                                return;
                            }

                            // Replaces the held match with the entry of the same id and redraws
                            // the card, so it shows the latest status and scores.
                            for (Match match : matches) {
                                if(match.getMatchId().equals(HomeMatchFragment.this.match.getMatchId())) {
                                    HomeMatchFragment.this.match = match;
                                }
                            }
                            // The reply can arrive after the view is destroyed, and redrawing
                            // would then touch views that are no longer shown.
                            if (getView() != null) {
                                updateScreen(HomeMatchFragment.this.match);
                            }

                        } catch (JSONException | JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; the next timed run simply tries again.
                Log.d(TAG, error.toString());
            }
        });

        getFixturesRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyRequest.getInstance(mContext).addToRequestQueue(getFixturesRequest);
    }
}
