/*
 * Receives YouTube thumbnail callbacks for a VideoListAdapter and writes the results back into it.
 * Every callback, success or failure, sets the adapter's loaded flag to true, undoing the false
 * that onBindViewHolder sets. When a thumbnail view finishes initializing, its loader is stored in
 * the adapter's map and pointed at the video id left in the view's tag.
 */
package com.dratevan.vodafone.ekyc.client.trainingVideo.view;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;

final class ThumbnailListener
        implements YouTubeThumbnailView.OnInitializedListener, YouTubeThumbnailLoader.OnThumbnailLoadedListener {
    final VideoListAdapter adapter;

    ThumbnailListener(VideoListAdapter entryAdapter) {
        adapter = entryAdapter;
    }

    @Override
    public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult youTubeInitializationResult) {
        adapter.loaded = true;
    }

    @Override
    public void onThumbnailLoaded(YouTubeThumbnailView youTubeThumbnailView, String videoId) {
        adapter.loaded = true;
    }

    @Override
    public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader youTubeThumbnailLoader) {
        adapter.loaded = true;
        // Registered before setVideo so the load result reaches onThumbnailLoaded or
        // onThumbnailError.
        youTubeThumbnailLoader.setOnThumbnailLoadedListener(this);
        // Storing the loader lets later binds of this view call setVideo directly, and lets
        // releaseThumbnails free it.
        adapter.thumbnailViews.put(youTubeThumbnailView, youTubeThumbnailLoader);
        // the video id was stored in the tag while the loader was not ready
        youTubeThumbnailLoader.setVideo((String) youTubeThumbnailView.getTag());
    }

    @Override
    public void onThumbnailError(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader.ErrorReason errorReason) {
        adapter.loaded = true;
    }
}
