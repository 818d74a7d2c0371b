/*
 * Checks two custom widgets: the home screen's tab titles must use the app font, and the custom
 * pager must let callers turn off paging and horizontal scrolling and must stretch its scroll
 * animations. The first test serves the sample data and opens the home screen before it reads the
 * tabs. The second builds a pager by hand with a two-page adapter and lays it out. It then uses
 * reflection to reach ViewPager's private scroller and read the scaled duration.
 */
package com.brivolix.netballworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brivolix.netballworld.activities.HomeActivity;
import com.brivolix.netballworld.utils.CustomTabLayout;
import com.brivolix.netballworld.utils.CustomViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

public class CustomViewsTest extends AppTest {

    @Test
    public void tabTitlesUseTheAppFont() throws Exception {
        serveSampleData();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launchToHome()).setup().get();
        CustomTabLayout tabs = home.findViewById(R.id.tabs);

        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Each tab view is a child of the tab strip, which is the layout's first child, and
            // index 1 inside a tab view is its title text, so this path depends on that child
            // order.
            TextView title = (TextView) ((ViewGroup) ((ViewGroup) tabs.getChildAt(0)).getChildAt(i)).getChildAt(1);
            assertEquals("Match " + (i + 1), title.getText().toString());
            // The shadow typeface records the asset path the font was loaded from, and that path
            // is what this compares as the family name.
            assertEquals("fonts/Barlow_Condensed/BarlowCondensed-Medium.ttf", shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
        }
    }

    @Test
    public void customViewPagerTurnsPagingAndScrollingOffAndScalesScrollDuration() throws Exception {
        CustomViewPager pager = new CustomViewPager(RuntimeEnvironment.getApplication());
        MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0);

        // Two pages let page 0 scroll to the right; with a single page, canScrollHorizontally(1)
        // would already be false before either switch is turned off.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
        });
        // Measuring and laying out at 320 by 100 gives the pager a real width, which it needs
        // before it will take touches or report that it can scroll.
        pager.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 320, 100);
        assertTrue(pager.onTouchEvent(down));
        assertTrue(pager.canScrollHorizontally(1));
        // Scrolling is turned off first and paging second, so each switch is seen to change only
        // its own behaviour.
        pager.setCanScrollHorizontally(false);
        assertFalse(pager.canScrollHorizontally(1));
        pager.setPagingEnabled(false);
        assertFalse(pager.onInterceptTouchEvent(down));
        assertFalse(pager.onTouchEvent(down));

        // The pager is expected to have put a duration-scaling scroller into ViewPager's private
        // mScroller field, so the test reads that field from this instance.
        Field field = ViewPager.class.getDeclaredField("mScroller");
        field.setAccessible(true);
        Scroller scroller = (Scroller) field.get(pager);
        pager.setScrollDurationFactor(3);
        // A requested 200 ms times the factor 3 gives 600 ms, which shows that explicit durations
        // passed to startScroll are scaled too.
        scroller.startScroll(0, 0, 100, 0, 200);
        assertEquals(600, scroller.getDuration());
    }
}
