/*
 * When the local city field loses focus, checks its text against the keys of the fragment's
 * cityMap2. If no key matches, it shows a toast and clears both the city field and the local
 * pincode field. Both sides are trimmed before the comparison, which is case-sensitive. While the
 * map is still null, any text is accepted.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

import java.util.ArrayList;

class LocalCityFocusListener implements android.view.View.OnFocusChangeListener
    {


        LocalCityFocusListener(PoiPoaDeclarationFragment outer)
        {
            this.outer = outer;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            if (!hasFocus)
            {
                String enteredCityName = PoiPoaDeclarationFragment.cityInput.getText().toString();
                if (outer.cityMap2 != null && enteredCityName != null)
                {
                    ArrayList<String> keys = new ArrayList<String>(outer.cityMap2.keySet());
                    // flag becomes 1 on the first equal key, and null or empty keys are skipped;
                    // e.g. " Pune " matches the key "Pune", but "pune" does not.
                    int flag = 0;
                    for (int i = 0; i < keys.size(); i++)
                    {
                        String current = keys.get(i);
                        if (current != null && !current.isEmpty() && current.trim().equals(enteredCityName.trim()))
                        {
                            flag = 1;
                            break;
                        }
                    }
                    // The entered city must match one of the loaded cities
                    if (flag == 0)
                    {
                        outer.showToast(outer.getResources().getString(R.string.pls_select_local_city));
                        PoiPoaDeclarationFragment.cityInput.setText("");
                        PoiPoaDeclarationFragment.localPincodeInput.setText("");
                    }
                }
            }
        }
        final PoiPoaDeclarationFragment outer;
    }
