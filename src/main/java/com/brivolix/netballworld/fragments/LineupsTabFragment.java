/*
 * Shows the lineups for one match from the MatchStats passed in the arguments under "MATCH_STATS":
 * a header and player rows for the home team, then the same for the away team. Tapping a player
 * stat row opens PlayerDetailFragment with that player's stats.
 */
package com.brivolix.netballworld.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivolix.netballworld.R;
import com.brivolix.netballworld.adapters.PlayerListAdapter;
import com.brivolix.netballworld.models.MatchStats;
import com.brivolix.netballworld.models.Player;
import com.brivolix.netballworld.models.PlayerStat;
import com.brivolix.netballworld.models.TeamStat;

import java.util.ArrayList;
import java.util.List;

public class LineupsTabFragment extends BaseFragment implements PlayerListAdapter.TeamsDetailListener {

    private static final String TAG = "LineupsTabFragment";
    private View view;
    private Context mContext;
    private PlayerListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Null when the fragment has no arguments or no stats under "MATCH_STATS"; the list then shows
     * only an "Empty" row.
     */
    private MatchStats matchStats;
    private RelativeLayout progressContainer;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_lineups, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mContext = getContext();

        Bundle bundle = getArguments();
        if(bundle != null) {
            matchStats = (MatchStats) bundle.getSerializable("MATCH_STATS");
        }

        if (matchStats != null) {
            Log.d(TAG, "LINEUPS - " + matchStats.getMatchInfo().getMatchId());
        }

        progressContainer = view.findViewById(R.id.progress_container);
        mRecyclerView = view.findViewById(R.id.lineup_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        mAdapter = new PlayerListAdapter(mContext, this);
        mRecyclerView.setAdapter(mAdapter);

        addLineupDataToAdapter(matchStats);
    }

    /**
     * Players are split into home and away lists by comparing their squad id with the home and
     * away squad ids in the match info. A team's header and players are added only when that team
     * has at least one player, and once for each team stat entry with a matching squad id. Players
     * whose squad matches neither side are left out.
     */
    private void addLineupDataToAdapter(MatchStats matchStats) {

        if(matchStats != null) {

            Log.d(TAG, "SORT PLAYERS STATS - " +matchStats.getPlayerStats().size());

            // After this "Empty" row, both team lists stay empty, so no headers are added.
            if(matchStats.getPlayerStats().size() == 0) {
                mAdapter.addEmpty("Empty");
            }

            List<PlayerStat> homeTeamPlayers = new ArrayList<>();
            for (PlayerStat playerStat : matchStats.getPlayerStats()) {
                if (playerStat.getSquadId().equals(matchStats.getMatchInfo().getHomeSquadId())) {
                    Log.d(TAG, "Adding home - " + playerStat.getPlayerName());
                    homeTeamPlayers.add(playerStat);
                }
            }

            if (homeTeamPlayers.size() > 0) {
                for (TeamStat teamStat : matchStats.getTeamStats()) {
                    if (teamStat.getSquadId().equals(matchStats.getMatchInfo().getHomeSquadId())) {
                        mAdapter.addHeader(teamStat);
                        mAdapter.addPlayerStats(homeTeamPlayers);
                    }
                }
            }

            List<PlayerStat> awayTeamPlayers = new ArrayList<>();
            for (PlayerStat playerStat : matchStats.getPlayerStats()) {
                if (playerStat.getSquadId().equals(matchStats.getMatchInfo().getAwaySquadId())) {
                    Log.d(TAG, "Adding away - " + playerStat.getPlayerName());
                    awayTeamPlayers.add(playerStat);
                }
            }

            if (awayTeamPlayers.size() > 0) {
                for (TeamStat teamStat : matchStats.getTeamStats()) {
                    if (teamStat.getSquadId().equals(matchStats.getMatchInfo().getAwaySquadId())) {
                        mAdapter.addHeader(teamStat);
                        mAdapter.addPlayerStats(awayTeamPlayers);
                    }
                }
            }
        } else {
            mAdapter.addEmpty("Empty");
        }
    }

    /**
     * The stat is passed on under "PLAYER_STAT" and the detail screen is opened through
     * loadDetailFragment.
     */
    @Override
    public void onPlayerStatItemClicked(PlayerStat playerStat) {
        PlayerDetailFragment playerDetailFragment = new PlayerDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("PLAYER_STAT", playerStat);
        playerDetailFragment.setArguments(bundle);
        loadDetailFragment(playerDetailFragment, "PlayerDetailFragment");
    }

    /**
     * Empty body, so taps on plain player rows do nothing here.
     */
    @Override
    public void onPlayerItemClicked(Player player) {

    }
}
