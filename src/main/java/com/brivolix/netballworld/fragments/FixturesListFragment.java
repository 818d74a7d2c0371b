/*
 * Builds the fixtures screen from the fixture list kept by DataStorageUtil: finished or live
 * matches come first as results, then upcoming matches, with stage header rows, date rows and one
 * split row between the two groups. updateScreen rebuilds the whole list each time it runs. It
 * runs once in onActivityCreated and then every minute while the fragment is resumed, through a
 * handler task that reposts itself. A scroll listener records the first visible row, so each
 * rebuild returns the user to the same place. Tapping a fixture fetches that match's stats and
 * opens MatchCentreFragment with them.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.brivolix.netballworld.R;
import com.brivolix.netballworld.adapters.FixturesAdapter;
import com.brivolix.netballworld.models.Match;
import com.brivolix.netballworld.models.Report;
import com.brivolix.netballworld.utils.DataStorageUtil;
import com.brivolix.netballworld.utils.VolleyRequest;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FixturesListFragment extends BaseFragment implements FixturesAdapter.OnClickListener {

    private static final String TAG = "FixturesListFragment";
    /**
     * Root view from onCreateView; onActivityCreated finds the list and progress views inside it.
     */
    private View view;
    private Context mContext;
    private RecyclerView mRecyclerView;
    private FixturesAdapter mAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Row to restore after each rebuild; -1 means the user has not scrolled and no split row has
     * been placed yet.
     */
    private int scrollLocation = -1;
    private RelativeLayout progressContainer;

    /**
     * Refresh period in milliseconds, so 60000 is one minute.
     */
    private static final int INTERVAL = 60000;
    Handler mHandler = new Handler();

    /**
     * Each run rebuilds the list and then posts itself again, so one call to run starts an endless
     * one-minute loop until stopRefreshingData removes the pending post.
     */
    Runnable mHandlerTask = new Runnable() {
        @Override
        public void run() {
            updateScreen();
            mHandler.postDelayed(mHandlerTask, INTERVAL);
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_fixtures_list, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mContext = getContext();
        progressContainer = view.findViewById(R.id.progress_container);
        mRecyclerView = view.findViewById(R.id.fixtures_recyler);

        linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Scrolls either way save the first visible row, which the refresh scrolls back
                // to. Example: 6 rows on screen starting at position 10 saves 10.
                if (dy != 0) {
                    scrollLocation = linearLayoutManager.findFirstVisibleItemPosition();
                }
            }
        });

        // First build; the timed refreshes only start in onResume.
        updateScreen();
    }

    /**
     * A new adapter is created on each call, so rows from the last build are dropped rather than
     * added twice.
     */
    private void updateScreen() {
        mAdapter = new FixturesAdapter(mContext, this);
        mRecyclerView.setAdapter(mAdapter);

        progressContainer.setVisibility(View.GONE);

        List<Match> fixturesData = DataStorageUtil
                .getInstance(mContext)
                .getFixtureData();

        if (fixturesData != null) {

            // Starting at 0 makes the first match with a parsed date always get a date row, since
            // parsed days and months are at least 1.
            int previousDay = 0;
            int previousMonth = 0;
            String previousStage = "";
            boolean splitAdded = false; // split between results and fixtures added
            boolean hasResults = false;
            // Reset for each match at the top of the loop; it marks that a date row goes before
            // this match.
            boolean showDate = false;

            for (Match match : fixturesData) {

                // Both values are 0 when the start time fails to parse, and then no date row is
                // added for that match.
                int month = getMonthOfMatch(match.getLocalStartTime());
                int day = getDayOfMatch(match.getLocalStartTime());

                Log.d(TAG, "DAY - " + day + "    PREVIOUS - " + previousDay + "     MONTH - " + month + "    PREVIOUS - " + previousMonth);

                showDate = false;
                boolean addHeader = false;
                // A date row is added when the day or the month is greater than on the last dated
                // row, or when December turns to January. Example: day 30 of month 3 followed by
                // day 2 of month 4 adds a row because 4 > 3.
                if (day > previousDay || month > previousMonth || (previousMonth == 12 && month == 1)) {
                    showDate = true;

                    // A stage header is only considered on a match that also gets a date row, and
                    // only when its stage differs from the last header's stage. Example: stages A,
                    // A, B on three new days give headers before the first A and before B.
                    if (match.getStage() != null) {
                        if (!previousStage.equals(match.getStage()) || previousStage.equals("")) {
                            previousStage = match.getStage();
                            addHeader = true;
                        }
                    }

                    // previousMonth only moves forward or wraps from 12 to 1, so an earlier month
                    // later in the list does not lower it.
                    if (month > previousMonth) {
                        previousMonth = month;
                    } else if (previousMonth == 12 && month == 1) {
                        previousMonth = month;
                    }

                    if ((month == getMonthNow() && day == getDayNow()) || month == getMonthNow()) {
                        Log.d(TAG, "SCROLL TO POSITION " + match.getHomeSquadName() +  " vs " + match.getAwaySquadName());
                    }

                    Log.d(TAG, "Add Date header");
                    // This runs before the status switch, so a match with an unknown status still
                    // uses up its date row, and the next match on the same day gets none.
                    previousDay = day;
                }

                // Only the five statuses below add rows; any other status adds nothing for this
                // match.
                switch (match.getMatchStatus()) {
                    case "playing" :
                    case "postmatch" :
                    case "complete" :

                        // Rows go in the order header, date, then the match, so a stage header
                        // sits above its first date.
                        if(addHeader) {
                            mAdapter.addHeader(match.getStage());
                        }

                        if(showDate){
                            mAdapter.addDate(formatHeaderDay(match.getLocalStartTime()));
                        }

                        mAdapter.addResult(match);

                        // Marks that at least one result row exists, which the upcoming branch
                        // needs before it adds the split.
                        hasResults = true;
                        break;
                    case "scheduled" :
                    case "prematch" :
                        // The split goes in once, just before the first upcoming match that
                        // follows any result; a list of only upcoming matches gets no split.
                        if (!splitAdded && hasResults) {
                            mAdapter.addSplit();
                            splitAdded = true;

                            if (scrollLocation == -1) {
                                // If the user has not scrolled yet, the list opens at the
                                // split row, which is the last item just added.
                                scrollLocation = mAdapter.getItemCount() - 1;
                            }

                        }

                        if (addHeader) {
                            mAdapter.addHeader(match.getStage());
                        }

                        if (showDate) {
                            mAdapter.addDate(formatHeaderDay(match.getLocalStartTime()));
                        }

                        mAdapter.addFixture(match);
                        break;
                    default :
                        break;
                }
            }
        }

        // Returns to the saved row, or to the split row on a first build where the user has not
        // scrolled.
        mRecyclerView.scrollToPosition(scrollLocation);
    }

    /**
     * Runs the task at once, which rebuilds the list and schedules the next run.
     */
    void startRefreshingData(){
        mHandlerTask.run();
    }

    /**
     * Removes the pending post, which ends the repeating loop.
     */
    void stopRefreshingData(){
        mHandler.removeCallbacks(mHandlerTask);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        // Stopping on pause and starting on resume keeps just one repeating task while the
        // fragment is visible.
        stopRefreshingData();
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.d(TAG, "onResume");
        startRefreshingData();
    }

    @Override
    public void onFixtureClicked(Match match) {
        getMatchDetails(match);
    }

    /**
     * Builds the stats URL for the tapped match and sends a GET through the shared Volley queue. A
     * successful reply has its "report" field parsed with Gson into a Report, and the report's
     * match stats go to a new MatchCentreFragment under "MATCH_STATS". A failed request shows a
     * short toast.
     */
    private void getMatchDetails(Match match) {

        Uri.Builder uri = new Uri.Builder();
        // The path is the base URL, the competition id and the stats path with its ##matchId##
        // marker replaced by the id; for match id 123 the marker becomes "123".
        uri.encodedPath(mContext.getString(R.string.data_base_url) + "/" + mContext.getString(R.string.live_competition_id) + "/" + mContext.getString(R.string.data_stats_by_match).replace("##matchId##", String.valueOf(match.getMatchId())));
        String url = uri.build().toString();
        Log.d(TAG, url);

        JsonObjectRequest getMatchDetailRequest = new JsonObjectRequest(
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

                            MatchCentreFragment matchCentreFragment = new MatchCentreFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("MATCH_STATS", report.getMatchStats());
                            matchCentreFragment.setArguments(bundle);
                            loadDetailFragment(matchCentreFragment, "MatchCentreFragment");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, error.toString());
                Toast.makeText(mContext, "Match centre not available", Toast.LENGTH_SHORT).show();
            }
        });

        // Each attempt waits 5000 ms, with Volley's default retry count and backoff.
        getMatchDetailRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyRequest.getInstance(mContext).addToRequestQueue(getMatchDetailRequest);
    }

    /**
     * Parses a start time in the pattern yyyy-MM-dd'T'HH:mm:ss plus a zone, and returns month name
     * and year as "MMMM - yyyy"; an empty string is returned when parsing fails.
     */
    private String formatHeaderDate(String openDate) {
        String eventDate = "";

        try {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz");
            Date convertedDate = format.parse(openDate);
            eventDate = new SimpleDateFormat("MMMM - yyyy").format(convertedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return eventDate;
    }

    /**
     * Same parse as formatHeaderDate, but gives weekday, day and month name for the date rows; an
     * empty string is returned when parsing fails.
     */
    private String formatHeaderDay(String openDate) {
        String eventDate = "";

        try {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz");
            Date convertedDate = format.parse(openDate);
            eventDate = new SimpleDateFormat("EEEE dd MMMM").format(convertedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return eventDate;
    }

    /**
     * Calendar.MONTH counts from 0, so 1 is added to give 1 to 12; the result is 0 when parsing
     * fails.
     */
    private int getMonthOfMatch(String openDate) {
        int month = 0;

        try {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz");
            Date convertedDate = format.parse(openDate);

            Calendar cal = Calendar.getInstance();
            cal.setTime(convertedDate);
            month = cal.get(Calendar.MONTH) + 1;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return month;
    }

    /**
     * Day of the month, from 1 to 31, in the device's default calendar; the result is 0 when
     * parsing fails.
     */
    private int getDayOfMatch(String openDate) {
        int day = 0;

        try {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz");
            Date convertedDate = format.parse(openDate);

            Calendar cal = Calendar.getInstance();
            cal.setTime(convertedDate);
            day = cal.get(Calendar.DAY_OF_MONTH);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return day;
    }

    /**
     * Current month from 1 to 12, on the same scale as getMonthOfMatch.
     */
    private int getMonthNow() {
        Date date = new Date();

        //Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        return cal.get(Calendar.MONTH) + 1;
    }

    /**
     * Current day of the month, on the same scale as getDayOfMatch.
     */
    private int getDayNow() {
        Date date = new Date();

        //Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        return cal.get(Calendar.DAY_OF_MONTH);
    }

}
