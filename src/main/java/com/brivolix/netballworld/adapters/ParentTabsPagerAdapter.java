/*
 * Supplies the fragments for a tab strip whose titles come straight from the tabTypes array, one
 * page per entry. getItem picks the fragment class by matching the title text and passes that
 * title to it as the tabType argument.
 */
package com.brivolix.netballworld.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brivolix.netballworld.fragments.CompetitionTabsFragment;
import com.brivolix.netballworld.fragments.FixturesListFragment;

public class ParentTabsPagerAdapter extends FragmentStatePagerAdapter {

    private String[] tabTypes;

    private int tabCount = 0;

    public ParentTabsPagerAdapter(FragmentManager fm, String[] tabTypes) {
        // Only the visible page's fragment is moved to the resumed state; the other pages stop at
        // started.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabTypes = tabTypes;
        this.tabCount = tabTypes.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTypes[position];
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;
        Bundle bundle = new Bundle();

        // Matching uses the exact title text; only "Fixtures" and "Competition" produce a fragment
        // here.
        switch (tabTypes[position]) {
            case "Fixtures":

                bundle.putString("tabType", tabTypes[position]);

                fragment = new FixturesListFragment();
                fragment.setArguments(bundle);

                break;

            case "Competition":

                bundle.putString("tabType", tabTypes[position]);

                fragment = new CompetitionTabsFragment();
                fragment.setArguments(bundle);

                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
