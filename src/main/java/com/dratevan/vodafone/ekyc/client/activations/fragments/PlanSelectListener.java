/*
 * Handles a tap on a row in PlanBrowseDialog's plan list. Activation reports the position right
 * away, updates the steps and shows the next fragment. SubConsent only records the position in
 * selectedPosition. The dialog is dismissed in every case.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.view.View;

import com.dratevan.vodafone.ekyc.client.activations.nonekyc.adapter.OnOfferSelectedListener;
import com.dratevan.vodafone.ekyc.client.activations.view.MainActivationsActivity;

class PlanSelectListener implements OnOfferSelectedListener {

	final PlanBrowseDialog dialog;

	PlanSelectListener(PlanBrowseDialog s) {
		this.dialog = s;
	}

	@Override
	public void onItemClick(View view, int position) {
		if (dialog.consentType.equalsIgnoreCase("Activation")) {
			dialog.onPlanChosen.onPositionChanged(position);
			((MainActivationsActivity)dialog.getActivity()).updateSteps(101);
			dialog.getFragmentManager().beginTransaction().show(dialog.nextFragment).commit();
		} else if (dialog.consentType.equalsIgnoreCase("SubConsent")) {
			dialog.selectedPosition = position;
		}
		dialog.dismiss();
	}
}
