/*
 * Tab layout that, when linked to a ViewPager, rebuilds its tabs from the pager adapter's page
 * titles and sets each title in the Barlow Condensed Medium font loaded from app assets. The pager
 * must already have an adapter, since its page count and titles drive the loop.
 */
package com.brivolix.netballworld.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class CustomTabLayout extends TabLayout {
    public CustomTabLayout(Context context) {
        super(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager) {

        /* Rebuild the tabs and apply the custom font to each tab title */
        Typeface tf_font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Barlow_Condensed/BarlowCondensed-Medium.ttf");
        super.setupWithViewPager(viewPager);
        if (tf_font != null) {
            // The superclass's tabs are removed and re-added one at a time, so each new tab view
            // is at index i when its title view is read; that view is assumed to be the tab view's
            // second child.
            removeAllTabs();
            ViewGroup tabs = (ViewGroup) getChildAt(0);
            PagerAdapter adapter = viewPager.getAdapter();
            for (int i = 0, count = adapter.getCount(); i < count; i++) {
                addTab(newTab().setText(adapter.getPageTitle(i)));
                AppCompatTextView tab = (AppCompatTextView) ((ViewGroup) tabs.getChildAt(i)).getChildAt(1);
                tab.setTypeface(tf_font, Typeface.NORMAL);
            }
        }
    }
}
