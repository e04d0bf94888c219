/*
 * Writes the date picked in a date dialog into the passport fragment's expiryDateField as
 * zero-padded day, month and year joined by hyphens.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DocumentsDatePickListener implements DatePickerDialog.OnDateSetListener {
    final PassportDetailsFragment documentsFragment;

    DocumentsDatePickListener(PassportDetailsFragment fragment) {
        this.documentsFragment = fragment;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        String dayText;
        String monthText;

        if (dayOfMonth < 10)
            dayText = "0" + dayOfMonth;
        else
            dayText = "" + dayOfMonth;
        // DatePicker months start at 0, so 1 is added before padding; month 0 with day 5 gives
        // "05-01-" followed by the year.
        if (1 + month < 10)
            monthText = "0" + (1 + month);
        else
            monthText = "" + (1 + month);

        this.documentsFragment.expiryDateField.setText(dayText + "-" + monthText + "-" + year);
    }
}
