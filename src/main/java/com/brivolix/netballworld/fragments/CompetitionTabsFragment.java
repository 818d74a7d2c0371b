/*
 * Shows three stage tabs above a ViewPager whose pages come from ChildTabsPagerAdapter, built from
 * the same title array. The pages are managed by the child fragment manager, as fragments nested
 * inside a fragment need to be. Listeners keep the tab strip and the pager in step in both
 * directions.
 */
package com.brivolix.netballworld.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brivolix.netballworld.R;
import com.brivolix.netballworld.adapters.ChildTabsPagerAdapter;
import com.brivolix.netballworld.utils.CustomTabLayout;

public class CompetitionTabsFragment extends BaseFragment {

    private static final String TAG = "CompetitionTabsFragment";
    private Context mContext;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
// Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_competition_tabs, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getContext();
        // The order of this array sets the page order, and the adapter receives the same array for
        // its titles.
        String[] tabTitles = new String[]{"Stage 1", "Stage 2", "Plays Offs and Finals"};

        // With getChildFragmentManager, the pager's fragments are tied to this fragment's
        // lifecycle rather than the activity's.
        FragmentStatePagerAdapter adapter = new ChildTabsPagerAdapter(getChildFragmentManager(), tabTitles);

        setTabLayout(tabTitles, adapter);

    }

    private void setTabLayout(String[] tabs, FragmentStatePagerAdapter adapter) {

        CustomTabLayout tabLayout = view.findViewById(R.id.tabs);
        // Clears any existing tabs, then adds one blank tab per title so the tab count matches the
        // number of pages.
        tabLayout.removeAllTabs();
        for (int i = 0; i < tabs.length; i++) {
            tabLayout.addTab(tabLayout.newTab());
        }
        final ViewPager viewPager = view.findViewById(R.id.viewpager);

        viewPager.setAdapter(adapter);
        // A swipe updates the selected tab, and the tab-selected listener below moves the pager
        // when a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setupWithViewPager(viewPager);
        // MODE_FIXED spreads the tabs across the full width with no scrolling.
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
