/*
 * Writes the time picked in a time picker dialog to the owner form's call time field as a
 * zero-padded 24-hour HH:mm string.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final PostpaidCafForm owner;

    TimeSetListener(PostpaidCafForm owner) {
        this.owner = owner;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

        // For example, hour 9 and minute 5 are written as 09:05.
        owner.callTimeField.setText(String.format("%02d:%02d", hourOfDay, minute));
    }
}
