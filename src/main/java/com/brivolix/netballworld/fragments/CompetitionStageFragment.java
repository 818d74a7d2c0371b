/*
 * Draws one competition stage as a list of titles, group headers and table rows, chosen by the
 * "COMPETITION_STAGE" argument. While the fragment is resumed, a Handler task rebuilds the list
 * right away and then every minute, and onPause cancels it. Each rebuild attaches a new
 * CompetitionAdapter and fills it from ladder or fixture data read through DataStorageUtil. When
 * Stage 1 finds no rows for any group, it requests fixed data over the network and sends the
 * parsed ladder back through the same table builder. When Stage 2 finds no data, it draws
 * placeholder rows instead.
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
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.brivolix.netballworld.R;
import com.brivolix.netballworld.adapters.CompetitionAdapter;
import com.brivolix.netballworld.models.GroupSeeding;
import com.brivolix.netballworld.models.Match;
import com.brivolix.netballworld.models.Report;
import com.brivolix.netballworld.models.Seeding;
import com.brivolix.netballworld.utils.DataStorageUtil;
import com.brivolix.netballworld.utils.TopAndBottomListDecoration;
import com.brivolix.netballworld.utils.VolleyRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CompetitionStageFragment extends BaseFragment {

    private static final String TAG = "CompStageFragment";

    private Context mContext;
    private View view;
    private RelativeLayout progressContainer;
    private RecyclerView mRecyclerView;
    private CompetitionAdapter mAdapter;
    private String stage;

    /**
     * The refresh period in milliseconds: 1000 * 60 = 60000, one minute between rebuilds.
     */
    private static final int INTERVAL = 1000 * 60;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
// Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_competition_stage, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getContext();

        // The arguments are optional. Without a bundle or without the key, stage stays null and
        // setup returns before any view is looked up, so the list is never bound.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            stage = bundle.getString("COMPETITION_STAGE");
            Log.d(TAG, "GOT THE STAGE " + stage);
        }
        if (stage == null) {
            return;
        }

        progressContainer = view.findViewById(R.id.progress_container);

        mRecyclerView = view.findViewById(R.id.competition_stage_recyler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The padding dimension is converted to pixels before it is passed to the decoration.
        TopAndBottomListDecoration decoration = new TopAndBottomListDecoration(mContext.getResources().getDimensionPixelSize(R.dimen.standard_app_padding));
        mRecyclerView.addItemDecoration(decoration);

        // The first build. onResume calls startRefreshingData, which rebuilds again straight after
        // this.
        updateScreen();

    }

    /**
     * Rebuilds the whole list from scratch. A fresh adapter is attached every time, so repeated
     * refreshes do not append to the old rows. The progress view is hidden at once, even when
     * Stage 1 still has to fetch data. Stage strings must match exactly, and both "Finals" and any
     * unmatched value leave the new adapter empty.
     */
    private void updateScreen() {
        mAdapter = new CompetitionAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
        progressContainer.setVisibility(View.GONE);

        switch (stage) {
            case "Stage 1": {
                // When the stored ladder is null, nothing is drawn for Stage 1 and no network
                // request is made.
                List<Seeding> savedLadderData = DataStorageUtil.getInstance(mContext).getSavedLadderData();
                if (savedLadderData != null) {
                    calculateStage1Table(savedLadderData);
                }
                break;
            }
            case "Stage 2":
                calculateStage2Table();
                break;
            case "Play offs and Finals":
                calculatePlayOffsFinals();
                break;
            case "Finals":
                break;
        }
    }

    /**
     * Builds the tables for groups A to D in that order, and skips any group with no rows.
     * showTitle makes the "Stage 1" title appear only once, above the first group that has rows.
     * showData records whether any row was added at all.
     */
    private void calculateStage1Table(List<Seeding> savedLadderData) {
        boolean showData = false;
        boolean showTitle = false;
        List<String> groups = Arrays.asList("A", "B", "C", "D");
        for (final String group : groups) {

            ArrayList<Seeding> seedingsList = new ArrayList<>();

            for (Seeding seeding : savedLadderData) {
                if (seeding.getGroup().equals(group)) {
                    seedingsList.add(seeding);
                }
            }

            // Sorts ascending by position. For example, positions 3, 1, 4, 2 come out as 1, 2, 3,
            // 4.
            Collections.sort(seedingsList, new Comparator<Seeding>() {
                @Override
                public int compare(Seeding seeding1, Seeding seeding2) {
                    return Integer.valueOf(seeding1.getPosition()).compareTo(seeding2.getPosition());
                }
            });


            if (seedingsList.size() > 0) {
                if (!showTitle) {
                    mAdapter.addTitle("Stage 1");
                    showTitle = true;
                }
                mAdapter.addTableHeader("Group " + group);

                for (Seeding seeding : seedingsList) {
                    // Groups A and B keep colorPrimaryLighter, and groups C and D switch to
                    // colorSecondary. Position 4 overrides either to colorAccent: a C row at
                    // position 2 is colorSecondary, and at position 4 it is colorAccent.
                    int color = R.color.colorPrimaryLighter;
                    switch (group) {
                        case "A":
                            break;
                        case "B":
                            break;
                        case "C":
                        case "D":
                            color = R.color.colorSecondary;
                            break;
                    }
                    if (seeding.getPosition() == 4) {
                        color = R.color.colorAccent;
                    }
                    GroupSeeding groupSeeding = new GroupSeeding(color, seeding);
                    mAdapter.addTableRow(groupSeeding);

                }
                showData = true;
            }
        }
        // When no group produced a row, the fixed Stage 1 data is requested, and its ladder comes
        // back through this same method.
        if (!showData) {
            getStage1FixedData();
        }
    }

    /**
     * Joins the base URL, competition id and stage path resources with slashes, then queues a GET
     * request. On success, the "report" value is read as text, and Gson parses it into a Report
     * whose ladder is drawn into the adapter held at that moment. JSON errors and network errors
     * are only logged, and the list is left as it was.
     */
    private void getStage1FixedData() {

        Uri.Builder builder = new Uri.Builder();
        // encodedPath treats the joined string as already encoded, so it is used without further
        // escaping.
        builder.encodedPath(mContext.getString(R.string.data_base_url) + "/" + mContext.getString(R.string.live_competition_id) + "/" + mContext.getString(R.string.data_stage_1_fixed));

        String url = builder.build().toString();

        Log.d(TAG, url);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, response.toString());
                try {
                    Gson gson = new Gson();
                    Report data = gson.fromJson(response.getString("report"), Report.class);

                    calculateStage1Table(data.getLadder());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, error.toString());
            }
        });

        // Allows 5000 ms per attempt, with Volley's default retry count and backoff multiplier.
        int socketTimeout = 5000;// 5 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsObjRequest.setRetryPolicy(policy);

        // Access the RequestQueue through the singleton class.
        VolleyRequest.getInstance(mContext).addToRequestQueue(jsObjRequest);
    }

    /**
     * The Stage 2 title is always added. Groups E, F and G are drawn from the stored ladder in
     * that order, each sorted by position. E rows use colorAccent, F rows use colorPrimaryLighter
     * and G rows use colorSecondary.
     */
    private void calculateStage2Table() {
        List<String> groups = Arrays.asList("E", "F", "G");
        mAdapter.addTitle("Stage 2");

        boolean showData = false;
        List<Seeding> savedLadderData = DataStorageUtil.getInstance(mContext).getSavedLadderData();
        if (savedLadderData != null) {


            for (String group : groups) {

                ArrayList<Seeding> seedingsList = new ArrayList<>();

                for (Seeding seeding : savedLadderData) {
                    if (seeding.getGroup().equals(group)) {
                        seedingsList.add(seeding);
                    }
                }

                Collections.sort(seedingsList, new Comparator<Seeding>() {
                    @Override
                    public int compare(Seeding seeding1, Seeding seeding2) {
                        return Integer.valueOf(seeding1.getPosition()).compareTo(seeding2.getPosition());
                    }
                });

                if (seedingsList.size() > 0) {
                    mAdapter.addTableHeader("Group " + group);

                    for (Seeding seeding : seedingsList) {
                        int color = R.color.colorPrimaryLighter;
                        switch (group) {
                            case "E":
                                color = R.color.colorAccent;
                                break;
                            case "F":
                                break;
                            case "G":
                                color = R.color.colorSecondary;
                                break;
                        }

                        GroupSeeding groupSeeding = new GroupSeeding(color, seeding);
                        mAdapter.addTableRow(groupSeeding);

                    }
                    showData = true;
                }
            }

        }

        // When there is no stored ladder, or no rows in E to G, placeholder tables are drawn in
        // the order F, G, E. Groups F and G get six "TBA" rows each and group E gets four, each
        // numbered from 1.
        if (!showData) {
            mAdapter.addTableHeader("Group F");
            for (int i = 0; i < 6; i++) {
                Seeding seeding = new Seeding(i + 1, "TBA");

                GroupSeeding groupSeeding = new GroupSeeding(R.color.colorPrimaryLighter, seeding);
                mAdapter.addTableRow(groupSeeding);
            }

            mAdapter.addTableHeader("Group G");
            for (int i = 0; i < 6; i++) {
                Seeding seeding = new Seeding(i + 1, "TBA");
                GroupSeeding groupSeeding = new GroupSeeding(R.color.colorSecondary, seeding);
                mAdapter.addTableRow(groupSeeding);
            }

            mAdapter.addTableHeader("Group E");
            for (int i = 0; i < 4; i++) {
                Seeding seeding = new Seeding(i + 1, "TBA");
                GroupSeeding groupSeeding = new GroupSeeding(R.color.colorAccent, seeding);
                mAdapter.addTableRow(groupSeeding);

            }

        }
    }

    private void calculatePlayOffsFinals() {
        mAdapter.addTitle("Play offs and Finals");
        // Each fixture whose stage equals "Play offs and Finals" adds a subtitle with its group,
        // then its match row, so several matches in one group each repeat the subtitle. When the
        // fixture data is null, only the title is shown.
        List<Match> allMatches = DataStorageUtil.getInstance(mContext).getFixtureData();
        if (allMatches != null) {
            for (Match match : allMatches) {
                if (match.getStage().equals("Play offs and Finals")) {
                    mAdapter.addSubTitle(match.getGroup());
                    mAdapter.addPlayOff(match);
                }
            }
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        // Removing the pending post stops the one-minute loop while the fragment is paused.
        // Without this, the task would keep rescheduling itself.
        stopRefreshingData();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // Without a stage the list was never bound, so there is nothing to refresh.
        if (stage != null) {
            startRefreshingData();
        }
    }

    /**
     * A no-argument Handler uses the looper of the thread that creates the fragment, and the
     * refresh task posts back to that looper.
     */
    Handler mHandler = new Handler();
    /**
     * Rebuilds the list and then schedules itself INTERVAL later, so a single call starts a loop
     * that only removeCallbacks ends.
     */
    Runnable mHandlerTask = new Runnable() {
        @Override
        public void run() {
            updateScreen();
            mHandler.postDelayed(mHandlerTask, INTERVAL);
        }
    };


    /**
     * Runs the first rebuild directly instead of posting it, so the list is rebuilt as soon as the
     * fragment resumes.
     */
    void startRefreshingData() {
        mHandlerTask.run();
    }

    /**
     * Removes only the pending post of mHandlerTask. A rebuild that is already running still
     * finishes.
     */
    void stopRefreshingData() {
        mHandler.removeCallbacks(mHandlerTask);
    }
}
