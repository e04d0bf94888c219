/*
 * Formats a date chosen in a date picker as dd/MM/yyyy and writes it into the host fragment's
 * portStayPermit field.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class BirthDateListener implements DatePickerDialog.OnDateSetListener
{
	final PoiPoaDeclarationFragment host;
	BirthDateListener(PoiPoaDeclarationFragment f)
	{ host=f; }

	@Override	public void onDateSet(DatePicker  arg0,int arg1, int arg2, int arg3)
	{
		String day = "";
		// Days below 10 get a leading zero, so 5 becomes "05".
		if(arg3<10)
			day=day+"0"+arg3;
		else
			day=day+""+arg3;

		String month="";
		// The picker's month is zero-based, so 0 becomes "01" and 11 becomes "12".
		if(arg2+1<10)
			month="0"+(arg2+1);
		else
			month=""+(arg2+1);
		host.portStayPermit.setText(day+"/"+month+"/"+arg1);
	}



}
