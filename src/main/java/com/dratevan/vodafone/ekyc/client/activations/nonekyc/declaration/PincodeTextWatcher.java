/*
 * Watches the pincode field. Any edit made after the fragment's data has loaded clears the default
 * primary option and reference name. A six-character entry starts StateCityLoadTask with that
 * pincode.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.text.Editable;
import android.text.TextWatcher;

class PincodeTextWatcher implements TextWatcher
{


    PincodeTextWatcher(PoiPoaDeclarationFragment outer)
    {
        this.outer = outer;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        if(outer.dataLoaded){
            outer.defaultPrimaryOption ="";
        outer.defaultReferenceName ="";
        }
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        int pincode = s.length();
        // A complete pincode triggers the state and city lookup
        if (pincode == 6)
        {
            // Only the pincode argument is filled from the field; the other three arguments are
            // passed as empty strings.
            StateCityLoadTask pref = new StateCityLoadTask(outer,outer.getActivity(), "", "", outer.pincode.getText().toString(), "");
            pref.execute();

        }
    }
    final PoiPoaDeclarationFragment outer;
}
