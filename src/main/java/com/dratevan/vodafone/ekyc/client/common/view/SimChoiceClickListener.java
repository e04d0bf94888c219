/*
 * Turns the tapped row of the SIM list into a slot string for the owner's smsSender: index 0
 * becomes "1", and any other index becomes "2".
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.content.DialogInterface;

import com.dratevan.android.component.logging.AppLogger;

class SimChoiceClickListener implements DialogInterface.OnClickListener {

	final SimChoiceDialogFragment owner;

	SimChoiceClickListener(SimChoiceDialogFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		AppLogger.debug("which :" + which);

		if (which == 0) { // if first sim is selected
			owner.smsSender.showErrorDialog("1");
		}

		else { // if second sim is selected
			owner.smsSender.showErrorDialog("2");

		}

	}
}
