/*
 * Handles the thumbnail callbacks for FragmentGridAdapter. On successful initialization it stores
 * the view's loader in the adapter's map and loads the video id taken from the view's tag. Each of
 * the other three callbacks (failure, loaded and error) dismisses the fragment's loading dialog,
 * so the first thumbnail to finish, whichever way, closes it.
 */
package com.dratevan.vodafone.ekyc.client.trainingVideo.view;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;

final class FragmentThumbnailListener implements YouTubeThumbnailView.OnInitializedListener,
        YouTubeThumbnailLoader.OnThumbnailLoadedListener {

    final FragmentGridAdapter adapter;

    FragmentThumbnailListener(FragmentGridAdapter adapter) {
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
        adapter.fragment.loadingDialog.dismiss();
    }

    @Override
    public void onThumbnailLoaded(YouTubeThumbnailView view, String videoId) {
        adapter.fragment.loadingDialog.dismiss();
    }

    @Override
    public void onThumbnailError(YouTubeThumbnailView view, YouTubeThumbnailLoader.ErrorReason errorReason) {
        adapter.fragment.loadingDialog.dismiss();
    }
}
