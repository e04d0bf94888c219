/*
 * Date-picker listener bound to a SummaryActivationFragment; onDateSet ignores the chosen year,
 * month and day, so picking a date changes nothing.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateSetListener implements DatePickerDialog.OnDateSetListener {

    final SummaryActivationFragment fragment;

    DateSetListener(SummaryActivationFragment fragment) {
        this.fragment = fragment;
    }

    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
    }
}
