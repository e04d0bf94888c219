/*
 * Handles the proceed answer of a confirmation dialog on the CIF confirmation fragment; the cancel
 * answer does nothing. When the stored action equals the go-back-and-cancel string, the home
 * screen is started. Separately, when finishFlow is set, the outstation fields are shown and the
 * host activity's step count is set to six, with the indicator at step four.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.PostToPre.View.MainPostToPreActivity;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class CancelTransactionCallback implements SyncCallback {

	CancelTransactionCallback(PostToPreCifConfirmationFragment addressDetailsFragment, String cancel, boolean finishFlow) {
		this.fragment = addressDetailsFragment;
		this.action = cancel;
		this.finishFlow = finishFlow;
	}

	final String action;
	final PostToPreCifConfirmationFragment fragment;
	final boolean finishFlow;

	@Override
	public void onProceed() {
		if (action.equalsIgnoreCase(fragment.getResources().getString(R.string.goback_and_cancel_transaction))) {
			Intent intent = new Intent(fragment.getActivity(), HomeScreenActivityNew.class);
			fragment.startActivity(intent);
		}
		if (finishFlow) {
			// The casts require the fragment to be hosted by MainPostToPreActivity.
			fragment.showOutstationFields();
			((MainPostToPreActivity) fragment.getActivity()).setStepCount(6);
			((MainPostToPreActivity) fragment.getActivity()).showStepIndicator(4);
		}

	}

	@Override
	public void onCancel() {
	}

}
