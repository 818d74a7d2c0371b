/*
 * Builds a single scrolling list of competition headings, date labels, result rows, divider rows
 * and upcoming-fixture rows, in the exact order the add methods are called. Each add method
 * appends one object to mData and records its index in one of five TreeSets. getItemViewType later
 * looks a position up in those sets to pick the layout and the binder. Heading rows also feed the
 * sticky-header decoration, which asks for the nearest heading above a position and fills it
 * through bindHeaderData. Match rows are marked when the game appears in the live video feed read
 * at construction, and taps go to the OnClickListener the caller supplies.
 */
package com.brivolix.netballworld.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brivolix.netballworld.R;
import com.brivolix.netballworld.models.Fixture;
import com.brivolix.netballworld.models.Match;
import com.brivolix.netballworld.models.video.VideoFeed;
import com.brivolix.netballworld.models.video.VideoItem;
import com.brivolix.netballworld.utils.DataStorageUtil;
import com.brivolix.netballworld.utils.StickyHeaderItemDecoration;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

public class FixturesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderItemDecoration.StickyHeaderInterface {

    private static final String TAG = "FixturesAdapter";
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; each must stay distinct and has a matching position set below.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_RESULT = 1;
    private static final int TYPE_SPLIT = 2;
    private static final int TYPE_FIXTURE = 3;
    private static final int TYPE_DATE = 4;

    /**
     * Rows in display order: a String for heading and date rows, a Match for result and fixture
     * rows, and a bare Object for split rows. The cast in onBindViewHolder depends on which type
     * set the index was filed under.
     */
    private List<Object> mData = new ArrayList<>();

    /**
     * Indexes into mData, one set per row type. An index is filed when its row is appended and
     * nothing here removes it, so the sets stay in step with mData only while rows are appended.
     */
    private TreeSet<Integer> TYPE_HEADER_SET = new TreeSet<>();
    private TreeSet<Integer> TYPE_RESULT_SET = new TreeSet<>();
    private TreeSet<Integer> TYPE_SPLIT_SET = new TreeSet<>();
    private TreeSet<Integer> TYPE_FIXTURE_SET = new TreeSet<>();
    private TreeSet<Integer> TYPE_DATE_SET = new TreeSet<>();

    private Context mContext;
    private OnClickListener mCallback;
    /**
     * Live video list fetched once when the adapter is created; rows bound later still check this
     * snapshot, not a refreshed one.
     */
    private VideoFeed videoFeed;

    public FixturesAdapter(Context context, OnClickListener callback) {
        this.mContext = context;
        this.mCallback = callback;
        videoFeed = DataStorageUtil.getInstance(mContext).getLiveVideos();
    }

    /**
     * Appends a competition heading at the end of the list, and that index becomes a sticky
     * header. notifyDataSetChanged redraws every row, so adding rows one at a time refreshes once
     * per call.
     */
    public void addHeader(String header) {
        mData.add(header);
        TYPE_HEADER_SET.add(this.mData.size() - 1);
        notifyDataSetChanged();
    }

    /**
     * Appends a date label row; it is not filed in TYPE_HEADER_SET, so it scrolls away rather than
     * sticking.
     */
    public void addDate(String date) {
        mData.add(date);
        TYPE_DATE_SET.add(this.mData.size() - 1);
        notifyDataSetChanged();
    }

    public void addResult(Match match) {
        mData.add(match);
        TYPE_RESULT_SET.add(this.mData.size() - 1);
        notifyDataSetChanged();
    }

    /**
     * A fresh placeholder Object marks a divider row; it carries no data and is never cast.
     */
    public void addSplit() {
        mData.add(new Object());
        TYPE_SPLIT_SET.add(this.mData.size() - 1);
        notifyDataSetChanged();
    }

