/*
 * Shows the videos of one section as cards in a horizontal carousel. The list given to the
 * constructor is kept by reference and read by position, and this class has no method to change
 * it. Tapping a card hands its VideoItem to the listener, which VideoAdapter sets to the enclosing
 * carousel row.
 */
package com.brivolix.netballworld.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brivolix.netballworld.R;
import com.brivolix.netballworld.models.video.VideoItem;
import com.brivolix.netballworld.utils.Utils;

import java.util.List;

public class VideoHorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "VideoHorizontalAdapter";

    private Context mContext;

    /**
     * May be null; getItemCount then reports 0, so nothing is bound.
     */
    private List<VideoItem> mData;

    private OnClickListener mCallback;

    public VideoHorizontalAdapter(Context context, List<VideoItem> data, OnClickListener listener) {
        mContext = context;
        mCallback = listener;
        mData = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View v = inflater.inflate(R.layout.video_item_horizontal, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder)holder).bind(mData.get(position));
    }

    @Override
    public int getItemCount() {
        if (mData != null)
            return mData.size();
        else
            return 0;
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
         * Fills the title and the formatted duration, cutting the duration to an int first, like
         * the featured card does.
         */
        void bind(final VideoItem video) {
            title.setText(video.getMetaData().getTitle());

            time.setText(Utils.formatDuration(video.getMetaData().getVideoDuration().intValue()));

            // Smaller size suffix than the featured card, for example u becomes u/width/600. There
            // is no centerCrop, so the image view's own scale type applies.
            Glide.with(mContext)
                    .load(video.getMediaData().getThumbnailUrl() + "/width/600")
                    .into(image);

            // Replaced on each bind so a recycled card reports its current video.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCallback.onHorizontalItemClicked(video);
                }
            });
        }
    }


    /**
     * VideoAdapter's carousel holder implements this to forward taps to the screen's listener.
     */
    public interface OnClickListener {
        void onHorizontalItemClicked(VideoItem video);
    }
}
