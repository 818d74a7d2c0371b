/*
 * Home screen. On creation it starts the payment SDK with a server URL from resources and, if a
 * customer is logged in, logs that session's name, email and id. It then wires five menu entries
 * to open MainActivity on the chosen section. It also builds a tab pager with one page per live
 * match. Live matches are found by pairing items of the first section of the stored live video
 * feed with stored fixtures that have the same match id. Both data sets come from DataStorageUtil,
 * where MainActivity's polling saves the live feed as raw JSON and the fixture matches as JSON.
 */
package com.brivolix.netballworld.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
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
import com.brivolix.paymentsdk.PaymentSDK;
import com.brivolix.paymentsdk.models.CurrentCustomerSession;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "HomeActivity";
    private LinearLayout menuTeamsContainer, menuVideosContainer, menuFixturesContainer, menuLiveContainer, menuMoreContainer;
    private AppCompatImageButton menuTeamsButton, menuVideosButton, menuFixturesButton, menuLiveButton;
    private AppCompatImageView menuMoreButton;
    private VideoFeed videoFeed;
    /**
     * Hint shown by the first back press; kept so the exiting press can cancel it.
     */
    private Toast backToast;
    /**
     * Time of the last back press that showed the hint. It starts at 0, so the first press always
     * shows the hint.
     */
    private long backPressedTime;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);
        // The application context is used for the SDK setup, resource strings and the storage
        // singleton, so none of them hold this activity.
        mContext = getApplicationContext();

        PaymentSDK paymentSDK = PaymentSDK.getInstance();
        // The SDK is initialised before isLoggedIn is queried, so the login check below runs
        // against the configured server.
        paymentSDK.initwithURL(mContext.getString(R.string.stream_payment_sdk_server_url),"lang=en");

        Log.d(TAG, "LOGGED IN: " + paymentSDK.isLoggedIn());
        if (paymentSDK.isLoggedIn()) {
            // The customer details come from the SDK's last payment response, and are read only
            // inside the logged-in branch.
            CurrentCustomerSession currentCustomerSession = paymentSDK.getLastPaymentResponse().currentCustomerSession;
            Log.d(TAG, "User firstname: " + currentCustomerSession.customerFirstName + " lastname: " + currentCustomerSession.customerLastName );
            Log.d(TAG, "Email: " + currentCustomerSession.customerEmailAddress);
            Log.d(TAG, "ID: " + currentCustomerSession.customerId);
        }


        menuTeamsContainer = findViewById(R.id.home_menu_teams_button_container);
        menuVideosContainer = findViewById(R.id.home_menu_videos_button_container);
        menuFixturesContainer = findViewById(R.id.home_menu_fixtures_button_container);
        menuLiveContainer = findViewById(R.id.home_menu_live_button_container);
        menuMoreContainer = findViewById(R.id.home_menu_more_button_container);

        menuTeamsButton = findViewById(R.id.home_menu_teams_button);
        menuVideosButton = findViewById(R.id.home_menu_videos_button);
        menuFixturesButton = findViewById(R.id.home_menu_fixtures_button);
        menuLiveButton = findViewById(R.id.home_menu_live_button);

        menuMoreButton = findViewById(R.id.home_menu_more_button);


        menuTeamsButton.setOnClickListener(this);
        menuVideosButton.setOnClickListener(this);
        menuFixturesButton.setOnClickListener(this);
        menuLiveButton.setOnClickListener(this);
        // For More, the whole container takes the click, while the other four entries react on
        // their image buttons; onClick matches these same ids.
        menuMoreContainer.setOnClickListener(this);

        // This is the copy saved by MainActivity's last live-feed fetch, which may be from an
        // earlier run.
        videoFeed = DataStorageUtil.getInstance(mContext).getLiveVideos();

        addLiveTabs(videoFeed);

    }

    /**
     * Builds tab titles and the matching list of fixtures with nested loops: each item of feed
     * section 0 is compared with every stored fixture by match id. For example, feed ids A, B with
     * fixtures B, C, A give "Match 1" for fixture A and "Match 2" for fixture B, so the order
     * follows the feed, not the fixtures. Two fixtures with the same id each get their own tab.
     */
    private void addLiveTabs(VideoFeed videoFeed) {

        List<String> tabs = new ArrayList<>();
        List<Match> liveMatches = new ArrayList<>();

        int i = 0;

        List<Match> matchList = DataStorageUtil.getInstance(mContext).getFixtureData();
        // With no stored fixtures, or no items in section 0, both lists stay empty and the pager
        // gets zero pages.
        if (matchList != null && videoFeed.getSections().get(0).getItemData() != null) {
            for (VideoItem item : videoFeed.getSections().get(0).getItemData()) {
                for (Match m : matchList) {
                    if (m.getMatchId().equals(item.getMetaData().getMatchid())) {
                        i++;
                        tabs.add("Match " + i);
                        liveMatches.add(m);
                    }
                }
            }
        }

        // tabs and liveMatches grow together, so tab index n pairs with match n in liveMatches.
        String[] tabTitles = tabs.toArray(new String[0]);

        Bundle bundle = new Bundle();
        // The cast holds because liveMatches is an ArrayList. The matches reach the adapter
        // under HOME_MATCHES.
        bundle.putSerializable("HOME_MATCHES", (Serializable) liveMatches);

        // The adapter receives the titles array, the fixed label "Home Match" and the bundle
        // holding the paired match list.
        ChildTabsPagerAdapter childTabsPagerAdapter = new ChildTabsPagerAdapter(
                getSupportFragmentManager(),
                tabTitles,
                "Home Match",
                bundle);

        setTabLayout(tabTitles, childTabsPagerAdapter);
    }

    /**
     * Runs after layout, so getHeight returns the measured size. The Teams button's height, capped
     * at the home_menu_button_size dimension, becomes the square size for all four image buttons.
     * For example, a height of 180 px with a 150 px cap gives 150×150 for each. The More image is
     * not resized. This runs again on every focus change.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        int size = menuTeamsButton.getHeight();
        Resources resources = mContext.getResources();
        int maxSize = resources.getDimensionPixelSize(R.dimen.home_menu_button_size);
        if (size > maxSize) {
            size = maxSize;
        }
        menuTeamsButton.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        menuVideosButton.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        menuFixturesButton.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        menuLiveButton.setLayoutParams(new LinearLayout.LayoutParams(size, size));
    }

    /**
     * Clears and recreates one tab per title, then links tabs and pager both ways. The page-change
     * listener moves the tab as the pager is swiped, and the tab-selected listener moves the pager
     * when a tab is tapped.
     */
    private void setTabLayout(String[] tabs, final FragmentStatePagerAdapter adapter) {
        final CustomTabLayout mTabLayout = findViewById(R.id.tabs);
        mTabLayout.removeAllTabs();
        for (int i = 0; i < tabs.length; i++) {
            CustomTabLayout.Tab tab = mTabLayout.newTab();
            mTabLayout.addTab(tab);
        }
        final ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.setupWithViewPager(viewPager);
        // Fixed mode shares the bar width between all tabs instead of scrolling them.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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
     * The section name goes under MENU_OPTION, the key MainActivity reads to choose its
     * bottom-navigation item. This activity is not finished, so back in MainActivity can return
     * here.
     */
    private void goToMainActivity(String selectedTab) {
        Log.d(TAG, "goToMainActivity: " + selectedTab);

        Intent intent = new Intent(this, MainActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("MENU_OPTION", selectedTab);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Maps the clicked view's id to a section name. Ids without a case do nothing.
        switch (view.getId()) {
            case R.id.home_menu_teams_button:
                goToMainActivity("Teams");
                break;
            case R.id.home_menu_videos_button:
                goToMainActivity("Videos");
                break;
            case R.id.home_menu_fixtures_button:
                goToMainActivity("Fixtures");
                break;
            case R.id.home_menu_live_button:
                goToMainActivity("Live");
                break;
            case R.id.home_menu_more_button_container:
                goToMainActivity("More");
                break;
        }
    }

    /**
     * Exits only on a second press within 2000 ms of the one that showed the hint. Example: a
     * press at 10,000 ms fails 0+2000 > 10,000, shows the hint and stores 10,000. A press at
     * 11,500 passes 12,000 > 11,500 and exits. A press at 12,500 instead fails, shows a new hint
     * and restarts the window.
     */
    @Override
    public void onBackPressed() {

        if (backPressedTime + 2000 > System.currentTimeMillis()) {
            // Removes the hint so it does not linger after the activity closes.
            backToast.cancel();
            super.onBackPressed();
            return;
        } else {
            backToast = Toast.makeText(getBaseContext(), "Press back again to exit", Toast.LENGTH_SHORT);
            backToast.show();
        }
        backPressedTime = System.currentTimeMillis();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
