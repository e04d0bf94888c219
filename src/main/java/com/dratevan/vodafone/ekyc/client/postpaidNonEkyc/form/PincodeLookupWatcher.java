/*
 * After each edit, reads the permanent state, the selected city and houseNumberField, and starts
 * an OutstationCheckTask only when all three look complete; only afterTextChanged acts.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.text.Editable;
import android.text.TextWatcher;

class PincodeLookupWatcher implements TextWatcher {

    final PostpaidNonEkycForm screen;

    PincodeLookupWatcher(PostpaidNonEkycForm form) {
        this.screen = form;
    }

    public void beforeTextChanged(final CharSequence s, int start, int count, int after) {

    }

    public void onTextChanged(final CharSequence s, int start, int before, int count) {

    }

    public void afterTextChanged(final Editable s) {
        String state = this.screen.permanentStateField.getText().toString();
        String city = this.screen.permanentCitySpinner.getSelectedItem().toString().trim();
        // cityCodeMap is keyed by upper-case city names; a city with no entry yields null and
        // blocks the check below.
        String cityCode = this.screen.cityCodeMap.get(city.toUpperCase());

        String houseNo = this.screen.houseNumberField.getText().toString();

        // The state must be a key of cityMap in upper case, and houseNumberField must hold exactly
        // 6 characters, so the task starts when the sixth character is typed.
        if (state != null && this.screen.cityMap.containsKey(state.toUpperCase())) {
            if (state != null && !state.equalsIgnoreCase("null") && !state.isEmpty()
                    && !houseNo.isEmpty() && houseNo.length() == 6) {
                // A spinner still on Select, or a city with no code, stops the check here.
                if (!this.screen.permanentCitySpinner.getSelectedItem().toString().equalsIgnoreCase("Select") && !city.isEmpty() && cityCode != null
                        && !cityCode.isEmpty()) {

                    new OutstationCheckTask(this.screen, this.screen.activity, true).execute();
                }
            }
        }
    }

}
