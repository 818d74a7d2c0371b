/*
 * Builds one scrolling competition list out of mixed rows: stage titles, sub-titles, table
 * headers, standings rows and play-off matches. Callers append rows in display order through the
 * add methods; each one stores the item in a shared list and records its index in the set for that
 * row kind. getItemViewType looks the position up in those sets, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder casts the stored object back to the type its add method
 * accepted. Because rows are only ever appended, a recorded index always points at the object that
 * was added with it.
 */
package com.brivolix.netballworld.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brivolix.netballworld.R;
import com.brivolix.netballworld.models.GroupSeeding;
import com.brivolix.netballworld.models.Match;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Position-to-type bookkeeping lives in the index sets rather than in the items, since titles,
 * sub-titles and headers are all plain Strings.
 */
public class CompetitionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "CompetitionAdapter";

    /**
     * Types of objects that can be added in the list
     */
    private static final int TYPE_STAGE_TITLE = 0;
    /**
     * These values are returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder, so all three must agree.
     */
    private static final int TYPE_STAGE_SUB_TITLE = 1;
    private static final int TYPE_TABLE_HEADER = 2;
    private static final int TYPE_TABLE_ROW = 3;
    private static final int TYPE_PLAY_OFF = 4;

    /**
     * Data stored as a list of objects since different types of items can be added
     */
    private List<Object> mData = new ArrayList<>();

    /**
     * Tree sets of Integers storing the positions of the items added in the list, so later they can be
     * transformed to the right view to be rendered properly
     */
    private TreeSet<Integer> TYPE_STAGE_TITLE_SET = new TreeSet<>();
    private TreeSet<Integer> TYPE_STAGE_SUB_TITLE_SET = new TreeSet<>();
    private TreeSet<Integer> TYPE_TABLE_HEADER_SET = new TreeSet<>();
    private TreeSet<Integer> TYPE_TABLE_ROW_SET = new TreeSet<>();
    private TreeSet<Integer> TYPE_PLAY_OFF_SET = new TreeSet<>();

    private Context mContext;

    public CompetitionAdapter(Context context) {
        mContext = context;
    }

    /**
     * Calling addTitle("Stage 1"), addTableHeader("Group A") and then addTableRow(row) stores them
     * at indexes 0, 1 and 2, recorded in the title, header and row sets respectively.
     */
    public void addTitle(String item) {
        mData.add(item);
        TYPE_STAGE_TITLE_SET.add(mData.size() - 1);
        // Each add method refreshes the whole list, so adding many rows in a loop rebinds every
        // visible row after each call.
        notifyDataSetChanged();
    }

    public void addSubTitle(String item) {
        mData.add(item);
        TYPE_STAGE_SUB_TITLE_SET.add(mData.size() - 1);
        notifyDataSetChanged();
    }

    public void addTableHeader(String item) {
        mData.add(item);
        TYPE_TABLE_HEADER_SET.add(mData.size() - 1);
        notifyDataSetChanged();
    }

    public void addTableRow(GroupSeeding item) {
        mData.add(item);
        TYPE_TABLE_ROW_SET.add(mData.size() - 1);
        notifyDataSetChanged();
    }

    public void addPlayOff(Match item) {
        mData.add(item);
        TYPE_PLAY_OFF_SET.add(mData.size() - 1);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        View view;

        switch (viewType) {
            case TYPE_STAGE_TITLE:
                view = layoutInflater.inflate(R.layout.competition_stage_title, parent, false);
                return new TitleViewHolder(view);
            case TYPE_STAGE_SUB_TITLE:
                view = layoutInflater.inflate(R.layout.competition_stage_sub_title, parent, false);
                return new SubTitleViewHolder(view);
            case TYPE_TABLE_HEADER:
                view = layoutInflater.inflate(R.layout.competition_table_header, parent, false);
                return new TableHeaderViewHolder(view);
            case TYPE_TABLE_ROW:
                view = layoutInflater.inflate(R.layout.competition_table_row, parent, false);
                return new TableRowViewHolder(view);
            case TYPE_PLAY_OFF:
                view = layoutInflater.inflate(R.layout.competition_play_off, parent, false);
                return new PlayOffViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Switching on the holder's own view type keeps the cast safe: the holder was created for
        // the type recorded at this position, and the recorded type always matches the class its
        // add method took.
        switch (holder.getItemViewType()) {
            case TYPE_STAGE_TITLE:
                TitleViewHolder titleViewHolder = (TitleViewHolder)holder;
                titleViewHolder.bind((String)mData.get(position));
                break;
            case TYPE_STAGE_SUB_TITLE:
                SubTitleViewHolder subTitleViewHolder = (SubTitleViewHolder)holder;
                subTitleViewHolder.bind((String)mData.get(position));
                break;
            case TYPE_TABLE_HEADER:
                TableHeaderViewHolder tableHeaderViewHolder = (TableHeaderViewHolder)holder;
                tableHeaderViewHolder.bind((String)mData.get(position));
                break;
            case TYPE_TABLE_ROW:
                TableRowViewHolder tableRowViewHolder = (TableRowViewHolder)holder;
                tableRowViewHolder.bind((GroupSeeding) mData.get(position));
                break;
            case TYPE_PLAY_OFF:
                PlayOffViewHolder playOffViewHolder = (PlayOffViewHolder)holder;
                playOffViewHolder.bind((Match) mData.get(position));
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An index is only ever put into one set, so the order of these checks doesn't change the
        // result.
        if (TYPE_STAGE_TITLE_SET.contains(position)) {
            return TYPE_STAGE_TITLE;
        }

        if (TYPE_STAGE_SUB_TITLE_SET.contains(position)) {
            return TYPE_STAGE_SUB_TITLE;
        }

        if (TYPE_TABLE_HEADER_SET.contains(position)) {
            return TYPE_TABLE_HEADER;
        }

        if (TYPE_TABLE_ROW_SET.contains(position)) {
            return TYPE_TABLE_ROW;
        }

        if (TYPE_PLAY_OFF_SET.contains(position)) {
            return TYPE_PLAY_OFF;
        }

        // Reached only for a position no add method recorded.
        return -1;
    }

    @Override
    public int getItemCount() {
        // The count comes from the shared list, so it always equals the total number of indexes
        // held across the five sets.
        return mData.size();
    }

    /**
     * ViewHolder for play off item
     */
    public class PlayOffViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView home;
        AppCompatTextView away;

        PlayOffViewHolder(View view) {
            super(view);

            home = view.findViewById(R.id.play_off_home);
            away = view.findViewById(R.id.play_off_away);
        }

        void bind(Match item) {
            home.setText(item.getHomeSquadName());
            away.setText(item.getAwaySquadName());
        }
    }

    /**
     * ViewHolder for table row item
     */
    public class TableRowViewHolder extends RecyclerView.ViewHolder {

        CircleImageView flag;
        AppCompatTextView position;
        AppCompatTextView team;
        AppCompatTextView pld;
        AppCompatTextView win;
        AppCompatTextView draw;
        AppCompatTextView losses;
        AppCompatTextView percentage;
        AppCompatTextView points;

        TableRowViewHolder(View view) {
            super(view);

            flag = view.findViewById(R.id.competition_table_row_flag);
            position = view.findViewById(R.id.competition_table_row_position);
            team = view.findViewById(R.id.competition_table_row_team);
            pld = view.findViewById(R.id.competition_table_row_pld);
            win = view.findViewById(R.id.competition_table_row_win);
            draw = view.findViewById(R.id.competition_table_row_draw);
            losses = view.findViewById(R.id.competition_table_row_losses);
            percentage = view.findViewById(R.id.competition_table_row_percentage);
            points = view.findViewById(R.id.competition_table_row_points);
        }

        /**
         * The row's colour field is resolved as a colour resource through the adapter's Context,
         * so it must be a resource id rather than a raw colour value.
         */
        void bind(GroupSeeding item) {

            // background color
            position.setBackgroundColor(ContextCompat.getColor(mContext, item.getColor()));

            // position
            String positionFormatted = String.valueOf(item.getSeeding().getPosition()) != "null" ? String.valueOf(item.getSeeding().getPosition()) : "-";
            position.setText(positionFormatted);
            // team name
            team.setText(item.getSeeding().getSquadName());
            // p
            String pldFormatted = String.valueOf(item.getSeeding().getGamesPld()) != "null" ? String.valueOf(item.getSeeding().getGamesPld()) : "-";
            pld.setText(pldFormatted);
            // w
            String winFormatted = String.valueOf(item.getSeeding().getWins()) != "null" ? String.valueOf(item.getSeeding().getWins()) : "-";
            win.setText(winFormatted);
            // d
            String drawFormatted = String.valueOf(item.getSeeding().getDraws()) != "null" ? String.valueOf(item.getSeeding().getDraws()) : "-";
            draw.setText(drawFormatted);
            // l
            String lossesFormatted = String.valueOf(item.getSeeding().getLosses()) != "null" ? String.valueOf(item.getSeeding().getLosses()) : "-";
            losses.setText(lossesFormatted);
            // %
            String percentageFormatted = String.valueOf(item.getSeeding().getPercentage()) != "null" ? String.valueOf(item.getSeeding().getPercentage()) : "-";
            percentage.setText(percentageFormatted);
            // pts
            String pointsFormatted = String.valueOf(item.getSeeding().getPoints()) != "null" ? String.valueOf(item.getSeeding().getPoints()) : "-";
            points.setText(pointsFormatted);

            // flag
            if (!item.getSeeding().getSquadName().equals("TBA")) {
                // recycled holders may have hidden the flag for a previous TBA row
                flag.setVisibility(View.VISIBLE);
                // The drawable is looked up by name, so squad id 12 becomes "flag_12";
                // getIdentifier returns 0 when the app has no drawable by that name.
                String flagName = "flag_" + item.getSeeding().getSquadId();
                int resourceId = mContext.getResources().getIdentifier(flagName, "drawable", mContext.getPackageName());
                // Glide loads into the recycled view, replacing any image left from the row this
                // holder showed before.
                Glide.with(mContext).load(resourceId).into(flag);
            } else {
                flag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * ViewHolder for table header item
     */
    public class TableHeaderViewHolder extends RecyclerView.ViewHolder {

        /**
         * Shows the group label given to addTableHeader.
         */
        TextView title;

        TableHeaderViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.competition_table_header_group);
        }

        void bind(String text) {
            title.setText(text);
        }
    }

    /**
     * ViewHolder for title item
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {

        /**
         * Shows the stage name given to addTitle.
         */
        AppCompatTextView title;

        TitleViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.competition_stage_title_text);
        }

        void bind(String text) {
            title.setText(text);
        }
    }

    /**
     * ViewHolder for sub title item
     */
    public class SubTitleViewHolder extends RecyclerView.ViewHolder {

        /**
         * Shows the text given to addSubTitle.
         */
        AppCompatTextView title;

        SubTitleViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.competition_stage_sub_title_text);
        }

        void bind(String text) {
            title.setText(text);
        }
    }
}
