/*
 * Copies the spinner's chosen SubscriberInfo into the fragment's category fields, where the
 * premium tab's category search later reads categoryId. Clearing the selection changes nothing.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.view.View;
import android.widget.AdapterView;

import com.dratevan.vodafone.ekyc.client.activations.nonekyc.model.SubscriberInfo;

class CategorySelectedListener implements AdapterView.OnItemSelectedListener {

    final NumberSelectionFragment fragment;

    CategorySelectedListener(NumberSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The cast throws ClassCastException if the adapter holds anything other than
        // SubscriberInfo.
        SubscriberInfo value = (SubscriberInfo) parent.getItemAtPosition(position);
        this.fragment.categoryName = value.getKind();
        this.fragment.categoryId = value.getLabel();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
