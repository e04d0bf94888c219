package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectionListenerAlt implements AdapterView.OnItemSelectedListener {

    final PostpaidNonEkycForm screen;

    SpinnerSelectionListenerAlt(PostpaidNonEkycForm form) {
        this.screen = form;
    }

    /**
     * Forwards only the position to the form. The view and id are not used.
     */
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        // On selecting a spinner item
        this.screen.showRefereeName(position);
    }

    /**
     * A cleared selection is ignored, so the form keeps acting on the last position it was given.
     */
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
