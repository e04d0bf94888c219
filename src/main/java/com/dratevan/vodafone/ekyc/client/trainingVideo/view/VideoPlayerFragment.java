/*
 * Plays the training videos in an embedded YouTube player and keeps it usable across the fragment
 * lifecycle. onCreate starts asynchronous initialization; on success the player is stored and,
 * unless restored, loaded with a playlist built from the VIDEO_LIST argument, starting at the id
 * passed to playVideo. The player reference and the fullscreen flag are static, so every instance
 * and the static pause and exitFullscreen helpers act on whichever player was initialized last.
 * onPause releases and drops the player and onResume initializes again; an IllegalStateException
 * from a player call is answered by reinitializing.
 */
package com.dratevan.vodafone.ekyc.client.trainingVideo.view;

import android.os.Bundle;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.trainingVideo.model.TrainingVideoPojo;

import java.util.ArrayList;

public class VideoPlayerFragment extends YouTubePlayerFragment
        implements YouTubePlayer.OnFullscreenListener, YouTubePlayer.OnInitializedListener, YouTubePlayer.PlaylistEventListener {

    /**
     * Shared by all instances; overwritten by each successful initialization and set to null on
     * failure or in onPause.
     */
    private static YouTubePlayer player;
    /**
     * Id to start at; set only through playVideo and read when the player becomes ready or on
     * resume.
     */
    private String videoId;

    private static boolean fullscreen = false;
    private ArrayList<String> videoIds;
    /**
     * Marks that onPause released the player, so onResume must initialize a new one.
     */
    private boolean released = false;

    public static VideoPlayerFragment newInstance() {
        return new VideoPlayerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize("YOUR_YOUTUBE_API_KEY", this);
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    public void playVideo(String videoId) {
        try {
            // A null id or the id already recorded is ignored, so tapping the playing video does
            // not restart it; without a player the id is only recorded and onInitializationSuccess
            // starts it later.
            if (videoId != null && !videoId.equals(this.videoId)) {
                this.videoId = videoId;
                if (player != null) {
                    player.loadVideo(videoId);
                    player.play();
                }
            }
        } catch (IllegalStateException ise) {
            // player is no longer usable; initialize again
            initialize("YOUR_YOUTUBE_API_KEY", this);
        }

    }

    /**
     * Acts on the shared player; an IllegalStateException from a released player is swallowed,
     * leaving the call a no-op.
     */
    public static void pause() {
        try {
            if (player != null) {
                player.pause();
            }
        } catch (IllegalStateException ise) {
        }
    }

    public static void exitFullscreen () {
        try {
            if (player != null) {
                player.setFullscreen(false);
            }
        } catch (IllegalStateException ise) {
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        player = youTubePlayer;

        player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        player.setPlaylistEventListener((YouTubePlayer.PlaylistEventListener) this);
        // A restored player keeps its earlier video and position, so no playlist is loaded.
        if (!wasRestored) {
            try {
                if (videoId != null) {
                    // Arguments must hold VIDEO_LIST whenever videoId is set, or the lookups below
                    // throw NullPointerException.
                    Bundle bundle = getArguments();
                    videoIds = new ArrayList<String>();
                    ArrayList<TrainingVideoPojo> videoList = (ArrayList<TrainingVideoPojo>) bundle.getSerializable("VIDEO_LIST");
                    // collect every non-empty video id for the playlist
                    for (int i = 0; i < videoList.size(); i++) {
                        if (videoList.get(i).getModuleYoutubeUrl() != null && !videoList.get(i).getModuleYoutubeUrl().isEmpty())
                            videoIds.add(videoList.get(i).getModuleYoutubeUrl());
                    }

                    // Example: list ids a, empty, b with videoId b give [a, b] and start index 1;
                    // videoId c, absent from the list, gives [c, a, b] and index 0.
                    int startIndex = videoIds.indexOf(videoId);
                    if (startIndex < 0) {
                        videoIds.add(0, videoId);
                        startIndex = 0;
                    }
                    // The last argument is the start time in milliseconds, so playback begins at
                    // the start of the video.
                    player.loadVideos(videoIds, startIndex, 0);
                    player.setShowFullscreenButton(true);
                    player.play();
                }
            } catch (IllegalStateException ise) {
                initialize("YOUR_YOUTUBE_API_KEY", this);
            }

        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // With the shared reference cleared, playVideo, pause and exitFullscreen do nothing until
        // a later initialization succeeds.
        player = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.release();
            // Clearing the reference keeps later calls from touching the released player.
            player = null;
            released = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // After onPause the player is already null here, so this acts only if another instance has
        // since set the shared player.
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void onResume() {

        // Initialization is asynchronous, so right after a release player is still null and
        // loading is left to onInitializationSuccess.
        if (released) {
            released = false;
            initialize("YOUR_YOUTUBE_API_KEY", this);
        }
        try {
            if (player != null) {
                player.loadVideo(videoId);
                player.play();
            }
        } catch (IllegalStateException ise) {
            initialize("YOUR_YOUTUBE_API_KEY", this);
        }
        super.onResume();
    }

    @Override
    public void onPrevious() {

    }

    @Override
    public void onNext() {

    }

    @Override
    public void onPlaylistEnded() {

    }

    @Override
    public void onFullscreen(boolean isFullscreen) {
        // Writes the static flag through the instance, so the value is shared by all instances.
        this.fullscreen = isFullscreen;
        AppLogger.info(" TAG onFullscreen Flag :" + isFullscreen);
    }
}
