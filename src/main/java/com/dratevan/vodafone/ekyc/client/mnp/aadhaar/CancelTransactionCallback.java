/*
 * Confirmation callback for the CIF submission screen. Proceed may open the home screen and, when
 * finishFlow is set, shows the outstation fields and moves the step indicator; cancel does
 * nothing.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.mnp.view.ActivityMainMNP;

class CancelTransactionCallback implements SyncCallback {

	final MnpCifSubmissionFragment fragment;
	final String action;
    final boolean finishFlow;

	CancelTransactionCallback(MnpCifSubmissionFragment fragment, String action, boolean finishFlow) {
		this.fragment = fragment;	
		this.action = action;
		this.finishFlow = finishFlow;
	}

	@Override
	public void onProceed() {
		// Only the go-back-and-cancel action text, compared ignoring case, launches the home
		// screen.
		if(action.equalsIgnoreCase(fragment.getResources().getString(R.string.goback_and_cancel_transaction))){
			// Go back to the home screen
            Intent intent = new Intent(fragment.getActivity(), HomeScreenActivityNew.class);
            fragment.startActivity(intent);
		}
		
		// Runs independently of the action check, so both steps can happen. The total step count
		// becomes 6 and step 4 is marked, and the host activity must be an ActivityMainMNP or the
		// cast throws.
		if(finishFlow){
			fragment.showOutstationFields();
            ActivityMainMNP activityMainMNP = ((ActivityMainMNP)fragment.getActivity());
            activityMainMNP.setStepCount(6);
			((ActivityMainMNP)fragment.getActivity()).updateStepIndicator(4);
		}
	}

	@Override
	public void onCancel() {
	}
}
