/*
 * A date-picker listener bound to a confirmation fragment. The chosen year, month and day are
 * discarded because onDateSet has an empty body.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateSelectionListener implements DatePickerDialog.OnDateSetListener {

    final MpesaCifConfirmationFragment owner;

    DateSelectionListener(MpesaCifConfirmationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Do nothing
    }
}
