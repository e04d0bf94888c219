/*
 * Click listener that closes the registration screen's device selection dialog when its view is
 * tapped; it has no other effect.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ActivityRegistration registration;

    DismissClickListener(ActivityRegistration activityRegistration) {
        this.registration = activityRegistration;
    }

    @Override
    public void onClick(View view) {
        this.registration.deviceSelectionDialog.dismiss();
    }
}
