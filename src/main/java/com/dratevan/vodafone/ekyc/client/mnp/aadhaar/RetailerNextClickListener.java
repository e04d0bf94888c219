/*
 * Moves from retailer verification to subscriber details when the next button is clicked. It ends
 * the Step2 timing, starts Step3, sets the step indicator to 3, puts a new
 * SubscriberDetailsFragment in the main container on the back stack and retitles the activity.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.app.FragmentTransaction;
import android.content.res.Resources;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.mnp.view.ActivityMainMNP;

class RetailerNextClickListener implements View.OnClickListener {
  final RetailerDetailDialogFragment fragment;

  RetailerNextClickListener(RetailerDetailDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View view) {
    // Log the time for retailer verification ends.
    this.fragment.tracker.markEnd("Step2-RetailerVerification");
    /* Log the time for subscriber verification starts.*/
    this.fragment.tracker.markStart("Step3-SubscriberVerification");
    // The host activity must be an ActivityMainMNP for the indicator call, or the cast throws
    // ClassCastException.
    FragmentTransaction fragmentTransaction =
        this.fragment.getFragmentManager().beginTransaction();
    ((ActivityMainMNP) this.fragment.getActivity()).updateStepIndicator(3);
    SubscriberDetailsFragment subscriberDetailsFragment = new SubscriberDetailsFragment();
    // The unnamed back-stack entry lets Back return to the retailer details screen.
    fragmentTransaction.replace(R.id.framelayout_main_container, subscriberDetailsFragment)
        .addToBackStack(null);
    fragmentTransaction.commit();
    Resources resources = fragment.getResources();
    fragment.getActivity().setTitle(resources.getString(R.string.activation_subscriber_details));
  }
}
