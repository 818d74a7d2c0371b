/*
 * Shows one team's detail screen: its ladder figures, a link to its Twitter page, its flag and the
 * list of its players. The team arrives as a Seeding argument under "TEAM_SEEDING".
 * onActivityCreated swaps that Seeding for the stored ladder entry with the same squad id when one
 * exists, collects the stored players with that squad id, then fills the header views and hands
 * the players to a PlayerListAdapter. Tapping a player opens PlayerDetailFragment through this
 * class's adapter callback, and tapping the handle opens the Twitter page in a Custom Tab.
 */
package com.brivolix.netballworld.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brivolix.netballworld.R;
import com.brivolix.netballworld.adapters.PlayerListAdapter;
import com.brivolix.netballworld.models.Player;
import com.brivolix.netballworld.models.PlayerStat;
import com.brivolix.netballworld.models.Seeding;
import com.brivolix.netballworld.utils.DataStorageUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class TeamDetailFragment extends BaseFragment implements PlayerListAdapter.TeamsDetailListener {

    private static final String TAG = "TeamDetailFragment";
    /**
     * Set by onCreateView and read by onActivityCreated, which the fragment lifecycle calls after
     * it.
     */
    private View view;
    private Context mContext;
    private RelativeLayout progressContainer;
    private RecyclerView mRecyclerView;
    private PlayerListAdapter mAdapter;
    /**
     * Players of the shown squad, rebuilt in each onActivityCreated and passed whole to the
     * adapter.
     */
    private List<Player> playerList;

    /**
     * The team shown; starts as the argument and may be replaced by fresher stored ladder data.
     */
    private Seeding seeding;
    private AppCompatTextView screenTitle;
    private AppCompatTextView twitterHandle;
    private CircleImageView teamFlag;
    private AppCompatTextView teamStatWins;
    private AppCompatTextView teamStatLosses;
    private AppCompatTextView teamStatGoalsFor;
    private AppCompatTextView teamStatGoalsAgainst;
    private AppCompatTextView teamStatGoalPercent;

    public TeamDetailFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_team_detail, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getContext();
        playerList = new ArrayList<>();

        AppCompatImageButton toolbarBackButton = view.findViewById(R.id.toolbar_back);
        toolbarBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            seeding = (Seeding) bundle.getSerializable("TEAM_SEEDING");

            /*
             Replace the seeding with the matching one from the saved ladder data, if present
            */
            List<Seeding> seedings = DataStorageUtil.getInstance(mContext).getSavedLadderData();
            // Each stored entry whose squad id equals the argument's replaces it, so if several
            // match, the last one in the stored list wins; a null list keeps the argument's
            // seeding.
            if (seedings != null) {
                for (Seeding seedingItem : seedings) {
                    if (seedingItem.getSquadId().equals(seeding.getSquadId())) {
                        seeding = seedingItem;
                    }
                }
            }

            /*
             Add players from the local players list to the teams data if it matches the current
             seeding objects squad id.
            */
            List<Player> localPlayers = DataStorageUtil.getInstance(mContext).getSquadListsData();
            Log.d(TAG, "Finding matching players ");
            // Every stored player whose squad id equals the team's is kept, in stored order; a
            // null stored list leaves the team with no players.
            if (localPlayers != null) {
                for (Player playerItem : localPlayers) {
                    Log.d(TAG, "--" + playerItem.getPlayerName());
                    if (seeding.getSquadId().equals(playerItem.getSquadId())) {
                        Log.d(TAG, "Adding to Squad");
                        playerList.add(playerItem);

                    }
                }
            }
        }

        screenTitle = view.findViewById(R.id.toolbar_title);
        screenTitle.setText(seeding.getSquadName());

        twitterHandle = view.findViewById(R.id.team_detail_social);

        // With no handle the view is made INVISIBLE rather than GONE, so it still takes its space
        // in the layout.
        if (seeding.getTwitterHandle() != null) {
            twitterHandle.setVisibility(View.VISIBLE);
            twitterHandle.setText("@" + seeding.getTwitterHandle());
            twitterHandle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page address is the twitter_base_url string followed by the bare handle,
                    // while the label shows the handle with a leading "@", e.g. handle "abc" is
                    // shown as "@abc".
                    String url = mContext.getString(R.string.twitter_base_url) + seeding.getTwitterHandle();
                    launchChromeCustomTab(url);
                }
            });
        } else {
            twitterHandle.setVisibility(View.INVISIBLE);
        }

        teamStatWins = view.findViewById(R.id.team_detail_header_wins);
        teamStatLosses = view.findViewById(R.id.team_detail_header_losses);
        teamStatGoalsFor = view.findViewById(R.id.team_detail_header_goals_for);
        teamStatGoalsAgainst = view.findViewById(R.id.team_detail_header_goals_against);
        teamStatGoalPercent = view.findViewById(R.id.team_detail_header_goal_percent);
        // Each ladder figure is shown as its plain String.valueOf text, with no formatting.
        teamStatWins.setText(String.valueOf(seeding.getWins()));
        teamStatLosses.setText(String.valueOf(seeding.getLosses()));
        teamStatGoalsFor.setText(String.valueOf(seeding.getScoreFor()));
        teamStatGoalsAgainst.setText(String.valueOf(seeding.getScoreAgainst()));
        teamStatGoalPercent.setText(String.valueOf(seeding.getPercentage()));

        teamFlag = view.findViewById(R.id.team_detail_header_flag);
        // The flag is found by resource name: squad id 12 gives a drawable named "flag_12", looked
        // up in this app's package.
        String flagName = "flag_" + seeding.getSquadId();
        int flagId = mContext.getResources().getIdentifier(flagName, "drawable", mContext.getPackageName());
        Glide.with(mContext).load(flagId).into(teamFlag);

        progressContainer = view.findViewById(R.id.progress_container);
        mRecyclerView = view.findViewById(R.id.team_detail_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // This fragment is passed as the TeamsDetailListener so row taps come back to
        // onPlayerItemClicked.
        mAdapter = new PlayerListAdapter(mContext, this);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.addPlayers(playerList);

    }

    /**
     * Opens the url in a Custom Tab whose toolbar is tinted with the app's colorPrimary.
     */
    private void launchChromeCustomTab(String url) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

        builder.setToolbarColor(mContext.getResources().getColor(R.color.colorPrimary));
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(mContext, Uri.parse(url));

    }

    @Override
    public void onPlayerItemClicked(Player player) {
        PlayerDetailFragment playerDetailFragment = new PlayerDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("PLAYER", player);
        playerDetailFragment.setArguments(bundle);
        loadDetailFragment(playerDetailFragment, "PlayerDetailFragment");
    }

    @Override
    public void onPlayerStatItemClicked(PlayerStat playerStat) {
    }
}
