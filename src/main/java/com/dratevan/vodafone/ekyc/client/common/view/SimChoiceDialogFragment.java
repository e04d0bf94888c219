/*
 * Builds an AlertDialog from three string arguments, MESSAGE, NUMBER and ABOVE_SDK22, and creates
 * the smsSender that SimChoiceClickListener calls later. The SIM list items are added only when
 * ABOVE_SDK22 is exactly "true"; otherwise the dialog is created with no items.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.dratevan.vodafone.ekyc.client.R;

public class SimChoiceDialogFragment extends DialogFragment {

	private String message;

	private String number, above22;

	/**
	 * Package-visible for SimChoiceClickListener. It is recreated on every onCreateDialog with the
	 * current message and number, which are null on a first call without arguments.
	 */
	SmsSendingToVodafoneSim smsSender;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle bundle = getArguments();

		if (bundle != null) {
			message = bundle.getString("MESSAGE");
			number = bundle.getString("NUMBER");
			above22 = bundle.getString("ABOVE_SDK22");
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		smsSender = new SmsSendingToVodafoneSim(getActivity(), message, number);

		// The comparison is case-sensitive, so "TRUE" or a missing argument leaves the dialog
		// without the SIM list.
		if ((above22 != null) && above22.equals("true")) {
			builder.setItems(R.array.sim, new SimChoiceClickListener(this));
		}

		return builder.create();

	}
}
