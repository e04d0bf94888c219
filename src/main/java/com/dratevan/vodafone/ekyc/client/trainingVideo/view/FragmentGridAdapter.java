/*
 * Supplies the training fragment's grid with one cell per video and hides a title or description
 * that is empty. A new cell tags its thumbnail view with the video id and initializes it through
 * FragmentThumbnailListener, which stores the view's loader in thumbnailViews and loads the tagged
 * id. A recycled cell reuses that loader, or just retags the view if initialization has not
 * finished. releaseLoaders frees all recorded loaders and empties the map.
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

class FragmentGridAdapter extends BaseAdapter {

    final TrainingListFragment fragment;
    ArrayList<TrainingVideoPojo> videos;
    private Context context;
    private FragmentThumbnailListener thumbnailListener;
    Map<YouTubeThumbnailView, YouTubeThumbnailLoader> thumbnailViews;

    public FragmentGridAdapter(TrainingListFragment trainingListFragment, Context context, ArrayList videos) {
        fragment = trainingListFragment;
        this.context = context;
        this.videos = videos;
        this.thumbnailListener = new FragmentThumbnailListener(this);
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
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
        TrainingVideoPojo videoPojo = videos.get(i);
        String videoId = videoPojo.getModuleYoutubeUrl();
        String description = videoPojo.getModuleDescription();
        String title = videoPojo.getTitle();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_training_grid, null);
            ((TextView) convertView.findViewById(R.id.title)).setText(title);
            ((TextView) convertView.findViewById(R.id.description)).setText(description);
            // INVISIBLE rather than GONE keeps the empty text's space, so cells keep the same
            // height in the grid.
            if (title.isEmpty()) {
                ((TextView) convertView.findViewById(R.id.title)).setVisibility(View.INVISIBLE);
            }

            if (description.isEmpty()) {
                ((TextView) convertView.findViewById(R.id.description)).setVisibility(View.INVISIBLE);
            }

            YouTubeThumbnailView youTubeThumbnailView = (YouTubeThumbnailView) convertView
                    .findViewById(R.id.youtube_view);
            youTubeThumbnailView.setTag(videoId);
            youTubeThumbnailView.initialize("YOUR_YOUTUBE_API_KEY", thumbnailListener);


        } else {
            YouTubeThumbnailView youTubeThumbnailView = (YouTubeThumbnailView) convertView
                    .findViewById(R.id.youtube_view);
            // The text lines below set visibility both ways, because a recycled cell may still be
            // INVISIBLE from an earlier row whose text was empty.
            YouTubeThumbnailLoader loader = this.thumbnailViews.get(youTubeThumbnailView);
            ((TextView) convertView.findViewById(R.id.title)).setText(title);
            ((TextView) convertView.findViewById(R.id.description)).setText(description);
            ((TextView) convertView.findViewById(R.id.title)).setVisibility(title.isEmpty() ? View.INVISIBLE : View.VISIBLE);

            ((TextView) convertView.findViewById(R.id.description)).setVisibility(description.isEmpty() ? View.INVISIBLE : View.VISIBLE);
            // With a null or empty id the thumbnail keeps what it last showed, and only the text
            // changes.
            if (videoId != null && !videoId.isEmpty()) {
                // Only the loader branch can throw here; the catch leaves the cell with its new
                // text and its old thumbnail.
                try {
                    if (loader == null) {
                        youTubeThumbnailView.setTag(videoId);
                    } else {
                        loader.setVideo(videoId);
                    }
                } catch (IllegalStateException illState) {
                    // the thumbnail loader is no longer usable; skip this thumbnail
                }

            }


        }
        return convertView;
    }

    /**
     * Entries are removed from the map after release.
     */
    public void releaseLoaders() {
        for (YouTubeThumbnailLoader loader : this.thumbnailViews.values()) {
            loader.release();
        }
        this.thumbnailViews.clear();
    }
}
