/*
 * Writes the date chosen in the visa expiry picker into VisaDetailsFragment.expiryDateField as
 * zero-padded day, month and year joined by hyphens; validateInputs, isDateToday and formatDate
 * later split that text on "-".
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class ExpiryDatePickListener implements DatePickerDialog.OnDateSetListener {
    final VisaDetailsFragment visaFragment;

    ExpiryDatePickListener(VisaDetailsFragment fragment) {
        this.visaFragment = fragment;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        String dayText;
        String monthText;
        if (dayOfMonth < 10)
            dayText = "0" + dayOfMonth;
        else
            dayText = "" + dayOfMonth;

        // The picker's month is 0-based, so month 11 becomes "12" and month 2 becomes "03".
        if (1 + month < 10)
            monthText = "0" + (1 + month);
        else
            monthText = "" + (1 + month);

        this.visaFragment.expiryDateField.setText(dayText + "-" + monthText + "-" + year);
    }
}
