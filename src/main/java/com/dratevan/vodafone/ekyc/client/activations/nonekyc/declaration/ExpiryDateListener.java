/*
 * Formats the picked date as dd-MM-yyyy, with dashes, and writes it into the host's
 * issueDateField.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class ExpiryDateListener implements DatePickerDialog.OnDateSetListener {

	final PassportDetailsFragment host;
	ExpiryDateListener(PassportDetailsFragment fragment) { host=fragment; }

	 @Override  public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
		String day = "";
		if(arg3<10)
			day=day+"0"+arg3;
		else
			day=day+""+arg3;

		String month="";
		// The month from the picker is zero-based, so 8 becomes "09".
		if(arg2+1<10)
			month="0"+(arg2+1);
		else
			month=""+(arg2+1);
		host.issueDateField.setText(day+"-"+month+"-"+arg1);
	}

}
