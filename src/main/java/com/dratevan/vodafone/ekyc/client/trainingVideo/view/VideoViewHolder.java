/*
 * Holds the views of one recycler row so TrainingRecyclerAdapter can fill in the title,
 * description and thumbnail without repeated lookups.
 */
package com.dratevan.vodafone.ekyc.client.trainingVideo.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeThumbnailView;
import com.dratevan.vodafone.ekyc.client.R;

public class VideoViewHolder extends RecyclerView.ViewHolder {

    /**
     * Shadows ViewHolder's own itemView field with the same view, set in the constructor.
     */
    View itemView;
    TextView titleView, descriptionView;
    YouTubeThumbnailView thumbnailView;

    public VideoViewHolder(View view) {
        super(view);
        this.itemView = view;
        this.titleView = (TextView) view.findViewById(R.id.title);
        this.descriptionView = (TextView) view.findViewById(R.id.description);
        this.thumbnailView = (YouTubeThumbnailView) view.findViewById(R.id.youtube_view);
    }
}
