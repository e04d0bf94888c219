/*
 * Focus listener that checks the reference city field when it loses focus against the names last
 * loaded into the owner's reference city map. If no name matches, it shows a toast and clears both
 * the reference city and reference pincode fields.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

import java.util.ArrayList;

class RefCityFocusListener implements View.OnFocusChangeListener {
    final SummaryActivationFragment owner;

    RefCityFocusListener(SummaryActivationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (!hasFocus) { // Validate city only when focus is not on the text

            String cityName = SummaryActivationFragment.refCityView.getText().toString();
            // No check is done until the reference map exists, so any text passes before the city
            // list arrives.
            if (owner.refCityPincodes != null && cityName != null) {
                ArrayList<String> cities = new ArrayList<String>(owner.refCityPincodes.keySet());
                for (int i = 0; i < cities.size(); i++) {
                    String city = cities.get(i);
                    // The match is exact after trimming both sides and is case-sensitive; for
                    // example, "Beta " matches the key "Beta", but "BETA" does not.
                    if ((city != null) && !city.isEmpty() && (city.trim().equals(cityName.trim()))) {
                        return; // city is valid
                    }
                }

                owner.showToast(owner.getResources().getString(R.string.pls_select_ref_city));
                SummaryActivationFragment.refCityView.setText("");
                SummaryActivationFragment.refPincodeView.setText("");
            }
        }
    }
}
