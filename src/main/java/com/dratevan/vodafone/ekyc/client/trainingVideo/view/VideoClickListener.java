/*
 * Handles a tap on a list row by swapping a new VideoPlayerFragment, started at the row's video,
 * into the player container and copying that row's title and description into the host fragment's
 * header. It reaches the host through adapter.fragment, so the fragment must still be attached
 * when the click happens.
 */
package com.dratevan.vodafone.ekyc.client.trainingVideo.view;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.trainingVideo.model.TrainingVideoPojo;

class VideoClickListener implements View.OnClickListener {

    final VideoListAdapter adapter;
    final TrainingVideoPojo video;
    /**
     * Index captured at bind time; onClick reads the title at this index, which matches video only
     * while the list is unchanged.
     */
    final int position;

    VideoClickListener(VideoListAdapter adapter, TrainingVideoPojo video,int position) {
        this.adapter = adapter;
        this.video = video;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        FragmentTransaction transaction = adapter.fragment.getFragmentManager()
                .beginTransaction();
        Bundle bundle = new Bundle();
        // The full list is passed so the new player can build its playlist around the chosen id.
        bundle.putSerializable("VIDEO_LIST",adapter.fragment.videoList);
        VideoPlayerFragment fragment = VideoPlayerFragment.newInstance();
        fragment.playVideo(video.getModuleYoutubeUrl());

        fragment.setArguments(bundle);
        transaction.replace(R.id.framelayout_main_container, fragment);
        transaction.commit();
        adapter.fragment.titleText.setText(adapter.fragment.videoList.get(position).getTitle());
        adapter.fragment.descriptionText.setText(adapter.fragment.videoList.get(position).getModuleDescription());

    }

}
