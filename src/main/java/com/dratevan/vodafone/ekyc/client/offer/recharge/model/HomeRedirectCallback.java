/*
 * Handles the OK button of dialogs from OfferPagerAdapter.showOkDialog, deciding from the
 * fromError flag whether to open the home screen.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.model;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class HomeRedirectCallback implements SyncCallback {
	final OfferPagerAdapter pager;
	final String message;
	final boolean fromError;

	HomeRedirectCallback(final OfferPagerAdapter parent, final String msg, boolean fromError) {
		this.pager = parent;
		this.message = msg;
		this.fromError = fromError;
	}

	@Override
	public void onProceed() {
		String msg1 = "Please try again after " + this.pager.retryMinutes
				+ " mins after checking ETOP balance. Received NULL response -Error Code-991.";
		String msg2 = "Please try again after " + this.pager.retryMinutes
				+ " mins after checking ETOP balance. No response received. -Error Code-992.";
		// Traced by case: with fromError true the whole condition holds, the inner check fails and
		// the method returns without navigating; with fromError false, a message containing
		// neither text starts the home screen and returns, and one containing either text falls
		// through and starts it below, so home opens in both.
		if (!(this.message.contains(msg1) && !this.fromError) && !(this.message.contains(msg2) && !this.fromError)) {
			if (!this.fromError) {
				final Intent intent = new Intent(this.pager.activity, HomeScreenActivityNew.class);
				this.pager.activity.startActivity(intent);
			}
			return;
		}

		Intent intent = new Intent(this.pager.activity, HomeScreenActivityNew.class);
		this.pager.activity.startActivity(intent);

	}

	@Override
	public void onCancel() {
		
	}
}
