/*
 * Receives the thumbnail-view callbacks for ActivityGridAdapter. When a view initializes, it
 * registers itself for load events and stores the view and its loader in the adapter's map so
 * recycled cells can reuse the loader. It then loads whatever video id the view's tag holds at
 * that moment, which may be a newer id if the cell was recycled while initializing. Failure and
 * load results are ignored.
 */
package com.dratevan.vodafone.ekyc.client.trainingVideo.view;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;

final class ActivityThumbnailListener implements YouTubeThumbnailView.OnInitializedListener,
        YouTubeThumbnailLoader.OnThumbnailLoadedListener {

    final ActivityGridAdapter adapter;

    ActivityThumbnailListener(final ActivityGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader) {
        loader.setOnThumbnailLoadedListener(this);
        adapter.thumbnailViews.put(view, loader);
        loader.setVideo((String) view.getTag());
    }

    @Override
    public void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult errorReason) {
    }

    @Override
    public void onThumbnailLoaded(YouTubeThumbnailView view, String videoId) {
    }

    @Override
    public void onThumbnailError(YouTubeThumbnailView view, YouTubeThumbnailLoader.ErrorReason errorReason) {
    }
}
