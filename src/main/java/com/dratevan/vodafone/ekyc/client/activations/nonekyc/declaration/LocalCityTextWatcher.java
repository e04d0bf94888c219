/*
 * Fetches local cities once the city field reaches three characters. It uses the fragment's
 * counter and flagEnabled, the same fields RefCityTextWatcher uses, so that each three-letter
 * prefix triggers only one fetch.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.text.Editable;
import android.text.TextWatcher;

class LocalCityTextWatcher implements TextWatcher
{


    LocalCityTextWatcher(PoiPoaDeclarationFragment outer)
    {
        this.outer = outer;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        // After one fetch (counter 1), any edit made while the field holds three or more
        // characters clears flagEnabled, so typing a fourth letter and deleting it back to three
        // does not fetch again.
        if (PoiPoaDeclarationFragment.cityInput.getText().length() >= 3 && outer.counter == 1)
        {
            outer.flagEnabled = false;
        }
        else
        {
            outer.flagEnabled = true;
        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Look up cities once the first three characters have been typed
        if (s.length() > start)
        {
            String cityNameValue = PoiPoaDeclarationFragment.cityInput.getText().toString();
            if (cityNameValue.length() == 3 && outer.flagEnabled == true)
            {
                outer.fetchCityList("LOCAL_CITY", cityNameValue);
                outer.counter++;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Dropping below three characters resets both fields, so the next three-letter prefix
        // fetches again.
        if (PoiPoaDeclarationFragment.cityInput.getText().length() < 3)
        {
            outer.flagEnabled = true;
            outer.counter = 0;
        }
    }
    final PoiPoaDeclarationFragment outer;
}
