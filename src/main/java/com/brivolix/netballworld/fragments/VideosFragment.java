/*
 * Shows on-demand videos as a featured item above horizontal rows, and plays a video only after
 * the payment service grants a session for it. While the fragment is resumed, a Handler task
 * fetches feed 1, then on success feed 2, then rebuilds the list from both. That task repeats
 * every five minutes, and onPause removes the pending run. A tap checks the PaymentSDK login state
 * and either shows a login prompt or asks for a session key. When access is granted it opens
 * VideoPlayerActivity with the entry id and key; otherwise a toast explains the result.
 */
package com.brivolix.netballworld.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.brivolix.netballworld.R;
import com.brivolix.netballworld.activities.VideoPlayerActivity;
import com.brivolix.netballworld.adapters.VideoAdapter;
import com.brivolix.netballworld.models.video.VideoFeed;
import com.brivolix.netballworld.models.video.VideoItem;
import com.brivolix.netballworld.models.video.VideoSection;
import com.brivolix.netballworld.utils.VolleyRequest;
import com.brivolix.paymentsdk.PaymentSDK;

import org.json.JSONObject;

public class VideosFragment extends BaseFragment implements VideoAdapter.OnClickListener {

    private static final String TAG = "VideosFragment";
    private View view;
    private Context mContext;
    private RelativeLayout progressContainer;
    private RecyclerView mRecyclerView;
    private VideoAdapter mAdapter;
    /**
     * Taken in onActivityCreated and used by onVideoClicked to check login and request session
     * keys.
     */
    PaymentSDK paymentSDK;

    public VideosFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_videos, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getContext();

        paymentSDK = PaymentSDK.getInstance();

        progressContainer = view.findViewById(R.id.progress_container);
        mRecyclerView = view.findViewById(R.id.video_recycler);
        // No adapter is set here; each successful refresh creates and sets a new one in
        // addDataToAdapter.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }

    /**
     * Builds a fresh adapter from both feeds, so each refresh replaces the whole list. The
     * featured item is the first item of the first non-empty section, searching feed1 before
     * feed2, and it is removed from that section's list. Example: sections [A with 3, B with 0, C
     * with 1] give A's first item as featured, a row for A with its other 2 items, nothing for B
     * and a row for C. A section left empty by the removal gets no row, and a null feed is
     * skipped.
     */
    private void addDataToAdapter(VideoFeed feed1, VideoFeed feed2) {
        mAdapter = new VideoAdapter(mContext, this);
        mRecyclerView.setAdapter(mAdapter);

        // Shared by both loops so only one featured item is added across the two feeds.
        boolean isFeaturedAdded = false;
        if (feed1 != null) {
            for (VideoSection videoSection : feed1.getSections()) {
                if (videoSection.getItemData().size()>0) {
                    if (!isFeaturedAdded) {
                        mAdapter.addFeatured(videoSection.getItemData().get(0));
                        videoSection.getItemData().remove(0);
                        isFeaturedAdded = true;
                    }

                    if (videoSection.getItemData().size()>0) {
                        mAdapter.addHorizontalList(videoSection);
                    }
                }
            }
        }

        if (feed2 != null) {
            for (VideoSection videoSection : feed2.getSections()) {
                if (videoSection.getItemData().size()>0) {
                    if (!isFeaturedAdded) {
                        mAdapter.addFeatured(videoSection.getItemData().get(0));
                        videoSection.getItemData().remove(0);
                        isFeaturedAdded = true;
                    }

                    if (videoSection.getItemData().size()>0) {
                        mAdapter.addHorizontalList(videoSection);
                    }
                }
            }
        }

        progressContainer.setVisibility(View.GONE);

    }

