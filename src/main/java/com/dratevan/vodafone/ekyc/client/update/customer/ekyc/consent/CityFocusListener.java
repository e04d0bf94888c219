/*
 * When refCityInput loses focus, keeps its text only if it matches a key of the owner's refCityMap
 * after both are trimmed. Otherwise it shows a toast and empties both refCityInput and
 * refPincodeInput. A null map skips the check.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

import java.util.ArrayList;

/**
 * OnFocusChangeListener that validates the entered reference city
 * against the known city list when the field loses focus.
 */
class CityFocusListener implements View.OnFocusChangeListener {

    final UceCifFragment owner;

    CityFocusListener(UceCifFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View arg0, boolean arg1) {

        // Only focus loss is handled; gaining focus does nothing.
        if (!arg1)
        {
            String getCityText = UceCifFragment.refCityInput.getText().toString();
            if(owner.refCityMap != null && getCityText != null)
            {
                String localcity_text;
                ArrayList<String> cities = new ArrayList<String>(owner.refCityMap.keySet());
                for (int i = 0; i < cities.size(); i++) {
                    localcity_text = cities.get(i);

                    if(localcity_text!=null && !localcity_text.isEmpty())
                    {
                        // The match is case-sensitive: " Delhi" matches the key "Delhi", but
                        // "delhi" does not. Null and empty keys are skipped.
                        if( localcity_text.trim().equals(getCityText.trim()))
                        {
                            return;
                        }
                    }
                }
                // Reached when no key matches, which includes an empty map and a blank field, so a
                // blank city is rejected.
                owner.showToast(owner.getResources().getString(R.string.pls_select_ref_city));
                UceCifFragment.refCityInput.setText("");
                UceCifFragment.refPincodeInput.setText("");
            }
        }
    }
}
