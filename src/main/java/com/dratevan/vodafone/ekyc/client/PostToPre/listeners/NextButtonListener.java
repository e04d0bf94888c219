/*
 * Moves from the retailer authorization screen to the subscriber step. It marks step 3 in the host
 * activity, replaces the main container with a new SubscriberVerificationFragment on the back
 * stack, and sets the activity title.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.app.FragmentTransaction;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.PostToPre.View.MainPostToPreActivity;
import com.dratevan.vodafone.ekyc.client.R;

class NextButtonListener implements View.OnClickListener {
	final RetailerAuthorizationFragment outer;
	
	 NextButtonListener(RetailerAuthorizationFragment ui) {
		outer = ui;
	}

	@Override
	public void onClick(View v) {

		// The cast to MainPostToPreActivity before the replace requires the host activity to be of
		// that type.
		android.app.FragmentManager ft1 = outer.getFragmentManager();
		android.app.FragmentTransaction transaction = ft1.beginTransaction();
		
	
		
		((MainPostToPreActivity) outer.getActivity()).showStepIndicator(3);
		SubscriberVerificationFragment s = new SubscriberVerificationFragment();
		// With the transaction on the back stack, Back returns to the authorization screen. commit
		// schedules the replace rather than running it at once.
		transaction.replace(R.id.framelayout_main_container, s).addToBackStack(null);
		transaction.commit();
		outer.getActivity().setTitle(outer.getResources().getString(R.string.activation_subscriber_details));

	}
}
