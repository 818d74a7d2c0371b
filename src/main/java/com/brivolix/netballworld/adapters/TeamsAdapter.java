/*
 * Lists teams under a header and also serves as the StickyHeaderInterface that the sticky header
 * decoration queries. Payloads go into one list, with their indices recorded in a header set or an
 * item set. addHeader appends a fixed "Team" title and addData appends each Seeding in order. The
 * decoration calls getHeaderPositionForItem, getHeaderLayout and bindHeaderData to draw the header
 * pinned above the section on screen. Tapping a team row passes its Seeding to the listener.
 */
package com.brivolix.netballworld.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brivolix.netballworld.R;
import com.brivolix.netballworld.models.Seeding;
import com.brivolix.netballworld.utils.StickyHeaderItemDecoration;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class TeamsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderItemDecoration.StickyHeaderInterface {
    private static final String TAG = "TeamsAdapter";
    private Context mContext;

    /**
     * Holds String header titles and Seeding entries; their kind is tracked by the index sets
     * below.
     */
    private List<Object> mData = new ArrayList<>();
    private TreeSet<Integer> TYPE_ITEM_SET = new TreeSet<>();
    private TreeSet<Integer> TYPE_HEADER_SET = new TreeSet<>();
    private static final int TYPE_ITEM = 0, TYPE_HEADER = 1;

    private OnClickListener mCallback;

    public TeamsAdapter(Context context, OnClickListener listener) {
        mContext = context;
        mCallback = listener;
    }

    /**
     * Always appends the same title. Calling it between addData calls starts a new section, which
     * the sticky header then tracks.
     */
    public void addHeader() {
        mData.add("Team");
        TYPE_HEADER_SET.add(mData.size() - 1);
        notifyDataSetChanged();
    }

    /**
     * Notifies once after the loop rather than once per entry. An empty list adds nothing but
     * still triggers a redraw.
     */
    public void addData(List<Seeding> data) {
        for (Seeding seeding : data) {
            mData.add(seeding);
            TYPE_ITEM_SET.add(mData.size() - 1);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case TYPE_ITEM:
                View v = inflater.inflate(R.layout.team_item, parent, false);
                vh = new ItemViewHolder(v);
                break;

            case TYPE_HEADER:
                v = inflater.inflate(R.layout.team_header, parent, false);
                vh = new HeaderViewHolder(v);
                break;
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header rows are left as inflated; only the pinned copy drawn by the decoration gets its
        // title, through bindHeaderData.
        switch (holder.getItemViewType()) {
            case TYPE_ITEM:
                 ((ItemViewHolder)holder).bind((Seeding) mData.get(position));
                break;

            case TYPE_HEADER:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (TYPE_ITEM_SET.contains(position))
            return TYPE_ITEM;
        if (TYPE_HEADER_SET.contains(position))
            return TYPE_HEADER;

        return -1;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        // Loop backwards from the current itemPosition
        int currentPosition = itemPosition;
        // Walks back to the nearest header at or above the item. With headers at 0 and 5, item 7
        // checks 7, 6, 5 and returns 5. With no header, the loop ends at -1 and Math.max turns
        // that into 0.
        do {
            if (this.isHeader(currentPosition)) {
                // Stop if we find a new header
                break;
            }
            currentPosition -= 1;
        } while (currentPosition >= 0);
        // No header found above the item: fall back to the first position
        return Math.max(currentPosition, 0);
    }

    @Override
    public void bindHeaderData(View header, int itemPosition) {
        TextView title = header.findViewById(R.id.teams_header_title);
        // itemPosition comes from getHeaderPositionForItem, so it normally points at a String
        // header payload.
        title.setText((String) mData.get(itemPosition));
    }

    @Override
    public boolean isHeader(int itemPosition) {
         if (TYPE_HEADER_SET.contains(itemPosition))
             return true;

         return false;
    }

    @Override
    public int getHeaderLayout(int position) {
        // Every section uses the same header layout, whatever its position.
        return R.layout.team_header;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        View view;
        CircleImageView flag;
        TextView name;
        TextView rank;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            view = itemView;
            flag = itemView.findViewById(R.id.teams_item_flag);
            name = itemView.findViewById(R.id.teams_item_name);
            rank = itemView.findViewById(R.id.teams_item_rank);
        }

        public void bind(Seeding sq) {
            name.setText(sq.getSquadName());
            rank.setText(sq.getTeamSeed());

            // Builds the drawable name from the squad id, so squad 42 gives "flag_42".
            // getIdentifier looks it up by name at runtime and returns 0 when no such drawable
            // exists.
            String flagToFind = "flag_" + sq.getSquadId();

            int res = mContext.getResources().getIdentifier(flagToFind, "drawable", mContext.getPackageName());
            Glide.with(mContext).load(res).into(flag);

            // Replaced on each bind so a recycled row reports its current Seeding.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCallback.onTeamClicked(sq);
                }
            });
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        HeaderViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.teams_header_title);
        }

        void bind(String headerTitle) {
            title.setText(headerTitle);
        }
    }

    /**
     * Implemented by the host to open a tapped team.
     */
    public interface OnClickListener {
        void onTeamClicked(Seeding seeding);
    }
}
