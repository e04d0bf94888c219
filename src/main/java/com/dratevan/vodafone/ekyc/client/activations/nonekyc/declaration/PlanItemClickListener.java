package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.annotation.SuppressLint;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.activations.nonekyc.adapter.OnOfferSelectedListener;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.prepaidActivation.MainPrepaidNonEkycActivity;

class PlanItemClickListener implements OnOfferSelectedListener
{
	final FrcPlanDialogFragment fragment;
	PlanItemClickListener(FrcPlanDialogFragment dialogFragment) { fragment=dialogFragment; }

	/**
	 * position is the tapped item. "Activation" reports it at once and moves to number
	 * selection. "SubConsent" only stores it for the next button. Any other flow ignores taps.
	 */
	@Override
	@SuppressLint({"ResourceType"})
	public void onItemClick(View view, int position) {
        if (this.fragment.flow.equalsIgnoreCase("Activation")) {
            this.fragment.planListener.onPositionChanged(position);
            ((MainPrepaidNonEkycActivity) this.fragment.getActivity()).updateStepIndicator(101);
            this.fragment.getActivity().setTitle("Number Selection");
            this.fragment.getFragmentManager().beginTransaction().show(this.fragment.nextScreen).commit();
            this.fragment.dismiss();
        } else if (this.fragment.flow.equalsIgnoreCase("SubConsent")) {
            this.fragment.selectedIndex = position;
        }
	}

}
