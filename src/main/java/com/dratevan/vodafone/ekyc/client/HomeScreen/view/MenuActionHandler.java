/*
 * Dialog callback that picks its proceed action by comparing the trimmed message with string
 * resources. The low-battery message starts the fragment's broadcast service, the exit message
 * closes the task with finishAffinity, and the free-service message opens the resident-number
 * update screen. Cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.profile.view.UserProfile;
import com.dratevan.vodafone.ekyc.client.update_resident_no.view.MainUpdateResidentNoActivity;

class MenuActionHandler implements SyncCallback {
    final HomeScreenFragment owner;
    final String message;

    MenuActionHandler(HomeScreenFragment owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onProceed() {
        if (message.trim().equals(owner.getContext().getString(R.string.low_battry))) {
            owner.initBroadcastService();
        } else if (message.trim().equals(owner.getContext().getString(R.string.want_to_exit_app))) {
            owner.getActivity().finishAffinity();
        } else if (message.trim().equals(owner.getContext().getString(R.string.free_service_to_retailers))) {
            Intent intent = new Intent(owner.getActivity(), MainUpdateResidentNoActivity.class);
            owner.startActivity(intent);
        }
        // This check runs after and apart from the chain above; it compares the untrimmed message
        // ignoring case and opens the user profile screen on a match.
        if (message.equalsIgnoreCase(owner.getActivity().getResources().getString(R.string.updateStatusMessage))) {
            owner.getActivity().startActivity(new Intent(owner.getActivity(), UserProfile.class));
        }
    }

    @Override
    public void onCancel() {}
}
