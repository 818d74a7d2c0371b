/*
 * Builds a list of squads, each a TeamStat header followed by its players, plus message rows where
 * a squad has none, in the order the add methods are called. Every added object goes into mData
 * and its index into one of three TreeSets, which getItemViewType consults to choose the layout
 * and the binder. Item rows accept either Player or PlayerStat and report taps through the
 * matching TeamsDetailListener method. Header rows drive the sticky-header decoration through
 * getHeaderPositionForItem, bindHeaderData and getHeaderLayout.
 */
package com.brivolix.netballworld.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brivolix.netballworld.R;
import com.brivolix.netballworld.models.Player;
import com.brivolix.netballworld.models.PlayerStat;
import com.brivolix.netballworld.models.TeamStat;
import com.brivolix.netballworld.utils.StickyHeaderItemDecoration;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class PlayerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderItemDecoration.StickyHeaderInterface {

    private static final String TAG = "PlayerListAdapter";
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_EMPTY = 2;

    /**
     * Mixed rows: TeamStat headers, Player or PlayerStat items, and String messages; the index
     * sets below say which cast applies.
     */
    private List<Object> mData = new ArrayList<>();

    /**
     * Indexes are filed on append and never removed here, so they match mData only while rows are
     * appended.
     */
    private TreeSet<Integer> TYPE_ITEM_SET = new TreeSet<>();
    private TreeSet<Integer> TYPE_HEADER_SET = new TreeSet<>();
    private TreeSet<Integer> TYPE_EMPTY_SET = new TreeSet<>();

    private Context mContext;
    private TeamsDetailListener mCallback;


    public PlayerListAdapter(Context context, TeamsDetailListener callback) {
        this.mContext = context;
        this.mCallback = callback;
    }

    public void addHeader(TeamStat header) {
        mData.add(header);
        TYPE_HEADER_SET.add(this.mData.size() - 1);
        notifyDataSetChanged();
    }

    /**
     * Adds the whole list before one notifyDataSetChanged; an empty list adds nothing but still
     * triggers a refresh.
     */
    public void addPlayers(List<Player> data) {

        for (Player player : data) {
            mData.add(player);
            TYPE_ITEM_SET.add(this.mData.size() - 1);
        }

        notifyDataSetChanged();

    }

    public void addPlayerStats(List<PlayerStat> data) {

        for (PlayerStat player : data) {
            mData.add(player);
            TYPE_ITEM_SET.add(this.mData.size() - 1);
        }

        notifyDataSetChanged();

    }

    /**
     * Message row, for example for a squad with no players, shown under whichever header was added
     * last.
     */
    public void addEmpty(String message) {
        mData.add(message);
        TYPE_EMPTY_SET.add(this.mData.size() - 1);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case TYPE_ITEM: {
                View view = inflater.inflate(R.layout.player_list_item, parent, false);
                return new ItemViewHolder(view);
            }
            case TYPE_HEADER: {
                View view = inflater.inflate(R.layout.player_list_header, parent, false);
                return new HeaderViewHolder(view);
            }
            case TYPE_EMPTY: {
                View view = inflater.inflate(R.layout.player_list_empty, parent, false);
                return new EmptyViewHolder(view);
            }
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (holder.getItemViewType()) {
            case TYPE_ITEM:

                // Both item classes share TYPE_ITEM, so the runtime class picks which bind
                // overload runs; an object of any other class leaves the row unbound.
                Object obj = mData.get(position);

                if (obj instanceof Player) {
                    ((ItemViewHolder) holder).bind(((Player) mData.get(position)));
                } else if (obj instanceof PlayerStat) {
                    ((ItemViewHolder) holder).bind(((PlayerStat) mData.get(position)));
                }


                break;
            case TYPE_HEADER:
                ((HeaderViewHolder) holder).bind(((TeamStat) mData.get(position)));
                break;
            case TYPE_EMPTY:
                ((EmptyViewHolder) holder).bind(((String) mData.get(position)));
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Checked in this order; with appends alone, each index is in exactly one set.
        if (TYPE_ITEM_SET.contains(position)) {
            return TYPE_ITEM;
        } else if (TYPE_HEADER_SET.contains(position)) {
            return TYPE_HEADER;
        } else if (TYPE_EMPTY_SET.contains(position)) {
            return TYPE_EMPTY;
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
        // Steps back from itemPosition to the nearest header index, itemPosition included. For
        // example, with headers at 0 and 12, item 5 gives 0 and item 15 gives 12. With no header
        // above, 0 is returned.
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

        // Assumes the row at headerPosition is a TeamStat; this holds when a header was found, and
        // also when the list starts with one.
        TeamStat teamStat = ((TeamStat) mData.get(headerPosition));

        CircleImageView flag = header.findViewById(R.id.player_list_header_flag);
        // The flag is resolved by the drawable name flag_<squadId>, as in HeaderViewHolder, so
        // sticky and inline headers show the same image.
        int flagId = mContext.getResources().getIdentifier("flag_" + teamStat.getSquadId(), "drawable", mContext.getPackageName());
        Glide.with(mContext).load(flagId).into(flag);

        AppCompatTextView headerTextView = header.findViewById(R.id.player_list_header_title);
        headerTextView.setText(teamStat.getSquadName());
    }

    @Override
    public boolean isHeader(int itemPosition) {
        if (TYPE_HEADER_SET.contains(itemPosition))
            return true;
        else
            return false;
    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        return R.layout.player_list_header;
    }

    /**
     * Inline header row; binds the same squad name and flag that bindHeaderData puts on the sticky
     * copy.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        CircleImageView flag;
        AppCompatTextView title;

        HeaderViewHolder(View itemView) {
            super(itemView);

            flag = itemView.findViewById(R.id.player_list_header_flag);
            title = itemView.findViewById(R.id.player_list_header_title);

        }

        void bind(TeamStat teamStat) {

            title.setText(teamStat.getSquadName());

            String flagName = "flag_" + teamStat.getSquadId();
            int flagId = mContext.getResources().getIdentifier(flagName, "drawable", mContext.getPackageName());
            Glide.with(mContext).load(flagId).into(flag);
        }

    }

    /**
     * Shows the message string passed to addEmpty.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView message;

        EmptyViewHolder(View view) {
            super(view);

            message = view.findViewById(R.id.empty_message);


        }

        void bind(String text) {
            message.setText(text);
        }

    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {

        View view;
        CircleImageView pic;
        TextView name;
        TextView position;

        public ItemViewHolder(View view) {
            super(view);
            this.view = view;

            pic = view.findViewById(R.id.player_list_item_pic);
            name = view.findViewById(R.id.player_list_item_name);
            position = view.findViewById(R.id.player_list_item_position);
        }

        public void bind(Player p) {

            name.setText(p.getPlayerName());
            position.setText(p.getPositionCode());

            // Rebound on every bind so a recycled row reports the Player it now shows.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mCallback.onPlayerItemClicked(p);
                }
            });

            // The image path is the squad id, then the player id, for example squad 5 and player
            // 900 end in /5/900; the file extension is added on each request below.
            String photo = "https://data.provider.example/images/" + p.getSquadId() + "/" + p.getPlayerId();

            // try the .jpg photo first, fall back to .png
            Glide.with(mContext)
                    .load(photo + ".jpg")
                    .error(
                            Glide.with(mContext)
                                    .load(photo + ".png")
                                    .placeholder(R.drawable.player_placeholder))
                    .centerCrop()
                    .placeholder(R.drawable.player_placeholder).into(pic);

        }

        public void bind(PlayerStat p) {

            name.setText(p.getPlayerName());
            position.setText(p.getMatchPosition());

            // Reports through the stat-specific callback, so the listener can tell a stat row from
            // a plain player row.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mCallback.onPlayerStatItemClicked(p);
                }
            });

            // Same address scheme as the Player overload, taken from the stat's own squad and
            // player ids.
            String photo = "https://data.provider.example/images/" + p.getSquadId() + "/" + p.getPlayerId();

            // try the .jpg photo first, fall back to .png
            Glide.with(mContext)
                    .load(photo + ".jpg")
                    .error(
                            Glide.with(mContext)
                                    .load(photo + ".png")
                                    .placeholder(R.drawable.player_placeholder))
                    .centerCrop()
                    .placeholder(R.drawable.player_placeholder).into(pic);

        }

    }

    /**
     * Caller's handler for item taps; which method fires depends on the object type stored at the
     * tapped row.
     */
    public interface TeamsDetailListener {
        void onPlayerItemClicked(Player player);

        void onPlayerStatItemClicked(PlayerStat player);
    }

}
