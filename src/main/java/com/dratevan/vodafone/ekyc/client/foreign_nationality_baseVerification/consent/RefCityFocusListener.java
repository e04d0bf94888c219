/*
 * Checks the reference city field when it loses focus. It clears both the city and pincode fields
 * unless the text matches a key of the fragment's pincode map.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

import java.util.ArrayList;

class RefCityFocusListener implements View.OnFocusChangeListener {
    final ForeignNationalityUpdateFragment fragment;

    RefCityFocusListener(ForeignNationalityUpdateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            String cityName = ForeignNationalityUpdateFragment.autoCompleteCityDistrict.getText().toString();
            // Nothing is checked while the map is null. An empty map clears the fields, because
            // the loop never finds a match.
            if (!(fragment.pincodeMap == null || cityName == null)) {
                ArrayList<String> cityList = new ArrayList(fragment.pincodeMap.keySet());
                int i = 0;
                while (i < cityList.size()) {
                    String city = cityList.get(i);
                    // A null or empty key shows the prompt and clears both fields, and the scan
                    // then goes on to the next key.
                    if (city == null || city.isEmpty()) {
                        fragment.showToast(fragment.getResources().getString(R.string.pls_select_ref_city));
                        ForeignNationalityUpdateFragment.autoCompleteCityDistrict.setText("");
                        ForeignNationalityUpdateFragment.autoCompletePincode.setText("");

                    } else if (city.trim().equals(cityName.trim())) {
                        // Both sides are trimmed and compared case-sensitively, so a key "Pune"
                        // accepts " Pune " but not "pune". A match returns and leaves the fields
                        // as they are.
                        return;
                    }
                    i++;
                }
                fragment.showToast(fragment.getResources().getString(R.string.pls_select_ref_city));
                ForeignNationalityUpdateFragment.autoCompleteCityDistrict.setText("");
                ForeignNationalityUpdateFragment.autoCompletePincode.setText("");
            }
        }
    }
}
