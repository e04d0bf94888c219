/*
 * Dialog callback that, on proceed, opens the registration screen with Registration_POPUP set to
 * true, unless the message equals the logout-confirmation string ignoring case. For the logout
 * message, and on cancel, nothing happens.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.ActivityRegistration;

class RegistrationPopupAction implements SyncCallback {
    final HomeScreenFragment owner;
    final String message;

    RegistrationPopupAction(HomeScreenFragment owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onProceed() {
        if (!message.equalsIgnoreCase(owner.getContext().getString(R.string.Sure_Logout))) {
            Intent intent = new Intent(owner.getActivity(), ActivityRegistration.class);
            intent.putExtra("Registration_POPUP", true);
            owner.startActivity(intent);
        }
    }

    @Override
    public void onCancel() {}
}
