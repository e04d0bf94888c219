/*
 * Shows the time picked in a TimePickerDialog in owner.callTimeField as 24-hour HH:mm.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final PostPaidSubmitCafFragment owner;

    TimeSetListener(PostPaidSubmitCafFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // %02d pads each part to two digits, so hour 9 and minute 5 give "09:05". String.format
        // uses the default locale for these digits.
        owner.callTimeField.setText(String.format("%02d:%02d", hourOfDay, minute));
    }
}
