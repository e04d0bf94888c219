/*
 * Checks a date of birth picked in a date dialog against a minimum age read from configuration,
 * and writes the accepted date into the owner fragment's dateOfBirth field. The pick is written
 * into the owner's shared calendar before the check runs, so the calendar keeps the last picked
 * date even when the age check fails.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class AgeDatePickerListener implements DatePickerDialog.OnDateSetListener {
    final ForeignNationalityUpdateFragment owner;
    AgeDatePickerListener(ForeignNationalityUpdateFragment ownerInput) {
        owner = ownerInput;
    }
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        owner.calendar.set(Calendar.YEAR, year);
        owner.calendar.set(Calendar.MONTH, monthOfYear);
        owner.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        final String selectedDate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)
                .format(owner.calendar.getTime());
        final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy",
                Locale.ENGLISH);

        // Any connection type other than prepaid, compared case-insensitively, uses the postpaid
        // age setting. Integer.parseInt throws NumberFormatException if the configured value is
        // not a whole number.
        String strCustomerType = owner.customerDetails.getConnectionType();

        int userAge ;
        if( strCustomerType.equalsIgnoreCase("prepaid")) {
            userAge =Integer.parseInt(owner.activationFacade
                    .getConfig("prepaidBVAgeForForeignNational"));
        } else {
            userAge = Integer.parseInt(owner.activationFacade
                    .getConfig("postpaidBVAgeForForeignNational"));
        }

        // monthOfYear is zero-based, as in Calendar, so picking the 5th of March gives monthOfYear
        // 2 and a selectedDate that starts with "05-03-". That text is both what is checked and
        // what is shown.
        if (owner.isOlderThanYears(selectedDate, userAge)) {
            final Calendar data = Calendar.getInstance();
            data.set(year, monthOfYear, dayOfMonth);
            String dob = sdf.format(data.getTime());
            owner.dateOfBirth.setText(dob);
        } else {
            owner.dateOfBirth.setText("");
            Toast.makeText(owner.getActivity(), "Age cannot be less then..."+userAge,
                    Toast.LENGTH_SHORT).show();

        }
    }}
