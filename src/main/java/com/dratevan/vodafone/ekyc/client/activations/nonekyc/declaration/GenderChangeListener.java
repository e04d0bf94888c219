/*
 * Keeps the fragment's gender field in step with the gender radio group, storing M, F or O for the
 * male, female and other buttons.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.widget.RadioGroup;

import com.dratevan.vodafone.ekyc.client.R;

class GenderChangeListener implements RadioGroup.OnCheckedChangeListener
{

    GenderChangeListener(PoiPoaDeclarationFragment outer)
    {
        this.outer = outer;
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {

        // Any other checked id leaves gender at its previous value.
        switch (checkedId)
        {
            case R.id.radio_male:
                outer.gender = "M";
                break;
            case R.id.radio_female:
                outer.gender = "F";
                break;
            case R.id.radio_other:
                outer.gender = "O";
                break;
        }

    }

    final PoiPoaDeclarationFragment outer;
}
