/*
 * Forwards each spinner selection's position to the fragment's onSpinnerItemChosen.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectedListenerA implements AdapterView.OnItemSelectedListener
{

    ItemSelectedListenerA(PoiPoaDeclarationFragment outer)
    {
        this.outer = outer;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
    {
        outer.onSpinnerItemChosen(pos);

    }

    /**
     * Left empty, so clearing the selection leaves the fragment with its last chosen position.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {

    }
    final PoiPoaDeclarationFragment outer;
}
