/*
 * Applies a date chosen in the picker as the appointment-date filter. It swaps the date icon for a
 * text label, closes the panels and starts a first-page list load keyed on that date.
 */
package com.dratevan.vodafone.ekyc.client.lms.view;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final LmsLeadActivity leadActivity;

    DateSetListener(LmsLeadActivity leadActivity) {
        this.leadActivity = leadActivity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        leadActivity.appointmentDateIcon.setVisibility(View.GONE);
        leadActivity.appointmentDateText.setVisibility(View.VISIBLE);
        leadActivity.mainPanel.setVisibility(View.GONE);
        leadActivity.filterByArrow.setVisibility(View.GONE);
        String date = null;
        String month = null;
        if (dayOfMonth < 10) {
            date = "0" + dayOfMonth;
        } else {
            date = dayOfMonth + "";
        }
        // DatePicker months start at 0, so one is added before zero-padding; day 7 in month index
        // 0 gives "07" and "01".
        if (monthOfYear + 1 < 10) {
            month = "0" + (monthOfYear + 1);
        } else {
            month = "" + (monthOfYear + 1) + "";
        }
        leadActivity.appointmentDateText.setText(date + "-" + month + "-" + year);
        // Kept in the same dd-MM-yyyy form shown on screen, and page 0 makes the load start from
        // the first page.
        leadActivity.parameterData = date + "-" + month + "-" + year;
        leadActivity.pageNumber = 0;
        leadActivity.listMode = 2;
        leadActivity.searchBy = "appointmentDate";
        new LeadListTask(leadActivity, leadActivity).execute();
    }
}
