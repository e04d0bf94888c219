/*
 * Fetches reference cities when the reference city field reaches three characters, but only while
 * the copy-address checkbox is visible and unchecked. It shares the fragment's counter and
 * flagEnabled with LocalCityTextWatcher, so that each three-letter prefix triggers only one fetch.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class RefCityTextWatcher implements TextWatcher
{


    RefCityTextWatcher(PoiPoaDeclarationFragment outer)
    {
        this.outer = outer;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        // Once a fetch has run (counter 1), an edit made at three or more characters clears
        // flagEnabled; e.g. typing a fourth letter and deleting it back to three does not fetch
        // again.
        if (PoiPoaDeclarationFragment.localRefCityInput.getText().length() >= 3 && outer.counter == 1)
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
        // Look up reference cities only when the address is not copied
        if (s.length() > start && outer.copyAddressCheck.getVisibility() == View.VISIBLE && outer.copyAddressCheck.isChecked() == false)
        {
            String cityNameValue = PoiPoaDeclarationFragment.localRefCityInput.getText().toString();
            if (cityNameValue.length() == 3 && outer.flagEnabled == true)
            {
                outer.fetchCityList("REF_CITY", cityNameValue);
                outer.counter++;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Below three characters the state resets, ready for a new prefix.
        if (PoiPoaDeclarationFragment.localRefCityInput.getText().length() < 3)
        {
            outer.flagEnabled = true;
            outer.counter = 0;
        }
    }
    final PoiPoaDeclarationFragment outer;
}
