/*
 * Focus listener that checks the local city field when it loses focus against the names last
 * loaded into the owner's local city map. If no name matches, it shows a toast and clears both the
 * city and pincode fields.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

import java.util.ArrayList;

class LocalCityFocusListener implements View.OnFocusChangeListener {
    final SummaryActivationFragment owner;

    LocalCityFocusListener(SummaryActivationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (!hasFocus) { // Validate city only when focus is not on the text

            String cityName = SummaryActivationFragment.localCityView.getText().toString();
            // No check is done until the map exists, so any text is accepted before the city list
            // has been fetched.
            if (owner.localCityPincodes != null && cityName != null) {
                ArrayList<String> cities = new ArrayList<String>(owner.localCityPincodes.keySet());
                for (int i = 0; i < cities.size(); i++) {
                    String city = cities.get(i);
                    // The match is exact after trimming both sides and is case-sensitive; for
                    // example, " Alpha " matches the key "Alpha", but "alpha" does not.
                    if ((city != null) && !city.isEmpty() && (city.trim().equals(cityName.trim()))) {
                        return; // city is valid
                    }
                }

                owner.showToast(owner.getResources().getString(R.string.pls_select_local_city));
                SummaryActivationFragment.localCityView.setText("");
                SummaryActivationFragment.localPincodeView.setText("");
            }
        }
    }
}
