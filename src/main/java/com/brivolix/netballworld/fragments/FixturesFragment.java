/*
 * Top-level screen with two tabs, "Fixtures" and "Competition", over a ViewPager whose pages come
 * from ParentTabsPagerAdapter. The tabs are blank and match the title array in number. The adapter
 * is built on the child fragment manager, so the pages live inside this fragment. Listeners keep
 * the tabs and the pager in step in both directions.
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
import com.brivolix.netballworld.adapters.ParentTabsPagerAdapter;
import com.brivolix.netballworld.utils.CustomTabLayout;

public class FixturesFragment extends BaseFragment {

    private static final String TAG = "FixturesFragment";
    private Context mContext;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
// Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_fixtures, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getContext();
        String[] tabTitles = new String[]{"Fixtures", "Competition"};

        CustomTabLayout tabLayout = view.findViewById(R.id.tabs);
        // Clears any existing tabs, then adds one blank tab per title so the two tabs line up with
        // the two pages.
        tabLayout.removeAllTabs();
        for (int i = 0; i < tabTitles.length; i++) {
            tabLayout.addTab(tabLayout.newTab());
        }
        final ViewPager viewPager = view.findViewById(R.id.viewpager);

        // The child fragment manager ties the pager's fragments to this fragment's lifecycle.
        FragmentStatePagerAdapter adapter = new ParentTabsPagerAdapter(getChildFragmentManager(), tabTitles);

        viewPager.setAdapter(adapter);
        // A swipe updates the selected tab, and the listener below does the reverse: tapping tab 1
        // moves the pager to page 1.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setupWithViewPager(viewPager);
        // MODE_FIXED shares the width evenly between the two tabs, with no scrolling.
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
