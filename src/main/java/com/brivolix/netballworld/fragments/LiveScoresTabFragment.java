/*
 * Lists the live match's stage and day, then the other stored fixtures that fall on the same
 * calendar day, with completed ones as results and scheduled ones as fixtures. onActivityCreated
 * finds the live match among the stored fixtures by the id in the MATCH_STATS argument. It then
 * sets up the recycler with a FixturesAdapter and feeds that adapter the header, then the date,
 * then the matches.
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
import com.brivolix.netballworld.adapters.FixturesAdapter;
import com.brivolix.netballworld.models.Match;
import com.brivolix.netballworld.models.MatchStats;
import com.brivolix.netballworld.utils.DataStorageUtil;
import com.brivolix.netballworld.utils.TopAndBottomListDecoration;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LiveScoresTabFragment extends BaseFragment implements FixturesAdapter.OnClickListener {

    private static final String TAG = "LiveScoresTabFragment";

    private View view;
    private FixturesAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private Context mContext;
    private RelativeLayout progressContainer;
    private Match liveMatch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_live_scores, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getContext();

        Bundle arguments = getArguments();
        if (arguments != null) {
            MatchStats matchStats = (MatchStats) arguments.getSerializable("MATCH_STATS");

            List<Match> fixtureData = DataStorageUtil.getInstance(mContext).getFixtureData();

            // The loop does not stop at a hit, so with duplicate ids the last matching fixture
            // becomes liveMatch.
            for (Match match : fixtureData) {
                if (match.getMatchId().equals(matchStats.getMatchInfo().getMatchId())) {
                    liveMatch = match;
                }
            }

            // When no stored fixture has that id, the list is never set up and stays empty.
            if (liveMatch == null) {
                return;
            }
        }

        progressContainer = view.findViewById(R.id.progress_container);

        mRecyclerView = view.findViewById(R.id.live_scores_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new TopAndBottomListDecoration(mContext.getResources().getDimensionPixelSize(R.dimen.standard_app_padding)));
        mAdapter = new FixturesAdapter(mContext, this);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.addHeader(liveMatch.getStage());
        mAdapter.addDate(formatHeaderDay(liveMatch.getLocalStartTime()));

        List<Match> fixtureData = DataStorageUtil.getInstance(mContext).getFixtureData();

        for (Match match : fixtureData) {
            // The live match itself is skipped, since the header already shows it.
            if (!match.getMatchId().equals(liveMatch.getMatchId())) {
                try {
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz");
                    Calendar cal1 = Calendar.getInstance();
                    Calendar cal2 = Calendar.getInstance();
                    Date d1 = df.parse(liveMatch.getLocalStartTime());
                    Date d2 = df.parse(match.getLocalStartTime());
                    cal1.setTime(d1);
                    cal2.setTime(d2);
                    // Time of day is zeroed on both calendars so only the date counts: a 14:00
                    // start and a 19:30 start on the same day both become midnight and compare
                    // equal. Milliseconds need no reset because the parse pattern has none.
                    cal1.set(Calendar.HOUR_OF_DAY, 0);
                    cal1.set(Calendar.MINUTE, 0);
                    cal1.set(Calendar.SECOND, 0);
                    cal2.set(Calendar.HOUR_OF_DAY, 0);
                    cal2.set(Calendar.MINUTE, 0);
                    cal2.set(Calendar.SECOND, 0);
                    if (cal1.equals(cal2)) {
                        // Completed games go in as results and scheduled ones as fixtures. A
                        // same-day game with any other status, such as one in play, is left out.
                        if (match.getMatchStatus().equals("complete")) {
                            mAdapter.addResult(match);
                        } else if (match.getMatchStatus().equals("scheduled")) {
                            mAdapter.addFixture(match);
                        }
                    }
                } catch (ParseException e) {
                    // A start time that fails to parse skips only that fixture.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Parses the zoned timestamp and reformats it as EEEE dd MMMM: full weekday, two-digit day and
     * full month name. On a parse failure it prints the trace and returns the blank initial value.
     */
    private String formatHeaderDay(String zuluDate) {
        String output = "";
        try {
            SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz");
            Date d = input.parse(zuluDate);

            DateFormat output_f = new SimpleDateFormat("EEEE dd MMMM");
            output = output_f.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return output;
    }

    @Override
    public void onFixtureClicked(Match match) {
    }
}
