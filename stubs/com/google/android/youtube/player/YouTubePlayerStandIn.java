// Stand-in for the player that the YouTube service hands to YouTubePlayer.OnInitializedListener (YouTube player API, not
// served): it takes the calls made on it and keeps what they asked for (the video loaded or cued, the playlist, playing
// or not); it draws no video. A single video loaded or cued replaces the playlist, and once released it refuses calls,
// as the service's player does.
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayerStandIn implements YouTubePlayer {

    private String videoId;
    private final List<String> playlist = new ArrayList<String>();
    private boolean playing;
    private boolean released;

    /** What the service does on initialize: reports a new player to the listener, on the main thread. */
    static void initialize(final Provider provider, final OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(provider, new YouTubePlayerStandIn(), false);
            }
        });
    }

    /** The video loaded or cued last (null before any). */
    public String videoId() {
        return videoId;
    }

    /** The videos cued as a playlist. */
    public List<String> playlist() {
        return playlist;
    }

    public boolean isPlaying() {
        return playing;
    }

    private void usable() {
        if (released)
            throw new IllegalStateException("This YouTubePlayer has been released");
    }

    @Override
    public void release() {
        released = true;
        playing = false;
    }

    @Override
    public void cueVideo(String videoId) {
        usable();
        playlist.clear();
        this.videoId = videoId;
        playing = false;
    }

    @Override
    public void loadVideo(String videoId) {
        cueVideo(videoId);
        play();
    }

    @Override
    public void cueVideos(List<String> videoIds) {
        cueVideo(videoIds.isEmpty() ? null : videoIds.get(0));
        playlist.addAll(videoIds);
    }

    @Override
    public void loadVideos(List<String> videoIds, int startIndex, int timeMillis) {
        cueVideo(videoIds.get(startIndex));
        playlist.addAll(videoIds);
        play();
    }

    @Override
    public void play() {
        usable();
        playing = videoId != null;
    }

    @Override
    public void pause() {
        usable();
        playing = false;
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        usable();
    }

    @Override
    public void setShowFullscreenButton(boolean show) {
        usable();
    }

    @Override
    public void setPlayerStyle(PlayerStyle style) {
        usable();
    }

    @Override
    public void setOnFullscreenListener(OnFullscreenListener listener) {
        usable();
    }

    @Override
    public void setPlaybackEventListener(PlaybackEventListener listener) {
        usable();
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        usable();
    }

    @Override
    public void setPlaylistEventListener(PlaylistEventListener listener) {
        usable();
    }
}
