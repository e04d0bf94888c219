/*
 * Records the tapped row as pending before launching the camera, because handleCameraResult reads
 * that row when the result arrives.
 */
package com.dratevan.vodafone.ekyc.client.profile.agentphoto;

import android.view.View;

class CapturePhotoClickListener implements View.OnClickListener {
    final AgentListAdapter outer;
    final int position;

    CapturePhotoClickListener(AgentListAdapter outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        AgentListAdapter.pendingPhotoPosition = position;
        AgentListAdapter.launchCamera(AgentListAdapter.requestCode);
    }
}
