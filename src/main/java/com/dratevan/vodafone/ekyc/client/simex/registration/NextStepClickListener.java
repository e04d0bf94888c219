/*
 * On click, highlights the third step in the host activity, swaps the main container to a new
 * SubscriberVerificationFragment and sets the subscriber-details title.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.app.FragmentTransaction;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.simex.view.MainSimexActivity;

class NextStepClickListener implements View.OnClickListener {
	final SimexDetailDialogFragment fragment;
	NextStepClickListener(SimexDetailDialogFragment simexDetailDialogFragment) {
		this.fragment = simexDetailDialogFragment;
	}
	@Override
	public void onClick(View v) {
		// The host must be a MainSimexActivity, because the step is highlighted through a cast to
		// it.
		FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
		((MainSimexActivity)fragment.getActivity()).highlightStep("third_step");
		// Adding to the back stack lets Back return to the detail screen.
		ft.replace(R.id.framelayout_main_container,new SubscriberVerificationFragment()).addToBackStack(null);
		ft.commit();
		fragment.getActivity().setTitle(fragment.getResources().getString(R.string.activation_subscriber_details));
	}
}
