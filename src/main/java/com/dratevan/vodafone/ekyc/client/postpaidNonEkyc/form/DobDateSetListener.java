/*
 * Handles the date picked in the date-of-birth dialog. It stores the date in the form's shared
 * calendar and checks it is at least 18 years back. If so, it writes the date into the DOB field
 * as dd-MMM-yyyy; otherwise it clears the field and shows a toast.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class DobDateSetListener implements DatePickerDialog.OnDateSetListener 
{
final PostpaidNonEkycForm owner;

    DobDateSetListener(PostpaidNonEkycForm owner) {
		this.owner = owner;
	}

	@Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
    	owner.calendar.set(Calendar.YEAR, year);
        owner.calendar.set(Calendar.MONTH, monthOfYear);
        owner.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // Caps the picker at the current time so dates after now cannot be chosen.
        owner.datePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.set(year, monthOfYear, dayOfMonth);
        // Example: picking 5 March 2001 passes "05-Mar-2001" and 18 to isOlderThan; the field is
        // filled only when that returns true.
        if(owner.isOlderThan(sdf.format(owner.calendar.getTime()), 18)){
        	owner.dobField2.setText(sdf.format(selectedDate.getTime()));
        }else{
        	owner.dobField2.setText("");
        	owner.showToast("DOB should be more than 18 years.");
        }
    }
}
