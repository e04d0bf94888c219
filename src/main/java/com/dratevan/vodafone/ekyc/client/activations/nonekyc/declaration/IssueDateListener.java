/*
 * Formats the picked date as dd/MM/yyyy and writes it into the host's dateOfBirth field.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class IssueDateListener implements DatePickerDialog.OnDateSetListener
{
	final PoiPoaDeclarationFragment host;
	IssueDateListener(PoiPoaDeclarationFragment f)
	{ host=f; }

	@Override	public void onDateSet(DatePicker  arg0,int arg1, int arg2, int arg3)
	{
		String day = "";
		// Day 7 becomes "07".
		if(arg3<10)
			day=day+"0"+arg3;
		else
			day=day+""+arg3;

		String month="";
		// The zero-based month is raised by one, so 0 becomes "01".
		if(arg2+1<10)
			month="0"+(arg2+1);
		else
			month=""+(arg2+1);
		host.dateOfBirth.setText(day+"/"+month+"/"+arg1);
	}

}
