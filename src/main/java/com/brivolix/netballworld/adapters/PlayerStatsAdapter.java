/*
 * Shows one scrolling list that mixes section headers, stat rows and image dividers, in the order
 * the caller appends them. Each add method appends its payload to one shared list and records the
 * new index in the set for that kind. getItemViewType looks the position up in those sets,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the stored object
 * back to its type. Stat rows report taps through the listener given to the constructor. Items are
 * only ever appended, so recorded indices keep pointing at the right payload.
 */
package com.brivolix.netballworld.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brivolix.netballworld.R;
import com.brivolix.netballworld.models.StatItem;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class PlayerStatsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "PlayerStatsAdapter";
    private Context mContext;

    /**
     * Holds mixed payloads: a String for a header, a StatItem for a row, an Integer drawable
     * resource id for a splitter. The kind is not stored here but in the index sets below.
     */
    private List<Object> mData = new ArrayList<>();
    /**
     * Indices into mData; each add method records only the index it just appended, so an index
     * lands in exactly one of the three sets.
     */
    private TreeSet<Integer> TYPE_ITEM_SET = new TreeSet<>();
    private TreeSet<Integer> TYPE_HEADER_SET = new TreeSet<>();
    private TreeSet<Integer> TYPE_SPLITTER_SET = new TreeSet<>();
    /**
     * View type codes returned by getItemViewType and switched on when creating and binding
     * holders.
     */
    private static final int TYPE_ITEM = 0, TYPE_HEADER = 1, TYPE_SPLITTER = 2;

    private StatClickListener mCallback;

    public PlayerStatsAdapter(Context context, StatClickListener listener) {
        mContext = context;
        mCallback = listener;
    }

    /**
     * The new index is the size after the add minus one; for example, the third item added gets
     * index 2. notifyDataSetChanged redraws the whole list on every call.
     */
    public void addHeader(String stat) {
        mData.add(stat);
        TYPE_HEADER_SET.add(mData.size() - 1);
        notifyDataSetChanged();
    }

    public void addItem(StatItem stat) {
        mData.add(stat);
        TYPE_ITEM_SET.add(mData.size() - 1);
        notifyDataSetChanged();
    }

    /**
     * The int is a drawable resource id; it is autoboxed into mData and unboxed again in
     * onBindViewHolder.
     */
    public void addSplitter(int drawable) {
        mData.add(drawable);
        TYPE_SPLITTER_SET.add(mData.size() - 1);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case TYPE_ITEM:
                View v = inflater.inflate(R.layout.player_stat_item, parent, false);
                vh = new ItemViewHolder(v);
                break;

            case TYPE_HEADER:
                v = inflater.inflate(R.layout.player_stat_header, parent, false);
                vh = new HeaderViewHolder(v);
                break;

            case TYPE_SPLITTER:
                v = inflater.inflate(R.layout.player_stat_splitter, parent, false);
                vh = new SplitterViewHolder(v);
                break;
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Switches on the holder's own view type, so each cast matches the holder class built in
        // onCreateViewHolder.
        switch (holder.getItemViewType()) {
            case TYPE_ITEM:
                ((ItemViewHolder)holder).bind((StatItem) mData.get(position));
                break;

            case TYPE_HEADER:
                ((HeaderViewHolder)holder).bind((String) mData.get(position));
                break;

            case TYPE_SPLITTER:
                ((SplitterViewHolder)holder).bind((int) mData.get(position));
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The sets are checked in order; a TreeSet lookup is logarithmic in the number of entries
        // of that kind.
        if (TYPE_ITEM_SET.contains(position))
            return TYPE_ITEM;
        if (TYPE_HEADER_SET.contains(position))
            return TYPE_HEADER;
        if (TYPE_SPLITTER_SET.contains(position))
            return TYPE_SPLITTER;

        return -1;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        View view;
        AppCompatTextView label;
        AppCompatTextView value;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            view = itemView;
            label = itemView.findViewById(R.id.stat_label);
            value = itemView.findViewById(R.id.stat_value);
        }

       /**
        * Fills label and value, then tints the label text and its compound drawables with the same
        * color resource. A new click listener is set on each bind, so a recycled row reports the
        * stat it shows now.
        */
       void bind(final StatItem stat) {
            label.setText(stat.getLabel());
            value.setText(stat.getValue());
            // getColor returns a color resource id, resolved here through ContextCompat; the
            // tinting helper resolves the same id again.
            label.setTextColor(ContextCompat.getColor(mContext, stat.getColor()));
            setTextViewDrawableColor(label, stat.getColor());
            value.setBackground(ContextCompat.getDrawable(mContext, stat.getBackgroundDrawable()));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCallback.onStatClicked(stat);
                }
            });
        }
    }

    /**
     * SRC_IN keeps each compound drawable's shape but paints it in the resolved color. Null slots
     * among the left, top, right and bottom drawables are skipped.
     */
    private void setTextViewDrawableColor(AppCompatTextView textView, int color) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(textView.getContext(), color), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView title;

        HeaderViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.stat_header_title);
        }

        void bind(String stat) {
            title.setText(stat);
        }
    }

    public class SplitterViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView icon;
        SplitterViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.stat_splitter_icon);
        }

        /**
         * image is a drawable resource id; it is resolved to a Drawable first and then handed to
         * Glide to place in the icon.
         */
        void bind(int image) {
            Drawable drawable = mContext.getResources().getDrawable(image);
            Glide.with(mContext).load(drawable).into(icon);
        }
    }

    /**
     * Implemented by the host to react to stat row taps; header and splitter rows set no click
     * listener.
     */
    public interface StatClickListener {
        void onStatClicked(StatItem item);
    }
}
