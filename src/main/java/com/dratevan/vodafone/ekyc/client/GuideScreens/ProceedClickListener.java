/*
 * On click, starts a PropositionSubmitTask with a progress indicator for its proposition. It then
 * finishes the proposition as soon as execute() returns, without waiting for the result.
 */
package com.dratevan.vodafone.ekyc.client.GuideScreens;

import android.view.View;

class ProceedClickListener implements View.OnClickListener {

		final VodafonePlayProposition proposition;

		ProceedClickListener(VodafonePlayProposition vodafonePlayProposition) {
			proposition = vodafonePlayProposition;
		}

		@Override
		public void onClick(View v) {
			new PropositionSubmitTask(proposition, proposition.activity,
					true).execute();
			proposition.finish();
		}
	}
