/*
 * Fills AddressFormFragment's startDateField with the picked date as two-digit day, two-digit
 * month and year, joined by hyphens.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class StartDateSetListener implements DatePickerDialog.OnDateSetListener {

  final AddressFormFragment host;

  StartDateSetListener(AddressFormFragment host) {
    this.host = host;
  }

  @Override
  public void onDateSet(DatePicker view, int year, int month, int day) {
    String date = null;
    // Adds one because DatePicker months are zero-based; day 9 of month index 10 becomes "09-11-"
    // plus the year.
    month = month + 1;
    if (day < 10) {
      date = "0" + day;
    } else {
      date = "" + day;
    }
    if (month < 10) {
      date += "-" + "0" + month;
    } else {
      date += "-" + month;
    }
    date += "-" + year;
    host.startDateField.setText(date);
  }
}
