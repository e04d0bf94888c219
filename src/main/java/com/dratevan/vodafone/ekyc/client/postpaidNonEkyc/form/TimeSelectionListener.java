/*
 * Writes the picked time into timeOfCallField as HH:mm with both parts zero-padded, e.g. hour 9
 * and minute 5 give 09:05; the picker reports hours from 0 to 23.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class TimeSelectionListener implements TimePickerDialog.OnTimeSetListener {

    final PostpaidNonEkycForm screen;

    TimeSelectionListener(PostpaidNonEkycForm form) {
        this.screen = form;
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {

        this.screen.timeOfCallField.setText((String.format("%02d", (hour))) + ":" + (String.format("%02d", minute)));
    }
}
