/*
 * When the reference city field loses focus, checks its trimmed text against the trimmed keys of
 * the fragment's localRefCityMap. If no key is equal, it shows the pls_select_ref_city toast and
 * clears the reference city and reference pincode fields. Matching is case-sensitive, and nothing
 * is checked while the map is null.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

import java.util.ArrayList;

class RefCityFocusListener implements android.view.View.OnFocusChangeListener
    {


        RefCityFocusListener(PoiPoaDeclarationFragment outer)
        {
            this.outer =outer;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            if (!hasFocus)
            {
                String enteredCityName = PoiPoaDeclarationFragment.localRefCityInput.getText().toString();
                if (outer.localRefCityMap != null && enteredCityName != null)
                {
                    ArrayList<String> keys = new ArrayList<String>(outer.localRefCityMap.keySet());
                    // flag becomes 1 on the first equal key. Null or empty keys are skipped, so an
                    // empty entry always fails; e.g. "" against the keys "Surat" and "" leaves
                    // flag at 0.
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
                    // The entered city must match one of the loaded reference cities
                    if (flag == 0)
                    {
                        outer.showToast(outer.getResources().getString(R.string.pls_select_ref_city));
                        PoiPoaDeclarationFragment.localRefCityInput.setText("");
                        PoiPoaDeclarationFragment.refPincodeInput.setText("");
                    }
                }
            }
        }
        final PoiPoaDeclarationFragment outer;
    }
