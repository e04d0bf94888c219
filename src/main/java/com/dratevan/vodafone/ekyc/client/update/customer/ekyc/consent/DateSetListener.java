package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * OnDateSetListener for the date picker dialog.
 * Does nothing with the selected date.
 */
class DateSetListener implements DatePickerDialog.OnDateSetListener {

    final UceCifFragment owner;

    DateSetListener(UceCifFragment owner) {
        this.owner = owner;
    }

    /**
     * All parameters are ignored. DatePicker passes the month zero-based, with January as 0.
     */
    @Override
    public void onDateSet(DatePicker view, int mYear, int mMonth, int mDay) {
    }
}
