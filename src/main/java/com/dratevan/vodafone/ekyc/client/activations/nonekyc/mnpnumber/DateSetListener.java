/*
 * Formats a date chosen in a DatePickerDialog as dd/MM/yyyy and writes it into one of two fragment
 * text fields, picked by fieldKey. Setting the first field may also refresh the validity date on
 * the fragment.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.mnpnumber;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateSetListener implements DatePickerDialog.OnDateSetListener {

    final MnpNumberSelectionFragment activity;
    /**
     * Selects the target field and is expected to be "upcDateField" or "upcValidateDateField".
     */
    final String fieldKey;

    DateSetListener(MnpNumberSelectionFragment aFragment, String aFieldKey) {
        activity = aFragment;
        fieldKey = aFieldKey;
    }

    @Override
    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth,
            int selectedDay) {

        String day = "";
        String month = "";

        // Zero-pads to two digits, so day 7 gives "07" and day 15 gives "15".
        if (selectedDay < 10) {
            day = 0 + "" + selectedDay;
        } else {
            day = selectedDay + "";
        }

        // DatePicker months start at 0, so 1 is added before padding: January (0) becomes "01" and
        // December (11) becomes "12".
        if (selectedMonth + 1 < 10) {
            month = 0 + "" + (selectedMonth + 1);
        } else {
            month = selectedMonth + 1 + "";
        }

        if (fieldKey.isEmpty() || fieldKey == null) {
        } else {
            // Keys are compared ignoring case, and any other key leaves both fields untouched.
            // Only upcDateField can trigger auto-submit, and only when prepaidNeoFlag is "Y" in
            // any case.
            if (fieldKey.equalsIgnoreCase("upcDateField")) {

                activity.upcDateField.setText(day + "/"
                        + month + "/" + selectedYear);

                if (activity.prepaidNeoFlag != null && !activity.prepaidNeoFlag.isEmpty() && activity.prepaidNeoFlag.equalsIgnoreCase("Y")) {
                    activity.updateUpcValidityDate();
                }
            } else if (fieldKey.equalsIgnoreCase("upcValidateDateField")) {
                activity.upcValidityDateField.setText(day + "/" + month + "/" + selectedYear);
            }
        }
    }
}
