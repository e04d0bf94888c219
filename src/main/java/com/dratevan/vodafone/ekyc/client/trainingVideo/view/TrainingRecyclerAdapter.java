/*
 * Lists the activity's videoList in the recycler view, with each row showing title, description
 * and thumbnail and opening its video when clicked. Every bind clears isReady and initializes the
 * row's thumbnail view through RecyclerThumbnailListener, which records loaders in thumbnailViews
 * and sets isReady back on any callback. A row whose view already has a loader switches video
 * directly; otherwise the id goes into the view's tag for the listener to load.
 */
package com.dratevan.vodafone.ekyc.client.trainingVideo.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.trainingVideo.model.TrainingVideoPojo;

import java.util.HashMap;
import java.util.Map;

class TrainingRecyclerAdapter extends RecyclerView.Adapter {

    final TrainingActivity activity;
    private final Context context;
    private RecyclerThumbnailListener thumbnailListener;
    Map<YouTubeThumbnailView, YouTubeThumbnailLoader> thumbnailViews;
    /**
     * True while no bind is waiting on a thumbnail callback. It turns false at each bind and
     * returns to true when any callback for any row arrives.
     */
    boolean isReady = true;

    public TrainingRecyclerAdapter(TrainingActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
        this.thumbnailListener = new RecyclerThumbnailListener(this);
        this.thumbnailViews = new HashMap<>();
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_training_listitem, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        isReady = false;
        TrainingVideoPojo data = activity.videoList.get(position);
        VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
        videoViewHolder.thumbnailView.initialize("YOUR_YOUTUBE_API_KEY", thumbnailListener);
        videoViewHolder.titleView.setText(data.getTitle());
        videoViewHolder.descriptionView.setText(data.getModuleDescription());
        YouTubeThumbnailLoader loader = this.thumbnailViews.get(videoViewHolder.thumbnailView);
        if (loader == null) {
            videoViewHolder.thumbnailView.setTag(data.getModuleYoutubeUrl());
        } else {
            loader.setVideo(data.getModuleYoutubeUrl());
        }
        // A new click listener for each bind captures the current item, so a recycled row opens
        // its own video.
        videoViewHolder.itemView.setOnClickListener(new RecyclerItemClickListener(this, data));
    }

    @Override
    public int getItemCount() {
        return activity.videoList.size();
    }

    /**
     * Releases every loader gathered by the thumbnail callbacks and empties the map.
     */
    public void releaseLoaders() {
        for (YouTubeThumbnailLoader loader : this.thumbnailViews.values()) {
            loader.release();
        }
        this.thumbnailViews.clear();
    }
}
