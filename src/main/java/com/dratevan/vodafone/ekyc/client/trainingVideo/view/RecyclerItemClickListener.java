/*
 * Opens the player for one row of the activity's recycler list. On a click it creates a
 * VideoPlayerFragment, hands it the row's video id through playVideo and the activity's whole
 * video list as the VIDEO_LIST argument, and swaps it into the main container.
 */
package com.dratevan.vodafone.ekyc.client.trainingVideo.view;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.trainingVideo.model.TrainingVideoPojo;

class RecyclerItemClickListener implements View.OnClickListener {

    final TrainingRecyclerAdapter adapter;
    final TrainingVideoPojo item;

    RecyclerItemClickListener(TrainingRecyclerAdapter adapter, TrainingVideoPojo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        FragmentManager fm = adapter.activity.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        VideoPlayerFragment playerFragment = VideoPlayerFragment.newInstance();
        playerFragment.playVideo(item.getModuleYoutubeUrl());
        Bundle bundle = new Bundle();
        bundle.putSerializable("VIDEO_LIST", adapter.activity.videoList);
        playerFragment.setArguments(bundle);
        // Each click adds a back stack entry; TrainingActivity.onBackPressed later pops all of
        // them at once.
        transaction.replace(R.id.framelayout_main_container, playerFragment).addToBackStack("TrainingActivity ");
        transaction.commit();
    }
}
