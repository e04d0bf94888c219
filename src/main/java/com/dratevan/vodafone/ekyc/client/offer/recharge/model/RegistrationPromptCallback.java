/*
 * Handles OK on alerts from OfferPagerAdapter.showAlert: either it does nothing or it opens the
 * registration screen with Registration_POPUP set to true.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.model;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.ActivityRegistration;

class RegistrationPromptCallback implements SyncCallback {
	final OfferPagerAdapter pager;
	final String message;

	RegistrationPromptCallback(final OfferPagerAdapter parent, final String msg) {
		this.pager = parent;
		this.message = msg;
	}

	@Override
	public void onProceed() {
		// The check rebuilds the minute-wait text from the adapter's current remainingMinutes, so
		// it matches only a minute alert shown with that same value; the seconds alert never
		// matches, and its OK opens registration.
		if (this.message.equalsIgnoreCase(this.pager.activity.getResources().getString(R.string.pls_try_after_some_min)
				+ " " + this.pager.remainingMinutes + " minute")) {
			return;
		}
		Intent registerScreenIntent = new Intent(this.pager.activity, ActivityRegistration.class);
		registerScreenIntent.putExtra("Registration_POPUP", true);
		this.pager.activity.startActivity(registerScreenIntent);
	}

	@Override
	public void onCancel() {
		
	}
}
