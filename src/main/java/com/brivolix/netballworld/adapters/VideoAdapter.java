/*
 * Builds the video screen as a vertical list of two row kinds: a large featured video card and a
 * titled horizontal carousel for one section. Payloads go into one list, with each index recorded
 * in the set for its kind, and getItemViewType picks the holder from those sets. Each carousel row
 * builds its own VideoHorizontalAdapter on bind and acts as that adapter's click listener. It
 * forwards taps to the listener given here, so the host gets featured and carousel taps through
 * one callback.
 */
package com.brivolix.netballworld.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brivolix.netballworld.R;
import com.brivolix.netballworld.models.video.VideoItem;
import com.brivolix.netballworld.models.video.VideoSection;
import com.brivolix.netballworld.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private static final String TAG = "VideoAdapter";

    private Context mContext;

    /**
     * VideoItem payloads for featured cards and VideoSection payloads for carousels.
     */
    private List<Object> mData = new ArrayList<>();
    private TreeSet<Integer> TYPE_FEATURED_SET = new TreeSet<>();
    private TreeSet<Integer> TYPE_HORIZONTAL_LIST_SET = new TreeSet<>();

    private static final int TYPE_FEATURED = 0, TYPE_HORIZONTAL_LIST = 1;
    private OnClickListener mCallback;


    public VideoAdapter(Context context, OnClickListener listener) {
        mContext = context;
        mCallback = listener;
    }

    /**
     * The new index is the size after the add minus one, recorded as a featured row; the whole
     * list is then redrawn.
     */
    public void addFeatured(VideoItem video) {
        mData.add(video);
        TYPE_FEATURED_SET.add(mData.size() - 1);
        notifyDataSetChanged();
    }

    public void addHorizontalList(VideoSection videos) {
        mData.add(videos);
        TYPE_HORIZONTAL_LIST_SET.add(mData.size() - 1);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case TYPE_FEATURED:
                View v = inflater.inflate(R.layout.video_featured, parent, false);
                vh = new ItemViewHolder(v);
                break;

            case TYPE_HORIZONTAL_LIST:
                v = inflater.inflate(R.layout.video_horizontal_list, parent, false);
                vh = new HorizontalListViewHolder(v);
                break;
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Switches on the holder's view type, so each cast matches the holder class created for
        // it.
        switch (holder.getItemViewType()) {
            case TYPE_FEATURED:
                ((ItemViewHolder)holder).bind((VideoItem) mData.get(position));
                break;

            case TYPE_HORIZONTAL_LIST:
                ((HorizontalListViewHolder)holder).bind((VideoSection) mData.get(position));
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (TYPE_FEATURED_SET.contains(position))
            return TYPE_FEATURED;
        if (TYPE_HORIZONTAL_LIST_SET.contains(position))
            return TYPE_HORIZONTAL_LIST;

        return -1;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        View view;
        AppCompatTextView title;
        AppCompatTextView time;
        AppCompatImageView image;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            view = itemView;
            title = itemView.findViewById(R.id.video_item_title);
            time = itemView.findViewById(R.id.video_item_time);
            image = itemView.findViewById(R.id.video_item_image);
        }

        /**
         * The duration is cut to an int before Utils.formatDuration turns it into display text.
         */
        void bind(final VideoItem video) {
            title.setText(video.getMetaData().getTitle());

            time.setText(Utils.formatDuration(video.getMetaData().getVideoDuration().intValue()));

            // The suffix is appended to the thumbnail URL as is, so u becomes u/width/1000; the
            // carousel cards use /width/600. centerCrop fills the image view.
            Glide.with(mContext)
                    .load(video.getMediaData().getThumbnailUrl() + "/width/1000")
                    .centerCrop()
                    .into(image);

            // Replaced on each bind so a recycled card reports the video it shows now.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCallback.onVideoClicked(video);
                }
            });
        }
    }

    /**
     * Serves as the nested adapter's listener, so each carousel row relays its own item taps
     * upward.
     */
    public class HorizontalListViewHolder extends RecyclerView.ViewHolder implements VideoHorizontalAdapter.OnClickListener{
        AppCompatTextView category;
        RecyclerView recycler;
        AppCompatButton viewAll;

        public HorizontalListViewHolder(@NonNull View itemView) {
            super(itemView);

            category = itemView.findViewById(R.id.video_horizontal_category);
            recycler = itemView.findViewById(R.id.video_horizontal_recycler);
            viewAll = itemView.findViewById(R.id.video_horizontal_view_all);
        }

        /**
         * A fresh adapter is built on every bind, so a recycled row shows the new section's items
         * instead of the old ones.
         */
        public void bind(VideoSection section) {
            category.setText(section.getName());

            VideoHorizontalAdapter adapter = new VideoHorizontalAdapter(mContext,section.getItemData() ,this);
            // Clears the fling listener left by an earlier bind before a new LinearSnapHelper is
            // attached. attachToRecyclerView throws IllegalStateException if one is already set,
            // so a rebound row would crash without this.
            recycler.setOnFlingListener(null);
            LinearSnapHelper snapHelper = new LinearSnapHelper();
            snapHelper.attachToRecyclerView(recycler);
            recycler.setAdapter(adapter);
            // Horizontal, not reversed.
            recycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

            // The view-all button is hidden on every bind.
            viewAll.setVisibility(View.GONE);
        }

        @Override
        public void onHorizontalItemClicked(VideoItem video) {
            mCallback.onVideoClicked(video);
        }
    }

    /**
     * Implemented by the host to play or open a tapped video.
     */
    public interface OnClickListener {
        void onVideoClicked(VideoItem video);
    }
}
