/*
 * Feeds the activity's grid with one cell per training video, filling in the title, the
 * description and a YouTube thumbnail. A new cell stores its video id in the thumbnail view's tag
 * and starts initializing the view with the shared ActivityThumbnailListener. When that listener
 * gets a loader, it records the view and loader in thumbnailViews and loads the tagged id. A
 * recycled cell looks the view up in that map: if a loader is there it switches the video
 * directly, and if not it only retags the view so the pending initialization picks up the new id.
 */
package com.dratevan.vodafone.ekyc.client.trainingVideo.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.trainingVideo.model.TrainingVideoPojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class ActivityGridAdapter extends BaseAdapter {

    final TrainingActivity activity;
    ArrayList<TrainingVideoPojo> videos;
    private Context context;
    private ActivityThumbnailListener thumbnailListener;
    /**
     * Filled by ActivityThumbnailListener on successful initialization and keyed by view identity,
     * so a recycled cell finds the loader that belongs to its own thumbnail view.
     */
    Map<YouTubeThumbnailView, YouTubeThumbnailLoader> thumbnailViews;

    public ActivityGridAdapter(TrainingActivity activity, Context context, ArrayList videos) {
        this.activity = activity;
        this.context = context;
        this.videos = videos;
        this.thumbnailListener = new ActivityThumbnailListener(this);
        this.thumbnailViews = new HashMap<>();
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int i) {
        return videos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids stay stable only while the list is unchanged.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        TrainingVideoPojo videoPojo = videos.get(i);
        String videoId = videoPojo.getModuleYoutubeUrl();
        String description = videoPojo.getModuleDescription();
        String title = videoPojo.getTitle();
        if (convertView == null) {
            // Inflated without a parent, so the inflater does not apply the item layout's root
            // layout params.
            convertView = inflater.inflate(R.layout.layout_training_grid, null);
            ((TextView) convertView.findViewById(R.id.title)).setText(title);
            ((TextView) convertView.findViewById(R.id.description)).setText(description);
            YouTubeThumbnailView youTubeThumbnailView = (YouTubeThumbnailView) convertView
                    .findViewById(R.id.youtube_view);
            youTubeThumbnailView.setTag(videoId);
            youTubeThumbnailView.initialize("YOUR_YOUTUBE_API_KEY", thumbnailListener);
        } else {
            YouTubeThumbnailView youTubeThumbnailView = (YouTubeThumbnailView) convertView
                    .findViewById(R.id.youtube_view);
            YouTubeThumbnailLoader loader = this.thumbnailViews.get(youTubeThumbnailView);
            ((TextView) convertView.findViewById(R.id.title)).setText(title);
            ((TextView) convertView.findViewById(R.id.description)).setText(description);
            // A missing loader means initialization has not finished yet, so the tag set here is
            // the id the listener will load when it completes.
            if (loader == null) {
                youTubeThumbnailView.setTag(videoId);
            } else {
                loader.setVideo(videoId);
            }
        }
        return convertView;
    }

    /**
     * The activity calls this from both onStop and onDestroy. Map entries are removed after release.
     */
    public void releaseLoaders() {
        for (YouTubeThumbnailLoader loader : this.thumbnailViews.values()) {
            loader.release();
        }
        this.thumbnailViews.clear();
    }
}
