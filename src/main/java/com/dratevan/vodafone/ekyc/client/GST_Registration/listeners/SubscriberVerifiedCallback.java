/*
 * Acts on the user's acknowledgement of the subscriber verification dialog. An authenticated
 * result whose message equals the subscriber_authenticated_successfully text closes the SV and
 * step-3 timers, starts the step-4 timer and marks the third step on the activity. It then swaps
 * GstRegistrationFragment into the main container on the back stack. An unauthenticated result
 * shows the guide dialog, puts focus back in the first Aadhaar box and restarts polling.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import android.app.FragmentTransaction;

import com.dratevan.vodafone.ekyc.client.GST_Registration.view.MainGSTRegistrationActivity;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class SubscriberVerifiedCallback implements SyncCallback {

    final SubscriberRegistrationFragment owner;

	final boolean authenticated;

	final String message;

    SubscriberVerifiedCallback(SubscriberRegistrationFragment owner, boolean authenticated, String message) {
        this.owner = owner;
        this.authenticated = authenticated;
        this.message = message;
    }

    @Override
    public void onProceed() {

        // Both the flag and the exact message text are required; an authenticated result with any
        // other text falls through to the later branches.
        if (authenticated && message.equals(owner.getResources().getString(R.string.subscriber_authenticated_successfully))) {
            owner.timingTracker.markEnd("SVTimeConsumed");
            owner.errorReporter.trackSubscriberVerification("SVTimeConsumed");
            owner.timingTracker.markEnd("Step3-SubscriberVerification");
            owner.timingTracker.markStart("Step4-CifConfirmation");
            ((MainGSTRegistrationActivity) owner.getActivity()).showStep("third_step");
            FragmentTransaction ft = owner.getFragmentManager().beginTransaction();
            GstRegistrationFragment adhaarRegSab = new GstRegistrationFragment();
            // The back-stack entry is named by registrationType, so popping it undoes this
            // replace.
            ft.replace(R.id.framelayout_main_container, adhaarRegSab).addToBackStack(owner.registrationType);
            ft.commit();
            owner.getActivity().setTitle(owner.getResources().getString(R.string.gst_regitration_title));

        } else if (!authenticated) {
            owner.showGuideDialog();
            owner.aadhaarPartOne.requestFocus();
            // Polling restarts only when isPolling is clear, so a running loop is not started
            // twice.
            if (!owner.isPolling) {
                owner.startPolling();
            }
        } else if (message.equals(owner.getResources().getString(R.string.terms_and_conditions_popup))) {
        }
    }

    @Override
	public void onCancel() {

	}
}
