package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Writes the picked date into the expiry field as dd-MM-yyyy, the order isDateToday parses.
 */
class ExpiryDatePickListener implements DatePickerDialog.OnDateSetListener {
    final VisaDetailsFragment visaFragment;

    ExpiryDatePickListener(VisaDetailsFragment paramVisaDetailsFragment) {
        this.visaFragment = paramVisaDetailsFragment;
    }

    @Override
    public void onDateSet(DatePicker paramDatePicker, int paramInt1, int paramInt2, int paramInt3) {
        String str1;
        String str2;
        if (paramInt3 < 10)
            str1 = "0" + paramInt3;
        else
            str1 = "" + paramInt3;

        // DatePicker months are 0-based, so year 2030, month 0, day 5 gives "05-01-2030".
        if (1 + paramInt2 < 10)
            str2 = "0" + (1 + paramInt2);
        else
            str2 = "" + (1 + paramInt2);

        String str3 = str1 + "-" + str2 + "-" + paramInt1;
        this.visaFragment.expiryDateField.setText(str3);
    }
}