    public void addFixture(Match match) {
        mData.add(match);
        TYPE_FIXTURE_SET.add(this.mData.size() - 1);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // viewType comes from getItemViewType, so each layout here is paired with the holder whose
        // constructor looks up that layout's view ids.
        switch (viewType) {
            case TYPE_HEADER: {
                View view = inflater.inflate(R.layout.fixtures_header, parent, false);
                return new HeaderViewHolder(view);
            }
            case TYPE_RESULT: {
                View view = inflater.inflate(R.layout.fixtures_item_result, parent, false);
                return new ResultViewHolder(view);
            }
            case TYPE_SPLIT: {
                View view = inflater.inflate(R.layout.fixtures_item_split, parent, false);
                return new SplitViewHolder(view);
            }
            case TYPE_FIXTURE: {
                View view = inflater.inflate(R.layout.fixtures_item_fixture, parent, false);
                return new FixtureViewHolder(view);
            }
            case TYPE_DATE: {
                View view = inflater.inflate(R.layout.fixtures_date, parent, false);
                return new DateHeaderViewHolder(view);
            }
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's type decides the cast, not the object in mData; for example, position 3
        // filed in TYPE_RESULT_SET is cast to Match and bound by ResultViewHolder.
        switch (holder.getItemViewType()) {
            case TYPE_HEADER:
                ((HeaderViewHolder)holder).bind(((String) mData.get(position)));
                break;
            case TYPE_DATE:
                ((DateHeaderViewHolder)holder).bind(((String) mData.get(position)));
                break;
            case TYPE_RESULT:
                ((ResultViewHolder)holder).bind(((Match) mData.get(position)));
                break;
            case TYPE_SPLIT:
                // split rows hold a plain placeholder object; nothing to bind
                break;
            case TYPE_FIXTURE:
                ((FixtureViewHolder)holder).bind((Match) mData.get(position));
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Sets are checked in this order, so an index filed in two sets would resolve to the
        // earlier one; with appends alone, each index lands in exactly one set.
        if (TYPE_HEADER_SET.contains(position)) {
            return TYPE_HEADER;
        } else if (TYPE_DATE_SET.contains(position)) {
            return TYPE_DATE;
        } else if (TYPE_RESULT_SET.contains(position)) {
            return TYPE_RESULT;
        } else if (TYPE_SPLIT_SET.contains(position)) {
            return TYPE_SPLIT;
        } else if (TYPE_FIXTURE_SET.contains(position)) {
            return TYPE_FIXTURE;
        } else {
            return -1;
        }

    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        // Walks backward from itemPosition to the nearest index in TYPE_HEADER_SET, itemPosition
        // included. Example: with headings at 0 and 6, item 9 checks 9, 8, 7 and 6 and returns 6.
        // If no heading sits at or above the item, the loop runs past 0 and the default 0 is
        // returned.
        int headerPosition = 0;
        int position = itemPosition;
        do {
            if (this.isHeader(position)) {
                headerPosition = position;
                break;
            }
            position -= 1;
        } while (position >= 0);
        return headerPosition;
    }

    @Override
    public void bindHeaderData(View header, int headerPosition) {
        // Fills the sticky header view inflated from getHeaderLayout with the heading text at
        // headerPosition; the date field gets a fixed label rather than any row's date.
        AppCompatTextView headerTextView = header.findViewById(R.id.fixture_header_title);
        headerTextView.setText((String) mData.get(headerPosition));

        AppCompatTextView dateTextView = header.findViewById(R.id.fixture_header_date);
        dateTextView.setText("Date");
    }

    @Override
    public boolean isHeader(int itemPosition) {
        // Only competition headings count here; date rows are excluded, so they never become the
        // sticky header.
        if (TYPE_HEADER_SET.contains(itemPosition)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Turns a timestamp matching yyyy-MM-dd'T'HH:mm:ssz into hour and minute text, for example a
     * start at 14:05:00 in the device's zone gives "14:05". The output uses the device's default
     * time zone, since no zone is set on dateFormat. If parsing fails, the stack trace is printed
     * and an empty string is returned, leaving the time field blank.
     */
    private String formatStartTime(String date) {

        String resultDate = "";

        // A new formatter is built on each call; SimpleDateFormat instances hold mutable state, so
        // building one per call keeps them from being shared.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz");

        Date parsedDate = null;

        try {
            parsedDate = formatter.parse(date);
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
            resultDate = dateFormat.format(parsedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return resultDate;
    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        // Every sticky header uses the same layout, whatever its position.
        return R.layout.fixtures_header;
    }


    /**
     * Binds a heading into the same title view id that bindHeaderData fills, so the inline and
     * sticky headings show the same text.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView title;

        public HeaderViewHolder(View view) {
            super(view);
            this.view = view;
            title = view.findViewById(R.id.fixture_header_title);
        }

        public void bind(String text) {
            title.setText(text);
        }

    }

    /**
     * Reuses the fixture_header_date view id to show the text of a date row.
     */
    public class DateHeaderViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView date;

        public DateHeaderViewHolder(View view) {
            super(view);
            this.view = view;
            date = view.findViewById(R.id.fixture_header_date);
        }

        public void bind(String text) {
            date.setText(text);
        }

    }

    /**
     * Row for a match not yet played, showing the group, team names, flags and the formatted start
     * time in the view with id fixture_item_score.
     */
    public class FixtureViewHolder extends RecyclerView.ViewHolder {

        View view;
        AppCompatTextView group;
        AppCompatTextView status;
        AppCompatTextView home_team;
        CircleImageView home_crest;
        AppCompatTextView time;
        AppCompatTextView away_team;
        CircleImageView away_crest;


        public FixtureViewHolder(View view) {
            super(view);
            this.view = view;
            group = view.findViewById(R.id.fixture_item_group);
            status = view.findViewById(R.id.fixture_item_status);
            home_team = view.findViewById(R.id.fixture_item_home_team);
            home_crest = view.findViewById(R.id.fixture_item_home_crest);
            time = view.findViewById(R.id.fixture_item_score);
            away_team = view.findViewById(R.id.fixture_item_away_team);
            away_crest = view.findViewById(R.id.fixture_item_away_crest);
        }

        public void bind(Match match) {
            group.setText(match.getGroup());
            // Hidden first because holders are recycled; without this, a row that once showed a
            // live match would keep the marker.
            status.setVisibility(View.GONE);

            // Scans only the first section of the video feed. The marker turns on if any item
            // there has the same match id, and it stays on for the rest of the loop.
            for (VideoItem videoItem : videoFeed.getSections().get(0).getItemData()) {
                if (match.getMatchId().equals(videoItem.getMetaData().getMatchid())) {
                    status.setVisibility(View.VISIBLE);
                }
            }


            home_team.setText(match.getHomeSquadName());
            away_team.setText(match.getAwaySquadName());

            time.setText(formatStartTime(match.getLocalStartTime()));

            // Flag drawables are looked up by a name built from the squad id, for example squad id
            // 42 gives flag_42; getIdentifier returns 0 when no drawable of that name exists in
            // the package.
            String homeFlag = "flag_" + match.getHomeSquadId();

            int homeFlagId = mContext.getResources().getIdentifier(homeFlag, "drawable", mContext.getPackageName());
            Glide.with(mContext).load(homeFlagId).into(home_crest);

            String awayFlag = "flag_" + match.getAwaySquadId();

            int awayFlagId = mContext.getResources().getIdentifier(awayFlag, "drawable", mContext.getPackageName());
            Glide.with(mContext).load(awayFlagId).into(away_crest);

            // A new listener on each bind captures this row's match, so a recycled view reports
            // the match it currently shows.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mCallback.onFixtureClicked(match);
                }
            });
        }

    }

    /**
     * Row for a played match, bound like FixtureViewHolder except that the centre shows the two
     * scores joined as "home - away", for example 55 and 48 give "55 - 48".
     */
    public class ResultViewHolder extends RecyclerView.ViewHolder {

        View view;
        AppCompatTextView group;
        AppCompatTextView status;

        AppCompatTextView home_team;
        CircleImageView home_crest;
        AppCompatTextView score;
        AppCompatTextView away_team;
        CircleImageView away_crest;

        public ResultViewHolder(View view) {
            super(view);
            this.view = view;
            group = view.findViewById(R.id.result_item_group);
            status = view.findViewById(R.id.result_item_status);

            home_team = view.findViewById(R.id.result_item_home_team);
            home_crest = view.findViewById(R.id.result_item_home_crest);
            score = view.findViewById(R.id.result_item_score);
            away_team = view.findViewById(R.id.result_item_away_team);
            away_crest = view.findViewById(R.id.result_item_away_crest);

        }

        public void bind(Match match) {

            group.setText(match.getGroup());
            status.setVisibility(View.GONE);

            for (VideoItem videoItem : videoFeed.getSections().get(0).getItemData()) {
                if (match.getMatchId().equals(videoItem.getMetaData().getMatchid())) {
                    status.setVisibility(View.VISIBLE);
                }
            }

            home_team.setText(match.getHomeSquadName());
            away_team.setText(match.getAwaySquadName());
            score.setText(match.getHomeSquadScore() + " - " + match.getAwaySquadScore());

            String homeFlag = "flag_" + match.getHomeSquadId();

            int homeFlagId = mContext.getResources().getIdentifier(homeFlag, "drawable", mContext.getPackageName());
            Glide.with(mContext).load(homeFlagId).into(home_crest);

            String awayFlag = "flag_" + match.getAwaySquadId();

            int awayFlagId = mContext.getResources().getIdentifier(awayFlag, "drawable", mContext.getPackageName());
            Glide.with(mContext).load(awayFlagId).into(away_crest);

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mCallback.onFixtureClicked(match);
                }
            });
        }
    }

    /**
     * Divider row; nothing is looked up or bound.
     */
    public class SplitViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView title;

        public SplitViewHolder(View view) {
            super(view);
            this.view = view;
        }

        public void bind(Fixture fixture) {
        }

    }

    /**
     * Implemented by the caller to receive the Match of a tapped result or fixture row.
     */
    public interface OnClickListener{
        void onFixtureClicked(Match match);
    }

}
