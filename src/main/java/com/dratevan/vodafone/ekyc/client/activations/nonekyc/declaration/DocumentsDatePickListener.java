package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Formats the date the same way as ExpiryDatePickListener, but writes into the passport fragment's
 * expiry field.
 */
class DocumentsDatePickListener implements DatePickerDialog.OnDateSetListener {
    final PassportDetailsFragment documentsFragment;

    DocumentsDatePickListener(PassportDetailsFragment paramDocumentsFragment) {
        this.documentsFragment = paramDocumentsFragment;
    }

    @Override
    public void onDateSet(DatePicker paramDatePicker, int paramInt1, int paramInt2, int paramInt3) {
        String str1;
        String str2;

        if (paramInt3 < 10)
            str1 = "0" + paramInt3;
        else
            str1 = "" + paramInt3;
        // Months are 0-based, so year 2031, month 11, day 3 gives "03-12-2031".
        if (1 + paramInt2 < 10)
            str2 = "0" + (1 + paramInt2);
        else
            str2 = "" + (1 + paramInt2);

        String str3 = str1 + "-" + str2 + "-" + paramInt1;
        this.documentsFragment.expiryDateField.setText(str3);
    }
}
