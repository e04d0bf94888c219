/*
 * Holds one list row's title, description and YouTube thumbnail views, looked up once from the row
 * layout so VideoListAdapter can bind them without repeated findViewById calls.
 */
package com.dratevan.vodafone.ekyc.client.trainingVideo.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeThumbnailView;
import com.dratevan.vodafone.ekyc.client.R;

public class VideoViewHolder2 extends RecyclerView.ViewHolder {
    /**
     * Shadows the inherited itemView but holds the same view, set in the constructor.
     */
    View itemView;
    TextView titleText;
    TextView descriptionText;
    YouTubeThumbnailView thumbnail;


    public VideoViewHolder2(View itemView) {
        super(itemView);

        this.itemView = itemView;
        titleText = (TextView) itemView.findViewById(R.id.title);
        descriptionText = (TextView) itemView.findViewById(R.id.description);
        thumbnail = (YouTubeThumbnailView) itemView.findViewById(R.id.youtube_view);
    }
}
