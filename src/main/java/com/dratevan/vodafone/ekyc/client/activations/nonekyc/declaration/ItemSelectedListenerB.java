/*
 * Behaves like ItemSelectedListenerA: each selected spinner position goes to the fragment's
 * onSpinnerItemChosen, and an empty selection is ignored.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectedListenerB implements AdapterView.OnItemSelectedListener
{

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
    {
        outer.onSpinnerItemChosen(pos);

    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0)
    {

    }
    /**
     * Stores only the fragment that both callbacks use.
     */
    ItemSelectedListenerB(PoiPoaDeclarationFragment outer)
    {
        this.outer = outer;
    }
    final PoiPoaDeclarationFragment outer;
}
