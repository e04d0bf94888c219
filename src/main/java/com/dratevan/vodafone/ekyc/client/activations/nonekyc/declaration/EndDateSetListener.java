/*
 * Writes the date chosen in a picker dialog into AddressFormFragment's endDateField as
 * day-month-year text, with the parts separated by hyphens.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class EndDateSetListener implements DatePickerDialog.OnDateSetListener {

  final AddressFormFragment host;

  EndDateSetListener(AddressFormFragment host) {
    this.host = host;
  }

  @Override
  public void onDateSet(DatePicker view, int year, int month, int day) {
    String date;
    // DatePicker months start at 0, so month 2 with day 5 gives "05-03-" before the year.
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

    host.endDateField.setText(date);
  }
}
