// Stand-in for com.google.android.youtube.player.YouTubeThumbnailLoader (YouTube player API, not served).
package com.google.android.youtube.player;

/**
 * Declares only part of the library's loader; playlist calls such as next and previous are absent.
 */
public interface YouTubeThumbnailLoader {

    void setVideo(String videoId);

    void release();

    void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener);

    enum ErrorReason {
        NETWORK_ERROR, INTERNAL_ERROR, UNKNOWN
    }

    interface OnThumbnailLoadedListener {
        void onThumbnailLoaded(YouTubeThumbnailView view, String videoId);

        void onThumbnailError(YouTubeThumbnailView view, ErrorReason reason);
    }
}
