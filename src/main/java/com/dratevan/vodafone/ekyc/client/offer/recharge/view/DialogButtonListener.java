/*
 * Click handler for an alert's button that acts on the exact message the alert shows, compared
 * ignoring case. The no-offers and connectivity messages switch the offer tabs to the second tab
 * and cancel the dialog. The invalid-number message opens the home screen and cancels. Any other
 * message does nothing and leaves the dialog open.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;

class DialogButtonListener implements android.view.View.OnClickListener {

	final Dialog dialog;
	final OfferActivity activity;
	final String message;

	DialogButtonListener(OfferActivity activity, String message , Dialog dialog) {
		super();
		this.activity= activity;
		this.message = message;
		this.dialog = dialog;
	}

	public void onClick(View arg0) {
		if (message.equalsIgnoreCase("No best offers at present. Please check the open market offers") || message.equalsIgnoreCase("We are facing connectivity issues. Please try again or check open market offers")){
		// Tab indexes count from zero, so index 1 is the second tab.
		activity.offerTabs.getTabAt(1).select();
		dialog.cancel();
		}else if (message.equalsIgnoreCase("The mobile number entered is Invalid. Please check the number and try again")) {
			activity.startActivity(new Intent(activity, HomeScreenActivityNew.class));
			dialog.cancel();
		}
	}
}
