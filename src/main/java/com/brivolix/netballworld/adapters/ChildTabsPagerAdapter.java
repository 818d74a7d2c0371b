/*
 * Supplies the pages of a tabbed pager: the label array gives each page's title and the page
 * count, and getItem turns either the label at a position or a fixed type into a new fragment with
 * its arguments. When a type is given to the constructor it overrides the labels, so every page is
 * the same kind of fragment and the position only picks which list element it shows. An optional
 * Bundle, fixed at construction, holds the lists or shared arguments that getItem reads each time
 * it builds a page.
 */
package com.brivolix.netballworld.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brivolix.netballworld.fragments.CompetitionStageFragment;
import com.brivolix.netballworld.fragments.HomeMatchFragment;
import com.brivolix.netballworld.fragments.LineupsTabFragment;
import com.brivolix.netballworld.fragments.LiveMatchFragment;
import com.brivolix.netballworld.fragments.LiveScoresTabFragment;

import java.io.Serializable;
import java.util.List;

public class ChildTabsPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Tab labels shown by getPageTitle; when no type is set they also choose the fragment for each
     * page.
     */
    private String[] tabs;
    private int tabCount;
    /**
     * When non-null, every page is built from this one label instead of its own tab label.
     */
    private String tabType;
    /**
     * Source data for the pages; may be null, in which case fragments that read lists get no
     * arguments at all.
     */
    private Bundle tabBundle;

    public ChildTabsPagerAdapter(FragmentManager fragmentManager, String[] tabs) {
        // Only the visible page is moved to the resumed state; off-screen pages stay started, so
        // fragments should start or stop live work in their resume and pause callbacks.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabs = tabs;
        // The page count is fixed here, so later changes to the data don't change how many pages
        // the pager shows.
        tabCount = tabs.length;
    }

    public ChildTabsPagerAdapter(FragmentManager fragmentManager, String[] tabs, String type) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabs = tabs;
        tabCount = tabs.length;
        tabType = type;
    }

    public ChildTabsPagerAdapter(FragmentManager fragmentManager, String[] tabs, String type, Bundle data) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabs = tabs;
        tabCount = tabs.length;
        tabType = type;
        tabBundle = data;
    }

    public ChildTabsPagerAdapter(FragmentManager fragmentManager, String[] tabs, Bundle data) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabs = tabs;
        tabCount = tabs.length;
        tabBundle = data;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs[position];
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        // With type "Home Match" and labels {"A","B"}, page 1 gets HOME_MATCHES element 1 even
        // though its own label is "B".
        String thisTab = tabType != null ? tabType : tabs[position];
        Bundle args = new Bundle();

        switch (thisTab){
            case "Live Match":
                fragment = new LiveMatchFragment();
                if(tabBundle != null) {
                    // Both lists are indexed by the page position, so they must be in the same
                    // order and hold at least one entry per tab; a shorter list throws when that
                    // page is built.
                    List videos = (List) tabBundle.getSerializable("LIVE_VIDEO");
                    List matches = (List) tabBundle.getSerializable("LIVE_MATCHES");
                    if(videos != null && matches != null) {
                        Serializable selectedVideo = (Serializable) videos.get(position);
                        Serializable selectedMatch = (Serializable) matches.get(position);

                        args.putSerializable("VIDEO_ITEM", selectedVideo);
                        args.putSerializable("HOME_MATCH", selectedMatch);
                        // Arguments are set only when both lists are present; otherwise the
                        // fragment is created with no arguments.
                        fragment.setArguments(args);
                    }
                }
                break;
            case "Home Match":
                fragment = new HomeMatchFragment();
                if(tabBundle != null) {
                    List homeMatches = (List) tabBundle.getSerializable("HOME_MATCHES");
                    if(homeMatches != null) {
                        Serializable selectedMatch = (Serializable) homeMatches.get(position);
                        args.putSerializable("HOME_MATCH", selectedMatch);
                        fragment.setArguments(args);
                    }
                }
                break;
            case "Lineups":
                fragment = new LineupsTabFragment();
                if(tabBundle != null) {
                    // The same Bundle object is handed to every fragment of this kind, with no
                    // per-page selection.
                    fragment.setArguments(tabBundle);
                }
                break;
            case "Live Scores":
                fragment = new LiveScoresTabFragment();
                if(tabBundle != null) {
                    fragment.setArguments(tabBundle);
                }
                break;
            // Stage pages ignore the shared Bundle and get only a stage name under
            // COMPETITION_STAGE.
            case "Stage 1":
                Bundle stage1 = new Bundle();
                stage1.putString("COMPETITION_STAGE", "Stage 1");
                fragment = new CompetitionStageFragment();
                fragment.setArguments(stage1);
                break;
            case "Stage 2":
                Bundle stage2 = new Bundle();
                stage2.putString("COMPETITION_STAGE", "Stage 2");
                fragment = new CompetitionStageFragment();
                fragment.setArguments(stage2);
                break;
            // The stage string passed to the fragment is written here separately and is not the
            // tab label text.
            case "Plays Offs and Finals":
                Bundle play_off = new Bundle();
                play_off.putString("COMPETITION_STAGE", "Play offs and Finals");
                fragment = new CompetitionStageFragment();
                fragment.setArguments(play_off);
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
