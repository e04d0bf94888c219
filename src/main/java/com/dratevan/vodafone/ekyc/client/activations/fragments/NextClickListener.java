/*
 * Moves from retailer authorization to subscriber details when Next is tapped. It closes the
 * retailer timing mark and opens the subscriber one, sets the step indicator to 3, swaps the main
 * container to a SubscriberDetailsFragment and retitles the screen.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.view.MainActivationsActivity;

class NextClickListener implements View.OnClickListener {
	final RetailerAuthorizationFragment owner;

	NextClickListener(final RetailerAuthorizationFragment f) {
		owner = f;
	}

	@Override
	public void onClick(View v) {
		owner.analytics.markEnd("Step2-RetailerVerification");
		owner.analytics.markStart("Step3-SubscriberVerification");
		FragmentManager fragmentManager = owner.getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		((MainActivationsActivity) owner.getActivity()).updateSteps(3);
		Fragment fragment = new SubscriberDetailsFragment();
		// The back-stack entry has no name, and pressing Back reverses this replace to return to
		// the authorization screen.
		fragmentTransaction
				.replace(R.id.framelayout_main_container, fragment)
				.addToBackStack(null);
		fragmentTransaction.commit();
		owner.getActivity().setTitle(
				owner.getResources().getString(R.string.activation_subscriber_details));

	}
}
