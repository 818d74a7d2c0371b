/*
 * Lists the competition's teams under a sticky header and opens a team's detail screen when one is
 * tapped. onActivityCreated reads the team list from DataStorageUtil, choosing the source by
 * competition, and this fragment receives the adapter's click callback.
 */
package com.brivolix.netballworld.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivolix.netballworld.R;
import com.brivolix.netballworld.adapters.TeamsAdapter;
import com.brivolix.netballworld.models.Seeding;
import com.brivolix.netballworld.utils.DataStorageUtil;
import com.brivolix.netballworld.utils.StickyHeaderItemDecoration;

import java.util.List;

public class TeamsFragment extends BaseFragment implements TeamsAdapter.OnClickListener {

    private static final String TAG = "TeamsFragment";
    private View view;
    private Context mContext;
    private RelativeLayout progressContainer;
    private RecyclerView mRecyclerView;
    private TeamsAdapter mAdapter;

    public TeamsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_teams, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mContext = getContext();

        progressContainer = view.findViewById(R.id.progress_container);
        mRecyclerView = view.findViewById(R.id.teams_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new TeamsAdapter(mContext, this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new StickyHeaderItemDecoration(mAdapter));

        List<Seeding> data = null;

        // The live competition uses the seedings list when it is wc 2019, otherwise the saved ladder data.
        if (mContext.getString(R.string.live_competition_id).equals(mContext.getString(R.string.wc_2019_id))) {
            data = DataStorageUtil.getInstance(mContext).getSeedingsList();
        } else {
            data = DataStorageUtil.getInstance(mContext).getSavedLadderData();
        }

        // When the chosen source returns null, nothing is added and the progress view stays
        // visible.
        if (data != null) {
            mAdapter.addHeader();
            mAdapter.addData(data);
            progressContainer.setVisibility(View.GONE);
        }

    }

    @Override
    public void onTeamClicked(Seeding seeding) {
        TeamDetailFragment teamDetailFragment = new TeamDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("TEAM_SEEDING", seeding);
        teamDetailFragment.setArguments(bundle);
        loadDetailFragment(teamDetailFragment, "TeamDetailFragment");
    }

}
