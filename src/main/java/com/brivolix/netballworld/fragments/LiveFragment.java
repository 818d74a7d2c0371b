/*
 * Shows one tab per live video that matches a stored fixture, and rebuilds those tabs every minute
 * while the screen is in front. addLiveTabs pairs videos with fixtures and passes the results to
 * setTabLayout through a new pager adapter. onActivityCreated builds the tabs once. onResume then
 * runs mHandlerTask, which rebuilds the tabs and re-posts itself on mHandler until onPause removes
 * it.
 */
package com.brivolix.netballworld.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brivolix.netballworld.R;
import com.brivolix.netballworld.adapters.ChildTabsPagerAdapter;
import com.brivolix.netballworld.models.Match;
import com.brivolix.netballworld.models.video.VideoFeed;
import com.brivolix.netballworld.models.video.VideoItem;
import com.brivolix.netballworld.utils.CustomTabLayout;
import com.brivolix.netballworld.utils.DataStorageUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LiveFragment extends BaseFragment {

    private static final String TAG = "LiveFragment";

    /**
     * Refresh delay in milliseconds, the unit postDelayed takes, so one minute.
     */
    private static final int INTERVAL = 60000;

    Handler mHandler = new Handler();

    private Context mContext;
    private View view;
    private VideoFeed videoFeed;
    private FragmentManager childFragmentManager;

    /**
     * Rebuilds first and reschedules after, so only one post is pending at a time and
     * removeCallbacks in stopRefreshingData ends the chain.
     */
    Runnable mHandlerTask = new Runnable() {
        @Override 
        public void run() {
            addLiveTabs();
            mHandler.postDelayed(mHandlerTask, INTERVAL);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_live, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getContext();
        childFragmentManager = getChildFragmentManager();

        Log.d(TAG, "onActivityCreated");

        addLiveTabs();
    }

    /**
     * Checks each video in the first section of the stored live feed against every stored fixture
     * by match id. Titles count matches found, not videos: if the first video fits one fixture and
     * the second fits two, the tabs read Match 1, Match 2, Match 3.
     */
    private void addLiveTabs() {
        videoFeed = DataStorageUtil.getInstance(mContext).getLiveVideos();
        List<String> videoTitles = new ArrayList<>();
        List<Match> liveMatches = new ArrayList<>();
        List<VideoItem> liveVideos = new ArrayList<>();

        List<Match> fixtureData = DataStorageUtil.getInstance(mContext).getFixtureData();

        // Without fixture data the lists stay empty and the pager is rebuilt with no tabs.
        if (fixtureData != null) {
            int counter = 0;
            for (VideoItem item : videoFeed.getSections().get(0).getItemData()) {
                for (Match match : fixtureData) {
                    if (match.getMatchId().equals(item.getMetaData().getMatchid())) {
                        counter++;
                        videoTitles.add("Match " + counter);
                        // The three lists grow together, so index i of titles, matches and videos
                        // always describes the same tab.
                        liveMatches.add(match);
                        liveVideos.add(item);
                    }
                }
            }
        }

        String[] titleArray = new String[videoTitles.size()];
        titleArray = videoTitles.toArray(titleArray);

        Bundle matchBundle = new Bundle();
        matchBundle.putSerializable("LIVE_MATCHES", (Serializable) liveMatches);
        matchBundle.putSerializable("LIVE_VIDEO", (Serializable) liveVideos);

        setTabLayout(titleArray,
                new ChildTabsPagerAdapter(childFragmentManager, titleArray, "Live Match", matchBundle));
    }

    private void setTabLayout(String[] tabs, FragmentStatePagerAdapter pagerAdapter) {
        CustomTabLayout tabLayout = view.findViewById(R.id.tabs);
        // Clears the tabs and listeners from the previous refresh before adding one tab per title.
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.removeAllTabs();
        for (int i = 0; i < tabs.length; i++) {
            tabLayout.addTab(tabLayout.newTab());
        }
        final ViewPager viewPager = view.findViewById(R.id.viewpager);
        // The refresh keeps the match tab the user is on.
        int currentTab = viewPager.getCurrentItem();
        viewPager.setAdapter(pagerAdapter);
        // Dropping the old page listeners keeps each refresh from stacking another callback.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setupWithViewPager(viewPager);
        // Passing false switches pages without animation. If a refresh yields fewer matches,
        // ViewPager clamps the saved index to its last page.
        viewPager.setCurrentItem(currentTab, false);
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

    /**
     * Calls run directly instead of posting it, so the tabs rebuild before onResume returns.
     */
    void startRefreshingData() {
        mHandlerTask.run();
    }

    void stopRefreshingData() {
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
        startRefreshingData();
    }
}
