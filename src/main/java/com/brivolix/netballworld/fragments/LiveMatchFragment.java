/*
 * Shows one live match: a thumbnail that opens the video player once PaymentSDK grants a session,
 * a title and status line, and stats tabs loaded over the network. onActivityCreated reads the
 * video and match from the arguments, fills the header, wires the thumbnail click and starts
 * getMatchDetails. On success that request parses the report with Gson and passes its match stats
 * to loadLiveMatchTabs, which builds the Lineups and Live Scores pager through setTabLayout. A
 * click first checks login and shows showLoginDialog if needed; otherwise it asks PaymentSDK.getKS
 * for a session for the video's entry id.
 */
package com.brivolix.netballworld.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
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
import com.brivolix.netballworld.activities.VideoPlayerActivity;
import com.brivolix.netballworld.adapters.ChildTabsPagerAdapter;
import com.brivolix.netballworld.models.Match;
import com.brivolix.netballworld.models.MatchStats;
import com.brivolix.netballworld.models.Report;
import com.brivolix.netballworld.models.video.VideoItem;
import com.brivolix.netballworld.utils.CustomTabLayout;
import com.brivolix.netballworld.utils.Utils;
import com.brivolix.netballworld.utils.VolleyRequest;
import com.brivolix.paymentsdk.PaymentSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveMatchFragment extends BaseFragment {

    private static final String TAG = "LiveMatchFragment";

    private Context mContext;
    private View view;
    private FragmentManager childFragmentManager;
    private VideoItem videoItem;
    private Match liveMatch;
    private AppCompatTextView videoStatus;
    private AppCompatTextView videoTitle;
    private AppCompatImageView videoThumbnail;
    private RelativeLayout videoContainer;
    /**
     * Taken from PaymentSDK.getInstance in onActivityCreated and used on each click for the login
     * check and the session request.
     */
    PaymentSDK paymentSDK;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_live_match, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getContext();

        paymentSDK = PaymentSDK.getInstance();

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Both values are used later without null checks, so the arguments must carry a
            // VideoItem under VIDEO_ITEM and a Match under HOME_MATCH.
            videoItem = (VideoItem) arguments.getSerializable("VIDEO_ITEM");
            liveMatch = (Match) arguments.getSerializable("HOME_MATCH");
        }
        childFragmentManager = getChildFragmentManager();

        videoContainer = view.findViewById(R.id.live_match_video_container);
        videoThumbnail = view.findViewById(R.id.live_match_image);
        // The suffix /width/1000 is appended to the stored thumbnail URL before Glide loads it.
        // centerCrop fills the image view and trims the overflow.
        Glide.with(mContext)
                .load(videoItem.getMediaData().getThumbnailUrl() + "/width/1000")
                .centerCrop()
                .into(videoThumbnail);
        videoTitle = view.findViewById(R.id.live_match_title);
        videoStatus = view.findViewById(R.id.live_match_status);

        // Scheduled and prematch games show their formatted local start time. Playing, postmatch
        // and complete all show LIVE. Any other status leaves the text as the layout set it.
        switch (liveMatch.getMatchStatus()) {
            case "scheduled":
            case "prematch":
                videoStatus.setText(Utils.formatEventTime(liveMatch.getLocalStartTime()));
                break;
            case "playing":
            case "postmatch":
            case "complete":
                videoStatus.setText("LIVE");
                break;
        }

        videoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a login no session request is made, and the dialog offers a way to the
                // login screen instead.
                if (!paymentSDK.isLoggedIn()) {
                    showLoginDialog();
                } else {
                    paymentSDK.getKS(videoItem.getMediaData().getEntryId(), new PaymentSDK.GetKSCallback() {
                        @Override
                        public void getKSCallback(PaymentSDK.SAKSResult result, String k_session, String errorMessage) {
                            Log.d(TAG, "Result : " + result.toString());
                            // Only whether a session string arrived is logged, never the string
                            // itself.
                            Log.d(TAG, "KS received : " + (k_session != null));
                            Log.d(TAG, "Error : " + errorMessage);
                            // The answer may come after the user has left the screen; then
                            // nothing opens and no toast is shown.
                            final Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            // Only Granted opens the player. The entry id and the session string
                            // travel to VideoPlayerActivity as extras under VIDEO_ID and
                            // K_SESSION.
                            if (result == PaymentSDK.SAKSResult.Granted) {
                                Log.d(TAG, "KS received : " + (k_session != null));
                                Log.d(TAG, "Video Clicked - " + videoItem.getMetaData().getTitle());
                                Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("VIDEO_ID", videoItem.getMediaData().getEntryId());
                                bundle.putSerializable("K_SESSION", k_session);
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                            } else {
                                // Each refusal result maps to a message shown in a long toast; a
                                // result with no case here keeps the blank default.
                                String message = "";
                                switch (result) {
                                    case NoActiveSession:
                                        message = "The session is not active";
                                        break;
                                    case NoSubscription:
                                        message = "The user has no subscription";
                                        break;
                                    case NoEntitlement:
                                        message = "User has insufficient entitlements";
                                        break;
                                    case Blocked:
                                        message = "The user account is blocked";
                                        break;
                                    case TooManyRequests:
                                        message = "The user account performed too many requests";
                                        break;
                                    case Error:
                                        message = "Unknown error";
                                        break;
                                }
                                final String finalMessage = message;
                                // The toast is posted to the UI thread, so it appears on the UI
                                // thread whichever thread PaymentSDK uses to deliver the callback.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(mContext, finalMessage, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
        videoTitle.setText(liveMatch.getHomeSquadName() + " vs " + liveMatch.getAwaySquadName());

        getMatchDetails(liveMatch.getMatchId());
    }

    /**
     * The positive button opens a LoginFragment through loadDetailFragment under the tag
     * LoginFragment. The cancel button has no listener, so it only closes the dialog.
     */
    private void showLoginDialog() {
        new AlertDialog.Builder(mContext)
                .setTitle("Login Required")
                .setMessage("Please login to view video content")
                .setPositiveButton("Login", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        LoginFragment loginFragment = new LoginFragment();
                        loadDetailFragment(loginFragment, "LoginFragment");
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Joins three string resources with slashes: the base URL, the live competition id and the
     * stats path. Before the join, the match id replaces ##matchId## in the stats path, so for
     * match 42 the last part carries 42 where the placeholder was. encodedPath stores that text as
     * given, so the built Uri prints back the joined string.
     */
    private void getMatchDetails(int matchId) {
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(
                mContext.getString(R.string.data_base_url) + "/"
                        + mContext.getString(R.string.live_competition_id) + "/"
                        + mContext.getString(R.string.data_stats_by_match).replace("##matchId##", String.valueOf(matchId))
        );

        String url = builder.build().toString();
        Log.d(TAG, url);

        JsonObjectRequest jsonRequest = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    // getString returns the report value as text even when it is a nested object,
                    // and Gson then maps that text onto Report. If report is missing, a
                    // JSONException is printed and no tabs are built.
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        try {
                            Gson gson = new Gson();
                            String json = response.getString("report");
                            Report report = gson.fromJson(json, Report.class);
                            loadLiveMatchTabs(report.getMatchStats());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Failures are only logged, so after a network error the header stays and the
                    // tab area remains empty.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d(TAG, error.toString());
                    }
                }
        );

        // Waits 5000 milliseconds on the first attempt and keeps Volley's default retry count and
        // backoff multiplier.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request joins the shared queue held by the VolleyRequest singleton, and the
        // listeners above fire when it completes.
        VolleyRequest.getInstance(mContext).addToRequestQueue(jsonRequest);
    }

    /**
     * Puts the stats under MATCH_STATS, the key LiveScoresTabFragment reads from its arguments,
     * and builds two fixed tabs, Lineups then Live Scores.
     */
    private void loadLiveMatchTabs(MatchStats matchStats) {
        Bundle matchBundle = new Bundle();
        matchBundle.putSerializable("MATCH_STATS", matchStats);
        String[] titleArray = {"Lineups", "Live Scores"};
        setTabLayout(titleArray, new ChildTabsPagerAdapter(childFragmentManager, titleArray, matchBundle));
    }

    /**
     * Runs once per successful stats response. It empties the tab strip, links it to the pager
     * with the new adapter, and makes selecting a tab move the pager to the same position.
     */
    private void setTabLayout(String[] tabs, FragmentStatePagerAdapter pagerAdapter) {
        CustomTabLayout tabLayout = view.findViewById(R.id.tabs);
        tabLayout.removeAllTabs();
        for (int i = 0; i < tabs.length; i++) {
            tabLayout.addTab(tabLayout.newTab());
        }
        final ViewPager viewPager = view.findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // setupWithViewPager fills the tab strip from the adapter's pages and keeps tabs and pages
        // in step.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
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
}
