/*
 * On Next, moves from retailer details to subscriber details. It replaces the main container with
 * SubscriberDetailsFragment on the back stack, marks step 3 on the host activity and sets the
 * title.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.view.MainUCEActivity;

class RetailerDetailNextListener implements View.OnClickListener {
	final UceRetailerDetailFragment owner;
	
	RetailerDetailNextListener(UceRetailerDetailFragment owner) {
		this.owner=owner;
	}

	@Override
	public void onClick(View v) 
	{
	   FragmentManager manager = owner.getFragmentManager();
       FragmentTransaction transaction = manager.beginTransaction();
       ((MainUCEActivity)owner.getActivity()).drawSteps(3);
       // The cast just above requires the host activity to be MainUCEActivity; any other host
       // throws ClassCastException before the fragment is replaced.
       transaction.replace(R.id.framelayout_main_container, new SubscriberDetailsFragment()).addToBackStack(null);
       transaction.commit();
       owner.getActivity().setTitle(owner.getResources().getString(R.string.activation_subscriber_details));

	}

}
