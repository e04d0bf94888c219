/*
 * Supplies the rows of the training video list, each with a YouTube thumbnail, a title and a
 * description taken from the host fragment's videoList. Thumbnail loading is asynchronous: every
 * bind initializes the row's thumbnail view with one shared ThumbnailListener, which later stores
 * that view's loader in thumbnailViews. A bind either hands the video id straight to a stored
 * loader or parks it in the view's tag for the listener to pick up. The host fragment calls
 * releaseThumbnails when it stops or is destroyed.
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

class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    final TrainingVideoFragment fragment;
    /**
     * Set false at each bind and back to true by any ThumbnailListener callback.
     */
    boolean loaded = true;
    /**
     * Filled only by ThumbnailListener.onInitializationSuccess; keys are thumbnail views, which
     * RecyclerView reuses across positions.
     */
    Map<YouTubeThumbnailView, YouTubeThumbnailLoader> thumbnailViews;
    private final Context context;
    private ThumbnailListener listener;


    public VideoListAdapter(TrainingVideoFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
        listener = new ThumbnailListener(this);
        thumbnailViews = new HashMap<YouTubeThumbnailView, YouTubeThumbnailLoader>();
    }

    public VideoViewHolder2 createItemViewHolder(ViewGroup parent,int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_training_listitem, parent, false);

        return new VideoViewHolder2(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        loaded = false;

        TrainingVideoPojo entry = fragment.videoList.get(position);
        VideoViewHolder2 holder = (VideoViewHolder2) viewHolder;

        // Runs on every bind, including rebinds of a recycled view whose loader is already stored.
        holder.thumbnail.initialize("YOUR_YOUTUBE_API_KEY", listener);
        holder.titleText.setText(entry.getTitle());
        holder.descriptionText.setText(entry.getModuleDescription());

        // Example: the first bind of a view finds no loader, so the id goes into the tag; when
        // that view is later rebound for another position, the stored loader switches to the new
        // id at once.
        YouTubeThumbnailLoader loader = thumbnailViews.get(holder.thumbnail);
        if (loader == null) {
            // loader not ready yet; the listener reads the video id from the tag
            holder.thumbnail.setTag(entry.getModuleYoutubeUrl());
        } else {
            loader.setVideo(entry.getModuleYoutubeUrl());
        }
        // A new listener per bind keeps the click tied to the entry now shown in this recycled
        // row.
        holder.itemView.setOnClickListener(new VideoClickListener(this,entry,position));


    }


    @Override
    public int getItemCount() {
        // Throws if the fragment's videoList is null.
        return fragment.videoList.size();
    }


    /**
     * Releases every loader collected so far and empties the map.
     */
    public void releaseThumbnails() {
        for (YouTubeThumbnailLoader loader : thumbnailViews.values()) {
            loader.release();
        }
        // After clearing, the next bind of each view parks its id in the tag again instead of
        // using a released loader.
        thumbnailViews.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }
}