    /**
     * First step of a refresh; the two feeds are fetched one after the other rather than in
     * parallel.
     */
    private void getOnDemandVideoFeed1() {

        // The progress view is shown on every refresh and hidden by addDataToAdapter or by a
        // failed request.
        progressContainer.setVisibility(View.VISIBLE);
        //Create request url
        Uri.Builder builder = new Uri.Builder();
        // No scheme or host is set on the builder, so the whole URL comes from the string
        // resource.
        builder.encodedPath(mContext.getString(R.string.on_demand_video_feed_1));
        String url = builder.build().toString();

        Log.d(TAG, url);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, response.toString());
                Gson gson = new Gson();
                // Gson maps the whole response object into a VideoFeed.
                VideoFeed feedResponse = gson.fromJson(response.toString(), VideoFeed.class);
                // Feed2 is requested only after feed1 succeeds. If feed1 fails, this refresh cycle
                // ends with the error listener.
                getOnDemandVideoFeed2(feedResponse);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, error.toString());
                // The list stays as it was; the progress view goes, and a user on this screen is
                // told.
                progressContainer.setVisibility(View.GONE);
                if (isVisible()) {
                    Toast.makeText(mContext, "Videos not available", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Each attempt waits up to 20 seconds, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        VolleyRequest.getInstance(mContext).addToRequestQueue(request);

    }

    /**
     * Second step of a refresh; feed1 is the parsed first feed, carried through so both can be
     * shown together.
     */
    private void getOnDemandVideoFeed2(VideoFeed feed1) {

        progressContainer.setVisibility(View.VISIBLE);
        //Create request url
        Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(mContext.getString(R.string.on_demand_video_feed_2));
        String url = builder.build().toString();

        Log.d(TAG, url);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, response.toString());
                Gson gson = new Gson();
                VideoFeed feedResponse = gson.fromJson(response.toString(), VideoFeed.class);
                // Both feeds go to the adapter at once, so the list changes only when both
                // requests succeed.
                addDataToAdapter(feed1, feedResponse);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, error.toString());
                // The list stays as it was; the progress view goes, and a user on this screen is
                // told.
                progressContainer.setVisibility(View.GONE);
                if (isVisible()) {
                    Toast.makeText(mContext, "Videos not available", Toast.LENGTH_SHORT).show();
                }
            }
        });

        request.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        VolleyRequest.getInstance(mContext).addToRequestQueue(request);

    }

    @Override
    public void onVideoClicked(VideoItem videoItem) {
        if (!paymentSDK.isLoggedIn()) {
            showLoginDialog();
        } else {
            paymentSDK.getKS(videoItem.getMediaData().getEntryId(), new PaymentSDK.GetKSCallback() {
                @Override
                public void getKSCallback(PaymentSDK.SAKSResult result, String kSession, String errorMessage) {
                    Log.d(TAG, "Result : " + result.toString());
                    Log.d(TAG, "Error : " + errorMessage);
                    // The answer may come after the user has left the screen; then nothing opens
                    // and no toast is shown.
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }

                    // On Granted the player is opened with the entry id under "VIDEO_ID" and the
                    // session key under "K_SESSION".
                    if (result == PaymentSDK.SAKSResult.Granted) {
                        Log.d(TAG, "Video Clicked - " + videoItem.getMetaData().getTitle());
                        Intent intent = new Intent(activity, VideoPlayerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("VIDEO_ID", videoItem.getMediaData().getEntryId());
                        bundle.putSerializable("K_SESSION", kSession);
                        intent.putExtras(bundle);
                        // Started from the activity with NEW_TASK and REORDER_TO_FRONT, so an
                        // existing VideoPlayerActivity in the task is brought forward rather than
                        // stacked again.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        activity.startActivity(intent);
                    } else {
                        String toastText = "";
                        // Each non-granted result maps to a fixed message; a result with no case
                        // keeps the empty text.
                        switch (result) {
                            case NoActiveSession:
                                toastText = "The session is not active";
                                break;
                            case NoSubscription:
                                toastText = "The user has no subscription";
                                break;
                            case NoEntitlement:
                                toastText = "User has insufficient entitlements";
                                break;
                            case Blocked:
                                toastText = "The user account is blocked";
                                break;
                            case TooManyRequests:
                                toastText = "The user account performed too many requests";
                                break;
                            case Error:
                                toastText = "Unknown error";
                                break;
                        }

                        final String finalToastText = toastText;
                        // Posted with runOnUiThread so the toast is shown on the main thread,
                        // whichever thread delivers the callback.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, finalToastText, Toast.LENGTH_LONG).show();
                            }
                        });

                    }

                }
            });

        }
    }

    /**
     * Asks the user to log in; Login opens LoginFragment and Cancel only dismisses the dialog.
     */
    private void showLoginDialog() {
        new AlertDialog.Builder(mContext)
                .setTitle("Login Required")
                .setMessage("Please login to view video content")

                // Specifying a listener allows you to take an action before dismissing the dialog.
                // The dialog is automatically dismissed when a dialog button is clicked.
                .setPositiveButton("Login", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        LoginFragment loginFragment = new LoginFragment();
                        loadDetailFragment(loginFragment, "LoginFragment");
                    }
                })

                // A null listener allows the button to dismiss the dialog and take no further action.
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /*
    The below code relates to a Runnable that executes every 5 minutes to call the server and
    refresh data.
    */
    /** Interval between update */
    private final static int INTERVAL = 5*60*1000;
    /**
     * Bound to the Looper of the thread that creates the fragment; mHandlerTask's later runs
     * happen there.
     */
    Handler mHandler = new Handler();
    /**
     * Each run starts a refresh and then schedules itself again INTERVAL ms later (5*60*1000 =
     * 300000 ms), so refreshes repeat until the callbacks are removed.
     */
    Runnable mHandlerTask = new Runnable()
    {
        @Override
        public void run() {
            getOnDemandVideoFeed1();
            mHandler.postDelayed(mHandlerTask, INTERVAL);
        }
    };

    void startRefreshingData(){
        // Runs the first refresh at once on the calling thread instead of posting it.
        mHandlerTask.run();
    }

    void stopRefreshingData(){
        // Removes only the pending next run; requests already in the Volley queue still complete
        // and may update the list.
        mHandler.removeCallbacks(mHandlerTask);
    }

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
        // Each resume starts a new cycle with an immediate fetch. Because onPause removes the
        // pending run, only one cycle is scheduled at a time.
        startRefreshingData();
    }
}
