// Stand-in for the thumbnail loader that the YouTube service hands to YouTubeThumbnailView.OnInitializedListener
// (YouTube player API, not served): setVideo reports the thumbnail loaded, or an error for no video id, on the main
// thread as the service does; it draws no image. Once released it refuses calls, as the service's loader does.
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;

class YouTubeThumbnailLoaderStandIn implements YouTubeThumbnailLoader {

    private final YouTubeThumbnailView view;
    private OnThumbnailLoadedListener listener;
    private boolean released;

    YouTubeThumbnailLoaderStandIn(YouTubeThumbnailView view) {
        this.view = view;
    }

    @Override
    public void setVideo(final String videoId) {
        if (released)
            throw new IllegalStateException("This YouTubeThumbnailLoader has been released");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null || released)
                    return;
                if (videoId == null || videoId.isEmpty())
                    listener.onThumbnailError(view, ErrorReason.UNKNOWN);
                else
                    listener.onThumbnailLoaded(view, videoId);
            }
        });
    }

    @Override
    public void release() {
        released = true;
    }

    @Override
    public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener) {
        this.listener = listener;
    }
}
