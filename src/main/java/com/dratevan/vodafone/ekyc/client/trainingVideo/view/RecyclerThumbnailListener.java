/*
 * Handles the thumbnail callbacks for TrainingRecyclerAdapter. Every callback sets the adapter's
 * isReady flag back to true; onBindViewHolder clears that flag at the start of each bind. On
 * successful initialization it also records the view's loader in the adapter's map and loads the
 * id in the view's tag.
 */
package com.dratevan.vodafone.ekyc.client.trainingVideo.view;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;

final class RecyclerThumbnailListener implements YouTubeThumbnailView.OnInitializedListener,
        YouTubeThumbnailLoader.OnThumbnailLoadedListener {

    final TrainingRecyclerAdapter adapter;

    RecyclerThumbnailListener(TrainingRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader) {
        adapter.isReady = true;
        loader.setOnThumbnailLoadedListener(this);
        adapter.thumbnailViews.put(view, loader);
        // The tag is read when the callback arrives, so it holds whichever id the latest bind of
        // this view stored.
        loader.setVideo((String) view.getTag());
    }

    @Override
    public void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult errorReason) {
        adapter.isReady = true;
    }

    @Override
    public void onThumbnailLoaded(YouTubeThumbnailView view, String videoId) {
        adapter.isReady = true;
    }

    @Override
    public void onThumbnailError(YouTubeThumbnailView view, YouTubeThumbnailLoader.ErrorReason errorReason) {
        adapter.isReady = true;
    }
}
