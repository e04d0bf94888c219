/*
 * Relaunches the camera and closes the preview; pendingPhotoPosition stays as it was, so the new
 * shot goes to the same row.
 */
package com.dratevan.vodafone.ekyc.client.profile.agentphoto;

import android.app.Dialog;
import android.view.View;

final class RetakeClickListener implements View.OnClickListener {
    final Dialog dialog;

    RetakeClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AgentListAdapter.launchCamera(AgentListAdapter.requestCode);
        dialog.dismiss();
    }
}
